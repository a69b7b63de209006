/*
 * Routes a tap on the detail page's combined list by position. Positions below recVideoList.size
 * open a recommended video, and positions beyond it open a comment's detail screen.
 */
package com.activity

import android.content.Intent

/**
 * 视频详情页面下面的推荐视频或评论点击
 */
internal class VideoOrCommentItemClick(private val callback: SendRequestCallback2) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        // The position equal to recVideoList.size matches neither branch, so it does nothing. With
        // 3 videos, position 4 opens comment 0.
        if (it < callback.getActivity().recVideoList.size) {
            //点击了相近视频
            callback.getActivity().startActivity(Intent(callback.getActivity().mContext, VideoPlayActivity::class.java)
                    .putExtra("videoId", callback.getActivity().recVideoList.get(it).videoId))
            // Finishing closes the current player screen once the new video's screen is launched.
            callback.getActivity().finish()
        } else if (it > callback.getActivity().recVideoList.size) {
            //点击了评论
            callback.getActivity().startActivity(Intent(callback.getActivity().mContext, CommentDetailsActivity::class.java)
                    .putExtra("contentId", callback.getActivity().videoId)
                    .putExtra("catId", callback.getActivity().catId)
                    .putExtra("commentInfo", callback.getActivity().recCommentList.get(it - callback.getActivity().recVideoList.size - 1))
                    .putExtra("videoInfo", callback.getActivity().videoDetailBean))
        }
    }
}
