/*
 * Handles the response to posting a comment on a theme news item. On success it toasts returnMsg,
 * closes the activity's progress dialog, and replaces the activity's comment list with the list in
 * the same response, then resets pageNo and scrolls. On failure it only toasts and closes the
 * dialog.
 */
package com.activity

import com.alibaba.fastjson.JSON
import com.bean.SendCommentBean
import com.utils.OkHttpUtil
import com.utils.ShowToast
import com.widget.AutoRecyclerView

import org.json.JSONException
import org.json.JSONObject

import tv.vellalio.app.R

/**
 * 主题新闻评论的回调类。
 */
class ThemeCommentCallBack(private val activity: GeneralNewsActivity) : OkHttpUtil.NetCallBack {
    override fun onSucceed(json: String) {
        val returnMsgJson: JSONObject? = try {
            JSONObject(json)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
        ShowToast.shortToast(returnMsgJson?.getString("returnMsg"))
        activity.mProcessDialog.dismiss()
        //加载更多设置
        activity.findViewById<AutoRecyclerView>(R.id.rv_news_comments).setLoadDataListener {
            activity.sendRequestToFetchComments()
        }

        //刷新用户评论
        val sendCommentBean = JSON.parseObject(json, SendCommentBean::class.java)
        // The old size is kept before clearing so removal can be notified: 5 old and 3 new
        // comments give removal of 0..4, then insertion of 0..2.
        val preSize = activity.commentsList.size
        activity.commentsList.clear()
        activity.findViewById<AutoRecyclerView>(R.id.rv_news_comments).adapter.notifyItemRangeRemoved(0, preSize)
        activity.commentsList.addAll(sendCommentBean.getReturnData().commentList)
        activity.findViewById<AutoRecyclerView>(R.id.rv_news_comments).adapter.notifyItemRangeInserted(0,  activity.commentsList.size)
        // The loader is told there is no more data when isHasmore is false.
        activity.findViewById<AutoRecyclerView>(R.id.rv_news_comments).loadMoreComplete(!sendCommentBean.getReturnData().isHasmore)
        activity.pageNo = 1
        activity.findViewById<AutoRecyclerView>(R.id.rv_news_comments).smoothScrollToPosition(1)

    }

    override fun onFailed(reason: String) {
        ShowToast.shortToast("发表评论失败")
        activity.mProcessDialog.dismiss()
    }
}
