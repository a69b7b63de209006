/*
 * Loads the channel list over HTTP and keeps only the channels whose ids appear in the user's
 * chosen list, or all channels if none match. It then either builds a ViewPager with a synced tab
 * strip or refreshes the existing pager and moves to a requested tab. The `chinese` and `catid`
 * lists are parallel and are refilled in place on every successful response. Refreshes come from
 * the first view setup, from becoming visible with no channels loaded, and from
 * `UpdateActiveVideoEvent` posts on EventBus. The EventBus registration made during view setup is
 * released in onDestroy.
 */
package com.quarevex

import android.content.Intent
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.activity.ChooseChannelActivity
import com.activity.LoginActivity
import com.adapter.ActiveVideoFragmentAdapter
import com.alibaba.fastjson.JSON
import com.bean.ChannelBean
import com.utils.EventBusMessage
import com.utils.OkHttpUtil
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard
import me.weyye.library.colortrackview.ColorTrackTabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import tv.vellalio.app.R

class ActiveVideoCatalogFragment : TitleBarFragment() {

    /**
     * Holds the last parsed response and is replaced on each success.
     */
    private var channelBean: ChannelBean? = null
    /**
     * Index i of `chinese` and index i of `catid` describe the same page.
     */
    private var chinese = ArrayList<String>()
    private var catid = ArrayList<String>()
    override fun setLayoutResource(): Int {
        return R.layout.fragment_active_video_catalog
    }

    override fun findViewInThisFunction(rootView: View) {
        setTitleBarVisibility(View.GONE)
        // With no stored userId the tap opens login; otherwise it opens channel selection.
        rootView.findViewById<ImageView>(R.id.iv_active_video_catalog).setOnClickListener {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                startActivity(Intent(mContext, ChooseChannelActivity::class.java))
            }
        }
        sendRequest("-2")
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Passes the event's selectWhich straight to sendRequest, so "-2" rebuilds the pager rather
     * than refreshing it.
     */
    @Subscribe
    fun onFetchEvent(event: EventBusMessage.UpdateActiveVideoEvent) {
        sendRequest(event.selectWhich)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Any playing video is released whenever the fragment is hidden or shown.
        JCVideoPlayerStandard.releaseAllVideos()
        if (!hidden) {
            // Refetches only when no channels are loaded, for example after a failed first
            // request.
            if (chinese.isEmpty())
                sendRequest("-2")
        }
    }

    // "-2" builds the pager, "-1" selects the first tab, any other value selects that channel
    private fun sendRequest(selectWhich: String) {
        getEnqueue("https://api.example/apiv1/home/news_category?", object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                channelBean = JSON.parseObject(json, ChannelBean::class.java)
                // Names and ids come from comma-separated strings and are paired by position.
                val channelName = channelBean!!.returnData.news_category.chinese.split(",")
                val channelId = channelBean!!.returnData.news_category.nid.split(",")
                val channelChooseId = channelBean!!.returnData.user_fource.split(",")
                chinese.clear()
                catid.clear()
                // Ids are kept in the server's order. For example, nid "1,2,3" with user_fource
                // "3,1" gives catid [1,3].
                for (i in channelId.indices) {
                    var isChoose = false
                    for (aChannelChooseId in channelChooseId) {
                        if (channelId[i] == aChannelChooseId) {
                            isChoose = true
                        }
                    }
                    if (isChoose) {
                        chinese.add(channelName[i])
                        catid.add(channelId[i])
                    }
                }
                // If none of the user's choices match, every channel is shown instead.
                if (chinese.size == 0) {
                    chinese.addAll(channelName)
                    catid.addAll(channelId)
                }
                if (TextUtils.equals("-2", selectWhich)) {
                    // A new adapter is created on each "-2" request, and the tab layout is
                    // re-bound to the pager.
                    view?.findViewById<ViewPager>(R.id.vp_active_video_catalog)?.adapter = ActiveVideoFragmentAdapter(childFragmentManager, chinese, catid)
                    // This keeps up to five pages on each side of the current page alive.
                    view?.findViewById<ViewPager>(R.id.vp_active_video_catalog)?.offscreenPageLimit = 5
                    view?.findViewById<ColorTrackTabLayout>(R.id.tl_active_video_catalog)?.setTabPaddingLeftAndRight(20, 20)
                    view?.findViewById<ColorTrackTabLayout>(R.id.tl_active_video_catalog)?.setupWithViewPager(view?.findViewById<ViewPager>(R.id.vp_active_video_catalog))
                } else {
                    // The existing adapter is reused here; if the pager has no adapter yet,
                    // nothing is refreshed.
                    view?.findViewById<ViewPager>(R.id.vp_active_video_catalog)?.adapter?.notifyDataSetChanged()
                    if (!TextUtils.equals("-1", selectWhich)) {
                        // The page chosen is the position of selectWhich among the pages' channel
                        // ids; no match leaves the current page unchanged.
                        catid.forEachIndexed { index, s ->
                            if (TextUtils.equals(s, selectWhich))
                                view?.findViewById<ViewPager>(R.id.vp_active_video_catalog)?.currentItem = index
                        }
                    } else {
                        // "-1" resets the pager to the first tab.
                        view?.findViewById<ViewPager>(R.id.vp_active_video_catalog)?.currentItem = 0
                    }
                }
            }

            override fun onFailed(reason: String) {
                // On failure only a toast is shown; the lists and the pager keep their previous
                // contents.
                ShowToast.shortToast(reason)
            }
        })
    }
}
