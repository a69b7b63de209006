/*
 * Shows a ranked list of anchors, loaded page by page and filtered by an online flag toggled from
 * the right title-bar icon. Pull-to-refresh and the toggle both end in sendRequest(true), which
 * restarts at page 1; reaching the list's end calls sendRequest(false) for the next page. pageNo
 * and livePersonList are shared by these callbacks, and pageNo advances only after a successful
 * response, so a failed load retries the same page. The adapter's two click callbacks open either
 * a detail screen or a live video for the row's position.
 */
package com.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import com.adapter.LivePersonListAdapter
import com.alibaba.fastjson.JSON
import com.bean.AnchorRankBean
import com.utils.DisplayUtil
import com.utils.OkHttpUtil
import com.utils.ShowToast
import com.widget.AutoRecyclerView

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import tv.vellalio.app.R

class LivePersonActivity : TitleBarActivity() {

    private var anchorBean: AnchorRankBean? = null
    private var livePersonListAdapter: LivePersonListAdapter? = null
    /**
     * Next page to request, for example 2 after the first refresh succeeds, so the next load-more
     * asks for page 2, until a refresh resets it to 1.
     */
    private var pageNo: Int = 1
    /**
     * Sent as the isOnlive query value; it only ever holds "0" or "1", and each value is paired
     * with its matching title-bar drawable.
     */
    private var isOnline: String = "0"
    /**
     * The adapter is given this same list instance, so it is changed in place and the adapter is
     * notified rather than replaced.
     */
    private var livePersonList: MutableList<AnchorRankBean.ReturnDataEntity.AnchorListEntity> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_person)
        setTitleBarText("主播排名")
        setTitleBarRight(R.drawable.ic_action_live_offline)
        rightImageView.setPadding(DisplayUtil.dp2px(4.0f), DisplayUtil.dp2px(4.0f), DisplayUtil.dp2px(4.0f), DisplayUtil.dp2px(4.0f))
        setTitleBarRightClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.equals("0", isOnline)){
                    isOnline = "1"
                    setTitleBarRight(R.drawable.ic_action_live_online)
                }else{
                    isOnline = "0"
                    setTitleBarRight(R.drawable.ic_action_live_offline)
                }
                // Scrolls to the top, then autoRefresh fires the handler's sendRequest(true),
                // reloading from page 1 with the new flag.
                findViewById<AutoRecyclerView>(R.id.rv_live_person).smoothScrollToPosition(0)
                findViewById<PtrClassicFrameLayout>(R.id.pfl_live_person).autoRefresh()
            }

        })
        findViewById<PtrClassicFrameLayout>(R.id.pfl_live_person).setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                sendRequest(true)
            }
        })
        // A grid with one span lays rows out as a single vertical column.
        findViewById<AutoRecyclerView>(R.id.rv_live_person).layoutManager = GridLayoutManager(mContext, 1)
        livePersonListAdapter = LivePersonListAdapter(mContext, livePersonList)
        // The callback's position indexes livePersonList directly, which holds because the adapter
        // renders that same list.
        livePersonListAdapter?.setClick {
            it ->
            startActivity(Intent(mContext, LivePersonDetailActivity::class.java).putExtra("anchorId", livePersonList[it].anchorID))
        }
        livePersonListAdapter?.setClickLive {
            it ->
            startActivity(Intent(mContext, LiveVideoPlayActivity::class.java).putExtra("liveId", livePersonList[it].getAnchorLiveid()))
        }
        findViewById<AutoRecyclerView>(R.id.rv_live_person).adapter = livePersonListAdapter
        findViewById<AutoRecyclerView>(R.id.rv_live_person).setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                sendRequest(false)
            }
        })
        // Posted so the first automatic refresh runs after onCreate returns and the views are
        // attached.
        findViewById<AutoRecyclerView>(R.id.rv_live_person).post(object: Runnable{
            override fun run() {
                findViewById<PtrClassicFrameLayout>(R.id.pfl_live_person).autoRefresh()
            }
        })
    }

    private fun sendRequest(refresh: Boolean) {
        if (refresh) {
            pageNo = 1
            // Each refresh replaces the load-more listener with a new one that again requests the
            // next page.
            findViewById<AutoRecyclerView>(R.id.rv_live_person).setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                override fun onLoadMore() {
                    sendRequest(false)
                }
            })
        }
        val url = String.format("https://api.live.example/apiv1/live/anchorl?pageNo=%d&isOnlive=%s", pageNo, isOnline)
        getEnqueue(url, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                anchorBean = JSON.parseObject(json, AnchorRankBean::class.java)
                // The old rows are cleared only once the new first page arrives, so a failed
                // refresh keeps them on screen.
                if (refresh) {
                    livePersonList.clear()
                }
                livePersonList.addAll(anchorBean!!.returnData.anchorList)
                findViewById<AutoRecyclerView>(R.id.rv_live_person).adapter.notifyDataSetChanged()
                // The server's has-more flag is passed inverted, so true here marks the last page.
                findViewById<AutoRecyclerView>(R.id.rv_live_person).loadMoreComplete(!anchorBean!!.returnData.isHasmore)
                findViewById<PtrClassicFrameLayout>(R.id.pfl_live_person).refreshComplete()
                pageNo++
            }

            override fun onFailed(reason: String) {
                ShowToast.shortToast(reason)
                // A failure still ends both the load-more and pull-to-refresh indicators, while
                // pageNo stays unchanged.
                findViewById<AutoRecyclerView>(R.id.rv_live_person).loadMoreComplete(false)
                findViewById<PtrClassicFrameLayout>(R.id.pfl_live_person).refreshComplete()
            }

        })
    }
}
