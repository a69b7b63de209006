/*
 * Shows a paged, pull-to-refresh list of videos for one category and lets the user play or share
 * each one. Pull-to-refresh and the recycler's load-more callback both call sendRequest, which
 * picks the page, parses the JSON reply into activeVideoList and then tells the list and the
 * refresh layout that loading has ended. Tapping a row opens VideoPlayActivity. Tapping its share
 * button copies that row's title, link and thumbnail into the shared fields and opens
 * SharedPopupWindow, whose sharedListener shares them through the Umeng SDK. Players are released
 * when a row is recycled, when the fragment is hidden and when it is destroyed.
 */
package com.quarevex

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.activity.MainActivity
import com.activity.VideoPlayActivity
import com.adapter.ActiveVideoAdapter
import com.bean.ActiveVideoBean
import com.lorverex.o2o.socialize.SharedPopupWindow
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.utils.OkHttpUtil
import com.utils.ShowToast
import com.widget.AutoRecyclerView
import com.widget.VideoPlayerNormal

import com.alibaba.fastjson.JSON

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import tv.vellalio.app.R

/**
 * One instance serves one category tab; position and catid come from the arguments set in
 * getInstance.
 */
class ActiveVideoFragment : TitleBarFragment() {

    private var activeVideoBean: ActiveVideoBean? = null
    private var activeVideoAdapter: ActiveVideoAdapter? = null
    var sharedImage: UMImage? = null

    private var sharedPopupWindow: SharedPopupWindow? = null

    /**
     * Next page to request: reset to 1 on refresh and advanced only after a successful reply, so
     * after page 1 loads the next load-more asks for page 2.
     */
    private var pageNo = 1
    private var pageSize = 5
    /**
     * Stays -1 unless arguments supply it; only 0 makes the view refresh itself as soon as it is
     * built.
     */
    private var position = -1

    /**
     * Sent as the nid query parameter; "0" when no arguments were given.
     */
    private var catid: String = "0"

    companion object {
        /**
         * Stores both values in the arguments bundle rather than in fields, so a fragment the
         * framework re-creates still gets them.
         */
        fun getInstance(position: Int, type: String): ActiveVideoFragment {
            val activeVideoFragment = ActiveVideoFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putString("catid", type)
            activeVideoFragment.arguments = bundle
            return activeVideoFragment
        }
    }

    override fun setLayoutResource(): Int {
        if (arguments != null) {
            position = arguments!!.getInt("position")
            catid = arguments!!.getString("catid")
        }
        return R.layout.fragment_active_video
    }

    override fun findViewInThisFunction(rootView: View) {
        setTitleBarVisibility(View.GONE)

        sharedPopupWindow = SharedPopupWindow(mContext, sharedListener)

        rootView.findViewById<PtrClassicFrameLayout>(R.id.srl_active_video).setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                sendRequest(true)
            }
        })

        rootView.findViewById<AutoRecyclerView>(R.id.rv_active_video).layoutManager = GridLayoutManager(mContext, 1)

        activeVideoAdapter = ActiveVideoAdapter(mContext, activeVideoList)
        rootView.findViewById<AutoRecyclerView>(R.id.rv_active_video).adapter = activeVideoAdapter
        // The callback gets an adapter position, which indexes activeVideoList directly because
        // the adapter was built on that same list.
        activeVideoAdapter?.setClick { position ->
            startActivity(Intent(mContext, VideoPlayActivity::class.java)
                    .putExtra("videoId", activeVideoList[position].videoId))
        }

        // Fills the fields that sharedListener reads later; a row with an empty thumbnail gets a
        // bundled default image instead.
        activeVideoAdapter?.setShareClick { position ->
            sharedTitle = activeVideoList[position].videoTitle
            sharedUrl = activeVideoList[position].videoShareurl
            sharedStr = activeVideoList[position].videoTitle
            if (TextUtils.isEmpty(activeVideoList[position].videoThumb)) {
                sharedImage = UMImage(mContext, R.drawable.ic_share_default)
            } else {
                sharedImage = UMImage(mContext, activeVideoList[position].videoThumb)
            }
            // The popup is anchored to the bottom of the host window, and the cast requires the
            // host to be MainActivity.
            sharedPopupWindow!!.showAtLocation((mContext as MainActivity).window.decorView, Gravity.BOTTOM, 0, 0)
        }

        rootView.findViewById<AutoRecyclerView>(R.id.rv_active_video).setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                sendRequest(false)
            }
        })

        // Releases the player inside a recycled row so a video scrolled out of view stops with it.
        rootView.findViewById<AutoRecyclerView>(R.id.rv_active_video).setRecyclerListener { holder ->
            if (holder is ActiveVideoAdapter.VideoViewHolder) {
                holder.itemView.findViewById<VideoPlayerNormal>(R.id.vp_active_video).release()
            }
        }

        // Only the first tab loads right away; the others load from setUserVisibleHint. post
        // defers autoRefresh until after the list is laid out.
        if (position == 0) {
            rootView.findViewById<AutoRecyclerView>(R.id.rv_active_video).post(object : Runnable {
                override fun run() {
                    rootView.findViewById<PtrClassicFrameLayout>(R.id.srl_active_video).autoRefresh()
                }
            })
        }

    }

    /**
     * isRefresh true reloads from page 1 and replaces the list; false appends the next page.
     */
    private fun sendRequest(isRefresh: Boolean) {
        if (isRefresh) {
            pageNo = 1
        }
        val url = String.format("https://api.videoapp.example/apiv1/video/vlist?pageNo=%d&pageSize=%d&nid=%s", pageNo, pageSize, catid)
        getEnqueue(url, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                activeVideoBean = JSON.parseObject(json, ActiveVideoBean::class.java)

                // A refresh empties the list before appending and registers a new load-more
                // listener.
                if (isRefresh) {
                    activeVideoList.clear()
                    view?.findViewById<AutoRecyclerView>(R.id.rv_active_video)?.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                        override fun onLoadMore() {
                            sendRequest(false)
                        }
                    })
                }

                activeVideoList.addAll(activeVideoBean!!.returnData!!.videoList)
                view?.findViewById<AutoRecyclerView>(R.id.rv_active_video)?.adapter?.notifyDataSetChanged()
                // Passes true when the server reports no further pages, false otherwise.
                view?.findViewById<AutoRecyclerView>(R.id.rv_active_video)?.loadMoreComplete(!activeVideoBean!!.returnData.isHasmore)
                view?.findViewById<PtrClassicFrameLayout>(R.id.srl_active_video)?.refreshComplete()
                // Incremented only here, so a failed request repeats the same page next time.
                pageNo++

            }

            // Ends both loading indicators so neither spinner stays up; the list and pageNo are
            // left unchanged.
            override fun onFailed(reason: String) {
                ShowToast.shortToast(reason)
                view?.findViewById<AutoRecyclerView>(R.id.rv_active_video)?.loadMoreComplete(false)
                view?.findViewById<PtrClassicFrameLayout>(R.id.srl_active_video)?.refreshComplete()
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        JCVideoPlayerStandard.releaseAllVideos()
    }

    /**
     * Hiding the tab stops every player; showing it with an empty list starts a refresh, which
     * covers tabs other than position 0.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            JCVideoPlayerStandard.releaseAllVideos()
        } else {
            if (activeVideoList.isEmpty()) {
                view?.findViewById<AutoRecyclerView>(R.id.rv_active_video)?.post(object : Runnable {
                    override fun run() {
                        view?.findViewById<PtrClassicFrameLayout>(R.id.srl_active_video)?.autoRefresh()
                    }
                })
            }
        }
    }

    /**
     * The adapter holds this same list, so every change to it is followed by notifyDataSetChanged.
     */
    private var activeVideoList = ArrayList<ActiveVideoBean.ReturnDataEntity.VideoListEntity>()

    var sharedTitle = ""
    var sharedStr = ""
    var sharedUrl = ""
    private var web: UMWeb = UMWeb("")

    /**
     * Runs when a platform button in the popup is clicked: it dismisses the popup, builds the web
     * link from the fields set by the share click, maps the clicked view id to a platform and
     * shares. Any unknown id falls back to WEIXIN.
     */
    var sharedListener: View.OnClickListener = View.OnClickListener {
        sharedPopupWindow!!.dismiss()

        web = UMWeb(sharedUrl)
        web.setTitle(sharedTitle)
        web.setThumb(sharedImage)
        web.setDescription("#游戏头条#" + sharedStr)

        val shareAction = ShareAction(mContext as MainActivity)
        var shareMedia: SHARE_MEDIA? = null
        when (it.id) {
            R.id.weixin_rl -> shareMedia = SHARE_MEDIA.WEIXIN
            R.id.friend_rl -> shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE
            R.id.qq_rl -> shareMedia = SHARE_MEDIA.QQ
            R.id.qzone_rl -> shareMedia = SHARE_MEDIA.QZONE
            R.id.sina_rl -> shareMedia = SHARE_MEDIA.SINA
            else -> shareMedia = SHARE_MEDIA.WEIXIN
        }
        shareAction.setPlatform(shareMedia).setCallback(object : UMShareListener {
            override fun onCancel(platform: SHARE_MEDIA) {
                ShowToast.shortToast("分享取消")
            }

            override fun onResult(platform: SHARE_MEDIA) {
                ShowToast.shortToast("分享成功")
                // After a successful share this reports it to the server. A success reply is
                // ignored, and a failure only shows a toast.
                getEnqueue("https://api.videoapp.example/apiv1/Points/shareNews?", object : OkHttpUtil.NetCallBack {
                    override fun onSucceed(json: String) {

                    }

                    override fun onFailed(reason: String) {
                        ShowToast.shortToast("分享金币添加失败")
                    }
                })
            }

            override fun onStart(p0: SHARE_MEDIA?) {
            }

            override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                ShowToast.shortToast("分享失败")
            }
        }).withMedia(web).share()
    }

    /**
     * Forwards results to UMShareAPI so the share SDK can finish a share that returned from
     * another app.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(mContext as MainActivity).onActivityResult(requestCode, resultCode, data)
    }
}
