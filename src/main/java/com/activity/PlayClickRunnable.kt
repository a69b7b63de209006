/*
 * Starts playback by simulating a tap on the start button of the activity's video_player view.
 */
package com.activity

import com.widget.VideoPlayerNormal
import tv.vellalio.app.R

/**
 * 请求成功后自动点击播放按钮
 */
internal class PlayClickRunnable(private val callback: SendRequestCallback2) : Runnable{

    override fun run() {
        val mVideoPlayer = callback.getActivity().findViewById(R.id.video_player) as VideoPlayerNormal
        mVideoPlayer.startButton.performClick()
    }
}
