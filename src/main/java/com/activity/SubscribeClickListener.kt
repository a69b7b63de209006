/*
 * Toggles the subscription for the current video on click. It calls unsubscribe or subscribe
 * according to isVideoAlreadySubscibe, and ignores clicks when the provider id is "0".
 */
package com.activity

import android.text.TextUtils
import android.view.View

/**
 * 订阅的点击
 */
internal class SubscribeClickListener(private val callback: SendRequestCallback2) : View.OnClickListener {
    override fun onClick(it: View) {
        // A null provider id is not equal to "0", so it passes on to the toggle.
        if (TextUtils.equals(callback.getActivity().videoDetailBean!!.returnData.videoDetail.getVideoProvidersId(), "0")) {
            //经纪人id为0时，是个人发的视频，不能订阅

        } else {
            // Already subscribed calls sendRequestToUnsubscribe, otherwise sendRequestToSubscribe.
            if (callback.getActivity().videoDetailBean!!.returnData.videoDetail.isVideoAlreadySubscibe) {
                callback.getActivity().sendRequestToUnsubscribe()
            } else {
                callback.getActivity().sendRequestToSubscribe()
            }
        }
    }
}
