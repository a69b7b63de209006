/*
 * Shows live streams grouped into tabbed pages by game type. The activity fetches the source list
 * from the server once in onCreate, under a progress dialog. Comma-separated name strings from the
 * response fill four lists, and the game names then feed a fragment adapter that drives both the
 * pager and its tab strip.
 */
package com.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.adapter.LiveListFragmentAdapter
import com.alibaba.fastjson.JSON
import com.bean.LiveSourceBean
import com.utils.OkHttpUtil
import com.utils.ShowToast

import tv.vellalio.app.R

class LiveCatalogActivity : TitleBarActivity() {

    /**
     * Holds the last parsed response; the four lists below are filled from it.
     */
    private var liveSourceBean: LiveSourceBean? = null
    /**
     * Chinese and English names sit in parallel lists, so index i refers to the same entry only
     * while the server sends both strings with equal entry counts.
     */
    private var gameTypeList: ArrayList<String> = ArrayList()
    private var gameTypeListEN: ArrayList<String> = ArrayList()
    private var platformTypeList: ArrayList<String> = ArrayList()
    private var platformTypeListEN: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_catalog)
        setTitleBarText("所有直播")
        // The shared title bar is hidden; the layout's own back image, wired just below, closes
        // the activity instead.
        setTitleBarVisibility(View.GONE)

        findViewById<ImageView>(R.id.iv_live_catalog_title_bar_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        sendRequestToFetchSource()
    }

    private fun sendRequestToFetchSource() {
        mProcessDialog.setTitle("获取平台信息").showNormal()
        val url = String.format("https://api.live.example/apiv1/live/source?")
        getEnqueue(url, object: OkHttpUtil.NetCallBack{
            override fun onSucceed(json: String) {
                mProcessDialog.dismiss()
                liveSourceBean = JSON.parseObject(json, LiveSourceBean::class.java)
                // Entries are appended rather than replaced, which relies on this request running
                // once per activity; a value like "a,b,c" adds three entries.
                gameTypeList.addAll(liveSourceBean!!.returnData.games.chinese.split(","))
                gameTypeListEN.addAll(liveSourceBean!!.returnData.games.english.split(","))
                platformTypeList.addAll(liveSourceBean!!.returnData.platforms.chinese.split(","))
                platformTypeListEN.addAll(liveSourceBean!!.returnData.platforms.english.split(","))
                if (gameTypeList.isEmpty() || platformTypeList.isEmpty()){
                    ShowToast.shortToast("平台数据获取失败")
                }else{
                    // 显示填充ListFragment，根据游戏类型在上方生成按钮
                    findViewById<ViewPager>(R.id.vp_live_catalog).adapter = LiveListFragmentAdapter(supportFragmentManager, gameTypeList, gameTypeListEN)
                    // Keeps up to five pages on each side of the current one alive, so their
                    // fragments are not recreated on every swipe.
                    findViewById<ViewPager>(R.id.vp_live_catalog).offscreenPageLimit = 5
                    // Tabs are built from the adapter's page titles and follow the pager as it is
                    // swiped.
                    findViewById<TabLayout>(R.id.tl_live_catalog).setupWithViewPager(findViewById<ViewPager>(R.id.vp_live_catalog))
                }
            }

            override fun onFailed(reason: String) {
                mProcessDialog.dismiss()
                ShowToast.shortToast(reason)
            }

        })
    }

}
