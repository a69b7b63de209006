/*
 * Toggles the current video's dislike on click, passing type "2" to the undo-dislike request or to
 * the dislike request.
 */
package com.activity

import android.view.View

/**
 * 踩的点击
 */
internal class CaiClickListener(private val callback: SendRequestCallback2) : View.OnClickListener {
    override fun onClick(it: View) {
        // This throws if a click arrives before videoDetailBean is loaded.
        if (callback.getActivity().videoDetailBean!!.returnData.videoDetail.isVideoAlreadyUnPrider) {
            //已经踩了的时候，存在数据库中的值为1,这时点击要执行退踩操作
            callback.getActivity().sendRequestToNotPraiseOrCai("2")
        } else {
            //未踩，执行踩操作
            callback.getActivity().sendRequestToPraiseOrCai("2")
        }
    }
}
