/*
 * Click handler for the share popup of GeneralNewsActivity. It closes the popup, maps the clicked
 * row to a Umeng platform, and shares the activity's web media. After a successful share it
 * reports to the server with a GET through the activity's getEnqueue and toasts the server's
 * returnMsg; errors and cancellations only show toasts.
 */
package com.activity

import android.view.View

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.utils.OkHttpUtil
import com.utils.ShowToast

import org.json.JSONException
import org.json.JSONObject

import tv.vellalio.app.R

/**
 * 分享按钮点击事件，根据不同的id选择不同的分享渠道
 */
class SharedClickListener(private val activity: GeneralNewsActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        // sharedPopupWindow must be non-null when a row is clicked, or !! throws.
        activity.sharedPopupWindow!!.dismiss()
        val shareAction = ShareAction(activity)
        // A null view throws; an id outside the five rows falls back to WeChat.
        val shareMedia: SHARE_MEDIA = when (v!!.id) {
            R.id.friend_rl -> SHARE_MEDIA.WEIXIN_CIRCLE
            R.id.qzone_rl -> SHARE_MEDIA.QZONE
            R.id.qq_rl -> SHARE_MEDIA.QQ
            R.id.weixin_rl -> SHARE_MEDIA.WEIXIN
            R.id.sina_rl -> SHARE_MEDIA.SINA
            else -> SHARE_MEDIA.WEIXIN
        }
        shareAction.setPlatform(shareMedia)
                .setCallback(object : UMShareListener {
                    override fun onStart(platform: SHARE_MEDIA?) {}
                    // The points request is sent only after Umeng reports success, not on start,
                    // error or cancel.
                    override fun onResult(platform: SHARE_MEDIA) {
                        ShowToast.shortToast("分享成功")
                        val url = String.format("https://api.app.example/apiv1/Points/shareNews?")
                        activity.getEnqueue(url, object : OkHttpUtil.NetCallBack {
                            override fun onSucceed(json: String) {
                                // Unparsable JSON yields null, so the toast is given null instead
                                // of a message.
                                val returnMsgJson: JSONObject? = try {
                                    JSONObject(json)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    null
                                }
                                ShowToast.shortToast(returnMsgJson?.getString("returnMsg"))
                            }
                            override fun onFailed(reason: String) {
                                // The raw failure reason is shown unchanged.
                                ShowToast.shortToast(reason)
                            }
                        })
                    }
                    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                        ShowToast.shortToast("分享失败")
                    }
                    override fun onCancel(platform: SHARE_MEDIA) {
                        ShowToast.shortToast("分享取消")
                    }
                }).withMedia(activity.web).share()
    }
}
