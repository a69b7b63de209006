/*
 * Toasts the "returnData" string from a request's response body, whether the request succeeded or
 * failed. It falls back to a default message when the text is not JSON or lacks that key.
 */
package com.activity

import com.utils.OkHttpUtil
import com.utils.PrintLog
import com.utils.ShowToast
import org.json.JSONObject

/**
 * 发送请求的回调
 */
class ReturnDataToastCallback : OkHttpUtil.NetCallBack{

        override fun onSucceed(json: String) {
            PrintLog.d("POST_RETURN - $json")
            var returnMsg = "网络超时"
            try {
                val jsonObject = JSONObject(json)
                // getString throws for a missing key, which leaves the default message in place.
                returnMsg = jsonObject.getString("returnData")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ShowToast.shortToast(returnMsg)
        }

        override fun onFailed(reason: String) {
            PrintLog.d("POST_RETURN - $reason")
            var returnMsg = "网络超时"
            try {
                // The failure reason is parsed the same way, so a plain-text reason also produces
                // the default toast.
                val jsonObject = JSONObject(reason)
                returnMsg = jsonObject.getString("returnData")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ShowToast.shortToast(returnMsg)
        }

    }
