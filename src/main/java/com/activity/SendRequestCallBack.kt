/*
 * Shared NetCallBack that logs the response and toasts the server's "returnData" string, for both
 * success and failure.
 */
package com.activity

import com.utils.OkHttpUtil
import com.utils.PrintLog
import com.utils.ShowToast

import org.json.JSONObject

/**
 * 该类用于发送请求的回调。
 */
class SendRequestCallBack : OkHttpUtil.NetCallBack {
    override fun onSucceed(json: String) {
        PrintLog.d("POST_RETURN - $json")
        // This timeout text is the fallback when parsing fails or "returnData" is absent:
        // {"returnData":"ok"} shows "ok", a plain-text body shows the timeout text.
        var returnMsg = "网络超时"
        //取出返回结果的值
        try {
            val returnJSON = JSONObject(json)
            returnMsg = returnJSON.getString("returnData")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ShowToast.shortToast(returnMsg)
    }

    override fun onFailed(reason: String) {
        PrintLog.d("POST_RETURN - $reason")
        var returnMsg = "网络超时"
        //取出返回结果的值
        try {
            // The failure reason is parsed the same way in case it carries a JSON body.
            val returnJSON = JSONObject(reason)
            returnMsg = returnJSON.getString("returnData")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ShowToast.shortToast(returnMsg)
    }
}
