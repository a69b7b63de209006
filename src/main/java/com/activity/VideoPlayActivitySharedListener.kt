/*
 * Handles a tap on a share row of VideoPlayActivity. It closes the activity's share popup and
 * builds a UMWeb from the activity's shared URL, title, image and text. It stores that UMWeb on
 * the activity, then shares it to the platform matching the tapped view id.
 */
package com.activity

import android.view.View

import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

import tv.vellalio.app.R

class VideoPlayActivitySharedListener(private val activity: VideoPlayActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.sharedPopupWindow!!.dismiss()
        val web = UMWeb(activity.sharedUrl)//分享的网页链接
        activity.web = web
        web.title = activity.sharedTitle
        web.setThumb(activity.sharedImage)  //缩略图
        web.description = "#游戏头条#" + activity.sharedStr//分享文本

        // Any id not listed here falls back to WEIXIN.
        ShareAction(activity).setPlatform(when (v.id) {
            R.id.friend_rl -> SHARE_MEDIA.WEIXIN_CIRCLE
            R.id.weixin_rl -> SHARE_MEDIA.WEIXIN
            R.id.qq_rl -> SHARE_MEDIA.QQ
            R.id.qzone_rl -> SHARE_MEDIA.QZONE
            R.id.sina_rl -> SHARE_MEDIA.SINA
            else -> SHARE_MEDIA.WEIXIN
        }).setCallback(ShareResultListener(activity)).withMedia(web).share()
    }
}
