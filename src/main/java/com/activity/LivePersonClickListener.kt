/*
 * Opens the provider detail screen for the current video on click, passing the provider id as
 * "anchorId". Clicks are ignored when that id is "0".
 */
package com.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

/**
 * 直播人的点击
 */
internal class LivePersonClickListener(private val callback: SendRequestCallback2) : View.OnClickListener {
    override fun onClick(it: View) {
        // TextUtils.equals treats null as unequal to "0", so a null id still reaches the launch
        // branch.
        if (TextUtils.equals(callback.getActivity().videoDetailBean!!.returnData.videoDetail.getVideoProvidersId(), "0")) {
            //经纪人id为0时，是个人发的视频，详情的属性都为空，跳转至个人详情会出错
        } else {
            callback.getActivity().startActivity(Intent(callback.getActivity().mContext, LivePersonDetailActivity::class.java)
                    .putExtra("anchorId", callback.getActivity().videoDetailBean!!.returnData.videoDetail.getVideoProvidersId()))
        }
    }
}
