/*
 * Handles the reply to posting a comment, which carries a fresh first page of comments. On success
 * it replaces the shared comment list instead of appending, re-arms load-more, resets pageNo to 1
 * and scrolls toward the comments. On failure it only shows a toast and closes the dialog.
 */
package com.activity

import com.alibaba.fastjson.JSON
import com.bean.SendCommentBean
import com.utils.OkHttpUtil
import com.utils.ShowToast
import com.widget.AutoRecyclerView
import tv.vellalio.app.R

/**
 * @ClassName VideoThemeCommentCallback
 */

class VideoThemeCommentCallback constructor(val outer: VideoPlayActivity) : OkHttpUtil.NetCallBack {

    override fun onSucceed(json: String) {
        ShowToast.shortToast("发表评论成功")
        outer.mProcessDialog.dismiss()
        outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).setLoadDataListener(ThemeCommentLoadMoreListener(this))
        val sendCommentBean: SendCommentBean
        sendCommentBean = JSON.parseObject(json, SendCommentBean::class.java)
        // Clearing before adding keeps comments already loaded from appearing twice, since the
        // reply restarts from the first page.
        outer.recCommentList.clear()
        outer.recCommentList.addAll(sendCommentBean.returnData.commentList)
        outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).adapter.notifyDataSetChanged()
        outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).loadMoreComplete(!sendCommentBean.returnData.isHasmore)
        outer.pageNo = 1
        // The target position is the count of recommended videos plus two, e.g. 5 videos scroll to
        // position 7.
        outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).smoothScrollToPosition(outer.recVideoList.size + 2)
    }

    override fun onFailed(reason: String) {
        ShowToast.shortToast("发表评论失败")
        outer.mProcessDialog.dismiss()
    }
}
