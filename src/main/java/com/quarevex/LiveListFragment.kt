/*
 * Shows a paged two-column grid of live streams for one game category, loaded from a remote list
 * endpoint. Pull-to-refresh and the grid's load-more listener both call sendRequest. It tracks
 * pageNo and fills liveList, the same list the adapter renders. On success or failure it ends the
 * refresh and load-more indicators. The first page loads by itself only for the fragment at
 * position 0, or for any fragment when it becomes visible with an empty list; tapping an item
 * opens the player with that item's liveId.
 */
package com.quarevex

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.activity.LiveVideoPlayActivity
import com.adapter.LiveListAdapter
import com.bean.LiveListBean
import com.alibaba.fastjson.JSON
import com.utils.OkHttpUtil
import com.utils.ShowToast
import com.widget.AutoRecyclerView

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import tv.vellalio.app.R

class LiveListFragment : TitleBarFragment() {
    private var liveListAdapter: LiveListAdapter? = null
    var liveListBean: LiveListBean? = null
    var pageNo = 1
    var liveList = java.util.ArrayList<LiveListBean.ReturnDataEntity.LiveListEntity>()
    private var position: Int = -1
    private var gameCatalog = "all"
    private var platformCatalog = "all"

    companion object {
        /**
         * Arguments carry the tab position and category; setLayoutResource reads them back, and
         * without them position stays -1 and gameCatalog stays "all".
         */
        fun getInstance(position: Int, type: String): LiveListFragment {
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putString("gameCatalog", type)
            val liveListFragment = LiveListFragment()
            liveListFragment.arguments = bundle
            return liveListFragment
        }
    }

    override fun setLayoutResource(): Int {
        if (arguments != null) {
            position = arguments.getInt("position")
            gameCatalog = arguments.getString("gameCatalog")
        }
        return R.layout.fragment_live_catalog
    }

    override fun findViewInThisFunction(rootView: View) {

        setTitleBarText("直播")
        setTitleBarVisibility(View.GONE)

        //刷新控件初始化
        rootView.findViewById<PtrClassicFrameLayout>(R.id.srl_live_list).setPtrHandler(object : PtrDefaultHandler() {
            // A pull always restarts from page 1 because sendRequest(true) resets pageNo.
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                sendRequest(true)
            }
        })

        //直播列表初始化

        rootView.findViewById<AutoRecyclerView>(R.id.rv_live_list).layoutManager = GridLayoutManager(mContext, 2)
        liveListAdapter = LiveListAdapter(mContext, liveList)
        // it is the clicked index into liveList, the list the adapter was built with.
        liveListAdapter?.setClick {
            startActivity(Intent(mContext, LiveVideoPlayActivity::class.java)
                    .putExtra("liveId", liveList[it].liveId))
        }
        rootView.findViewById<AutoRecyclerView>(R.id.rv_live_list).adapter = liveListAdapter
        rootView.findViewById<AutoRecyclerView>(R.id.rv_live_list).setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                sendRequest(false)
            }
        })

        //优化宫格布局
        rootView.findViewById<AutoRecyclerView>(R.id.rv_live_list).setHasFixedSize(true)

        //首次数据请求
        if (position == 0) {
            // Posted so autoRefresh runs on a later pass of the view's message queue; other
            // positions wait for setUserVisibleHint to trigger their first load.
            rootView.findViewById<AutoRecyclerView>(R.id.rv_live_list).post { rootView.findViewById<PtrClassicFrameLayout>(R.id.srl_live_list).autoRefresh() }
        }
    }

    fun sendRequest(isRefresh: Boolean) {
        // pageNo only advances after a successful response, so a failed request retries the same
        // page; after pages 1 and 2 load, pageNo is 3, and a refresh sets it back to 1.
        if (isRefresh) pageNo = 1
        val url = String.format("https://api.livestream.example/apiv1/live/live_list?category=%s&source=%s&pageNo=%d",
                gameCatalog, platformCatalog, pageNo)
        getEnqueue(url, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                liveListBean = JSON.parseObject(json, LiveListBean::class.java)
                // A refresh clears the list so it holds only the new first page, while load-more
                // keeps earlier pages and appends.
                if (isRefresh) {
                    liveList.clear()
                    view?.findViewById<AutoRecyclerView>(R.id.rv_live_list)?.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                        override fun onLoadMore() {
                            sendRequest(false)
                        }
                    })
                }
                liveList.addAll(liveListBean!!.returnData!!.liveList)
                view?.findViewById<AutoRecyclerView>(R.id.rv_live_list)?.adapter?.notifyDataSetChanged()
                // loadMoreComplete gets the inverse of isHasmore, so a response with isHasmore
                // false passes true and marks the end of the list.
                view?.findViewById<AutoRecyclerView>(R.id.rv_live_list)?.loadMoreComplete(!(liveListBean!!.returnData!!.isHasmore))
                view?.findViewById<PtrClassicFrameLayout>(R.id.srl_live_list)?.refreshComplete()
                pageNo++
            }

            override fun onFailed(reason: String) {
                ShowToast.shortToast(reason)
                // Passing false here leaves loading more possible, and pageNo is unchanged so the
                // next attempt asks for the same page.
                view?.findViewById<AutoRecyclerView>(R.id.rv_live_list)?.loadMoreComplete(false)
                view?.findViewById<PtrClassicFrameLayout>(R.id.srl_live_list)?.refreshComplete()
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Lazy first load: it runs only when the tab is shown and nothing has loaded yet, so
        // returning to a filled tab does not reload it.
        if (isVisibleToUser && liveList.isEmpty()) {
            view?.findViewById<AutoRecyclerView>(R.id.rv_live_list)?.post({
                view?.findViewById<PtrClassicFrameLayout>(R.id.srl_live_list)?.autoRefresh()
            })
        }
    }
}
