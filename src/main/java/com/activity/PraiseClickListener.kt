/*
 * Toggles the current video's like on click, passing type "1" to the undo-like request or to the
 * like request. CaiClickListener uses "2" for dislike.
 */
package com.activity

import android.view.View

/**
 * 点赞的点击
 */
internal class PraiseClickListener(private val callback: SendRequestCallback2) : View.OnClickListener {
    override fun onClick(it: View) {
        if (callback.getActivity().videoDetailBean!!.returnData.videoDetail.isVideoAlreadyPrider) {
            //已经点赞了的时候，存在数据库中的值为1,这时点击要执行退赞操作
            callback.getActivity().sendRequestToNotPraiseOrCai("1")
        } else {
            //未点赞，执行点赞操作
            callback.getActivity().sendRequestToPraiseOrCai("1")
        }
    }
}
