/*
 * Shows the home tab's news feed, filling one shared list, homeNewsList, from a paged home
 * request. Pull-down, the automatic first refresh and each UpdateHomeEvent all reach
 * sendRequest(true), which restarts at page 1 and replaces the list. Reaching the end of the list
 * calls sendRequest(false), which appends the next page. pageNo is the shared cursor, and each
 * successful response is saved to a disk cache that a failed refresh falls back on.
 */
package com.quarevex

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.BaseApplication
import com.activity.ChooseChannelActivity
import com.activity.GalleryActivity
import com.activity.GeneralNewsActivity
import com.activity.LoginActivity
import com.activity.SearchActivity
import com.activity.VideoPlayActivity
import com.adapter.HomeNewsAdapter
import com.alibaba.fastjson.JSON
import com.bean.HomeBean
import com.utils.DiskCacheManager
import com.utils.EventBusMessage
import com.utils.OkHttpUtil
import com.utils.PrintLog
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import com.widget.AutoRecyclerView
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import tv.vellalio.app.R

/**
 * 首页底部Tab
 */
class HomePageFragment : TitleBarFragment() {
    //首页接口返回的Bean类
    private var homeBean: HomeBean? = null
    //适配器
    private var homeNewsAdapter: HomeNewsAdapter? = null
    //Url中的pageNo参数
    private var pageNo = 1
    //新闻集合
    private var homeNewsList: ArrayList<HomeBean.ReturnDataEntity.ListEntity> = ArrayList()

    override fun setLayoutResource(): Int {
        return R.layout.fragment_home_page
    }

    override fun findViewInThisFunction(rootView: View) {
        setTitleBarText("首页")
        setTitleBarVisibility(View.GONE)

        //添加频道的点击事件
        rootView.findViewById<ImageView>(R.id.iv_home_title_right).setOnClickListener {
            // With no stored userId (null or empty), the channel button sends the user to log in
            // instead of choosing channels.
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                startActivity(Intent(mContext, ChooseChannelActivity::class.java))
            }
        }

        //搜索按钮的点击事件
        rootView.findViewById<ImageView>(R.id.iv_home_title_right_search).setOnClickListener {
            startActivity(Intent(mContext, SearchActivity::class.java).putExtra("tag", ""))
        }

        //下拉刷新
        rootView.findViewById<PtrClassicFrameLayout>(R.id.pfl_home_news).setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                sendRequest(true)
            }
        })

        //加载适配器
        rootView.findViewById<AutoRecyclerView>(R.id.rv_home_news).layoutManager = GridLayoutManager(mContext, 1)
        // The click callback passes a position that is used as an index into homeNewsList, so that
        // list must match the rows on screen.
        homeNewsAdapter = HomeNewsAdapter(mContext, homeNewsList)
        //列表点击事件
        homeNewsAdapter?.setClick {
            //根据类型分别跳转不同页面
            if (TextUtils.equals(homeNewsList[it].htype, "2")) {
                // htype "2" opens the video player with hoid as videoId, "3" opens the gallery
                // with hoid as picId, and any other value, null included, opens the general news
                // page with the item's full set of fields.
                startActivity(Intent(mContext, VideoPlayActivity::class.java).putExtra("videoId", homeNewsList[it].hoid))
            } else if (TextUtils.equals(homeNewsList[it].htype, "3")) {
                startActivity(Intent(mContext, GalleryActivity::class.java).putExtra("picId", homeNewsList[it].hoid).putExtra("Hshareurl", homeNewsList[it].hshareurl).putExtra("Hcatid", homeNewsList[it].hcatid).putExtra("Htitle", homeNewsList[it].htitle).putExtra("Hthumb", homeNewsList[it].hthumb))
            } else {
                startActivity(Intent(mContext, GeneralNewsActivity::class.java).putExtra("Hurl", homeNewsList[it].hurl).putExtra("Hshareurl", homeNewsList[it].hshareurl).putExtra("Hoid", homeNewsList[it].hoid).putExtra("Hcatid", homeNewsList[it].hcatid).putExtra("Htitle", homeNewsList[it].htitle).putExtra("Hthumb", homeNewsList[it].hthumb).putExtra("Htags", homeNewsList[it].htags).putExtra("Hcontent", homeNewsList[it].hcontent))
            }
        }
        rootView.findViewById<AutoRecyclerView>(R.id.rv_home_news).adapter = homeNewsAdapter
        //上拉加载
        rootView.findViewById<AutoRecyclerView>(R.id.rv_home_news).setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                sendRequest(false)
            }
        })
        //通过RecyclerView.post()把自动下拉刷新放入消息队列,等视图准备好后再执行
        rootView.findViewById<AutoRecyclerView>(R.id.rv_home_news).post {
            // autoRefresh fires onRefreshBegin above, so the first page loads through the same
            // path as a manual pull-down.
            rootView.findViewById<PtrClassicFrameLayout>(R.id.pfl_home_news).autoRefresh()
        }
        //注册EventBus
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in findViewInThisFunction, so UpdateHomeEvent is no longer
        // delivered once the fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 更新频道变动后的数据
     */
    @Subscribe
    fun onUpdateEvent(event: EventBusMessage.UpdateHomeEvent) {
        PrintLog.d(event.toString())
        // If view is null when the event arrives, both calls are skipped; otherwise the list
        // returns to the top and autoRefresh reaches sendRequest(true), reloading page 1.
        view?.findViewById<AutoRecyclerView>(R.id.rv_home_news)?.smoothScrollToPosition(0)
        view?.findViewById<PtrClassicFrameLayout>(R.id.pfl_home_news)?.autoRefresh()
    }

    /**
     * 发送请求
     */
    private fun sendRequest(isRefresh: Boolean) {
        if (isRefresh)
            // A load-more keeps the current pageNo, which already points at the next unseen page.
            pageNo = 1
        val url = String.format("https://api.newsapp.example/apiv1/home/init?pageNo=%d", pageNo)
        getEnqueue(url, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                homeBean = JSON.parseObject(json, HomeBean::class.java)
                if (isRefresh)
                    homeNewsList.clear()
                // The list is changed in place, so the adapter is then told to redraw every row.
                homeNewsList.addAll(homeBean!!.returnData!!.list)
                view?.findViewById<AutoRecyclerView>(R.id.rv_home_news)?.adapter?.notifyDataSetChanged()
                view?.findViewById<AutoRecyclerView>(R.id.rv_home_news)?.loadMoreComplete(false)
                view?.findViewById<PtrClassicFrameLayout>(R.id.pfl_home_news)?.refreshComplete()
                // The cursor moves only after a page is added: a refresh asks for page 1 and
                // leaves pageNo at 2, so the next load-more asks for page 2.
                pageNo++
                val diskCacheManager = DiskCacheManager(BaseApplication.getContext(), "list")
                // The response from whichever page succeeded last overwrites the single "lists"
                // entry that onFailed reads back.
                diskCacheManager.put("lists", json)
            }

            override fun onFailed(reason: String) {
                ShowToast.shortToast(reason)
                val diskCacheManager = DiskCacheManager(BaseApplication.getContext(), "list")
                homeBean = JSON.parseObject(diskCacheManager.getString("lists"), HomeBean::class.java)
                //刷新失败时显示缓存的列表(还没有缓存时不显示)，加载更多失败时不添加，页码不变
                if (isRefresh && homeBean != null) {
                    homeNewsList.clear()
                    homeNewsList.addAll(homeBean!!.returnData!!.list)
                    // Moving pageNo from 1 to 2 leaves the same state as a successful refresh.
                    pageNo++
                }
                // Runs on both kinds of failure, so the indicators stop even when nothing was
                // added.
                view?.findViewById<AutoRecyclerView>(R.id.rv_home_news)?.adapter?.notifyDataSetChanged()
                view?.findViewById<AutoRecyclerView>(R.id.rv_home_news)?.loadMoreComplete(false)
                view?.findViewById<PtrClassicFrameLayout>(R.id.pfl_home_news)?.refreshComplete()
            }
        })
    }
}
