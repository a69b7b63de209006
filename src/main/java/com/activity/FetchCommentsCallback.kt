/*
 * Appends one fetched page of comments to the activity's shared comment list. On success it
 * re-arms load-more so the next scroll fetches again, parses the reply, refreshes the adapter and
 * increments pageNo. On failure it shows the reason and ends the loading state.
 */
package com.activity

import com.alibaba.fastjson.JSON
import com.bean.SendCommentBean
import com.utils.OkHttpUtil
import com.utils.ShowToast
import com.widget.AutoRecyclerView
import tv.vellalio.app.R

/**
 * @ClassName FetchCommentsCallback
 */

class FetchCommentsCallback constructor(val outer: VideoPlayActivity) : OkHttpUtil.NetCallBack {


    override fun onSucceed(json: String) {
        outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).setLoadDataListener(FetchCommentsLoadMoreListener(this))
        val sendCommentBean: SendCommentBean
        sendCommentBean = JSON.parseObject(json, SendCommentBean::class.java)
        outer.recCommentList.addAll(sendCommentBean.returnData.commentList)
        outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).adapter.notifyDataSetChanged()
        // The flag passed is the inverse of isHasmore, so true means the server reported no
        // further pages.
        outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).loadMoreComplete(!sendCommentBean.returnData.isHasmore)
        outer.pageNo += 1
    }

    override fun onFailed(reason: String) {
        ShowToast.shortToast(reason)
        outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).loadMoreComplete(false)
    }
}
