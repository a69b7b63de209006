/*
 * Receives the share-reward reply; only a failure is reported, as a toast, and success shows
 * nothing.
 */
package com.activity

import com.utils.OkHttpUtil
import com.utils.ShowToast

/**
 * @ClassName ShareRewardCallback
 */

class ShareRewardCallback : OkHttpUtil.NetCallBack {

    override fun onSucceed(json: String) {

    }

    override fun onFailed(reason: String) {
        ShowToast.shortToast("分享神游币添加失败")
    }
}
