/*
 * Shows a four-column grid: a full-width header at position 0, one cell per anchor, a full-width
 * catalog entry after the anchors, then live videos two cells each. The span lookup and the click
 * handler both decode positions with this same layout, so they must change together.
 * Pull-to-refresh and load-more both go through sendRequest, which fetches a page, parses it with
 * fastjson and refills the two lists handed to the adapter. A refresh is started automatically
 * once the list is posted, and again when the fragment is shown while it still has no anchors.
 */
package com.quarevex

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.activity.LiveCatalogActivity
import com.activity.LivePersonActivity
import com.activity.LivePersonDetailActivity
import com.activity.LiveVideoPlayActivity
import com.adapter.SimpleCatalogAdapter
import com.alibaba.fastjson.JSON
import com.bean.SimpleCatalogBean
import com.utils.OkHttpUtil
import com.utils.ShowToast
import com.widget.AutoRecyclerView
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import tv.vellalio.app.R

class SimpleCatalogFragment : TitleBarFragment() {
    private var simpleCatalogAdapter: SimpleCatalogAdapter? = null
    private var simpleCatalogBean: SimpleCatalogBean? = null
    /**
     * Next page to request: reset to 1 on refresh and advanced only after a successful response.
     */
    private var pageNo = 1
    /**
     * Anchors are replaced by each response, while live videos accumulate across load-more pages
     * and are cleared only on refresh.
     */
    private var livePersonList = ArrayList<SimpleCatalogBean.ReturnDataEntity.AnchorListEntity>()
    private var liveVideoList = ArrayList<SimpleCatalogBean.ReturnDataEntity.LiveListEntity>()
    override fun setLayoutResource(): Int {
        return R.layout.fragment_simple_catalog
    }

    override fun findViewInThisFunction(rootView: View) {
        setTitleBarText("直播")
        setTitleBarVisibility(View.GONE)
        rootView.findViewById<PtrClassicFrameLayout>(R.id.srl_catalog_list).setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                sendRequest(true)
            }

        })

        val gridLayoutManager = GridLayoutManager(mContext, 4)
        // Header and catalog entry span the full row, anchors take one cell, live videos take half a row
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With 3 anchors, position 0 spans 4, positions 1..3 span 1 each, position 4 spans
                // 4, and positions 5 onward span 2, giving two videos per row.
                return when (position) {
                    0 -> gridLayoutManager.spanCount
                    in 1..livePersonList.size -> 1
                    livePersonList.size + 1 -> gridLayoutManager.spanCount
                    else -> 2
                }

            }

        }
        rootView.findViewById<AutoRecyclerView>(R.id.rv_simple_catalog).layoutManager = gridLayoutManager
        simpleCatalogAdapter = SimpleCatalogAdapter(mContext, livePersonList, liveVideoList)
        // Video index is position minus anchor count minus 2 (header and catalog entry), so with 3
        // anchors a tap at position 5 opens video 0.
        simpleCatalogAdapter?.setClick { adapterPosition: Int ->
            when (adapterPosition) {
                0 -> startActivity(Intent(mContext, LivePersonActivity::class.java))
                in 1..livePersonList.size -> startActivity(Intent(mContext, LivePersonDetailActivity::class.java)
                        .putExtra("anchorId", livePersonList[adapterPosition-1].anchorId))
                livePersonList.size + 1 -> startActivity(Intent(mContext,LiveCatalogActivity::class.java))
                else -> {
                    startActivity(Intent(mContext,LiveVideoPlayActivity::class.java)
                            .putExtra("liveId",liveVideoList[adapterPosition-livePersonList.size-2].liveId))
                }
            }

        }
        rootView.findViewById<AutoRecyclerView>(R.id.rv_simple_catalog).adapter = simpleCatalogAdapter
        rootView.findViewById<AutoRecyclerView>(R.id.rv_simple_catalog).setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                sendRequest(false)
            }

        })
        // Posting delays autoRefresh until the RecyclerView has been attached and can run the
        // message queue.
        rootView.findViewById<AutoRecyclerView>(R.id.rv_simple_catalog).post(object : Runnable {
            override fun run() {
                rootView.findViewById<PtrClassicFrameLayout>(R.id.srl_catalog_list).autoRefresh()
            }

        })

    }

    private fun sendRequest(isRefresh: Boolean) {
        if (isRefresh) {
            pageNo = 1
        }
        val url = String.format("https://api.app.example/apiv1/live/init?pageNo=%d", pageNo)
        getEnqueue(url, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                simpleCatalogBean = JSON.parseObject(json, SimpleCatalogBean::class.java)
                // The anchor list is cleared even on load-more, so only the latest page's anchors
                // are shown.
                livePersonList.clear()
                if (isRefresh) {
                    liveVideoList.clear()
                }
                livePersonList.addAll(simpleCatalogBean!!.returnData.anchorList)
                liveVideoList.addAll(simpleCatalogBean!!.returnData.liveList)
                view?.findViewById<AutoRecyclerView>(R.id.rv_simple_catalog)?.adapter?.notifyDataSetChanged()
                // Passes the negation of isHasmore, so the flag is true once the server reports no
                // further pages.
                view?.findViewById<AutoRecyclerView>(R.id.rv_simple_catalog)?.loadMoreComplete(!simpleCatalogBean!!.returnData.isHasmore)
                view?.findViewById<PtrClassicFrameLayout>(R.id.srl_catalog_list)?.refreshComplete()
                // Incremented only on success, so after a failure the next load-more asks for the
                // same page again.
                pageNo++
            }

            // Both indicators are finished here, because the failing request may have come from
            // either a refresh or a load-more.
            override fun onFailed(reason: String) {
                ShowToast.shortToast(reason)
                view?.findViewById<PtrClassicFrameLayout>(R.id.srl_catalog_list)?.refreshComplete()
                view?.findViewById<AutoRecyclerView>(R.id.rv_simple_catalog)?.loadMoreComplete(false)
            }

        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes only when becoming visible with no anchors loaded; the 333 ms delay lets the
        // view settle before autoRefresh, and view may be null if the fragment has no view.
        if (!hidden && livePersonList.size == 0) {
            view?.findViewById<AutoRecyclerView>(R.id.rv_simple_catalog)?.postDelayed(object : Runnable {
                override fun run() {
                    view?.findViewById<PtrClassicFrameLayout>(R.id.srl_catalog_list)?.autoRefresh()
                }

            }, 333)
        }
    }
}
