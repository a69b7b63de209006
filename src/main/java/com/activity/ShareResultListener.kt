/*
 * Reacts to the outcome of a share. Each outcome shows a toast, and a successful share also sends
 * a reward request through the activity, whose reply goes to ShareRewardCallback.
 */
package com.activity

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.utils.ShowToast

/**
 * @ClassName ShareResultListener
 */

class ShareResultListener constructor(val outer:VideoPlayActivity) : UMShareListener {
    /**
     * Nothing happens when sharing starts.
     */
    override fun onStart(platform: SHARE_MEDIA?) {

    }

    override fun onResult(platform: SHARE_MEDIA) {
        ShowToast.shortToast("分享成功")
        //服务器奖励分享的神游币
        outer.getEnqueue(String.format("https://api.videoapp.example/apiv1/Points/shareNews?"),ShareRewardCallback())

    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        ShowToast.shortToast("分享失败")
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        ShowToast.shortToast("分享取消")
    }
}
