/*
 * Plays one live stream in a video player and lists recommended streams beneath it. onCreate
 * builds the share, option and report popups, reads the stream id from the intent and calls
 * sendRequest(), which fetches the details. The success callback stores the share fields, starts
 * the player and builds the header and recommendation list. The options menu leads either to the
 * share popup, whose listener sends through the Umeng share SDK, or to the report popup, which
 * posts a report. toggleFullscreen, onConfigurationChanged and onBackPressed all read
 * requestedOrientation to decide between the landscape and portrait layouts.
 */
package com.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.adapter.LiveRecommendAdapter
import com.alibaba.fastjson.JSON
import com.bean.LiveDetailBean
import com.lorverex.o2o.socialize.SharedPopupWindow
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.utils.ImageUtil
import com.utils.OkHttpUtil
import com.utils.PrintLog
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import com.widget.CircleTextImageView
import com.widget.DrawableTextView
import com.widget.popupwindow.OptionBottomWindow
import com.widget.popupwindow.OptionSendPostWindow

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard

import kotlinx.android.synthetic.main.activity_live_video_play.*

import org.json.JSONObject

import tv.vellalio.app.R

class LiveVideoPlayActivity : TitleBarActivity(), OptionBottomWindow.OnDialogListener, OptionSendPostWindow.OnDialogListener {

    /**
     * Header view for the recommendation list, inflated in the detail callback;
     * sendRequestToConcern updates its subscribe label later, so it is kept here.
     */
    var header: View? = null
    /**
     * Parsed detail response; null until the detail request succeeds, and the `!!` reads in the
     * header listeners rely on that request having finished first.
     */
    var liveDetailBean: LiveDetailBean? = null
    private var optionDropdown: OptionBottomWindow? = null
    private var optionPost: OptionSendPostWindow? = null
    var sharedImage: UMImage? = null
    var sharedPopupWindow: SharedPopupWindow? = null
    /**
     * Backing list shared with LiveRecommendAdapter; adapter click positions index into it to pick
     * the next stream id.
     */
    var recLiveList = ArrayList<LiveDetailBean.ReturnDataEntity.RecommendLiveEntity>()
    /**
     * Starts as "0", which sendRequest() rejects as invalid, so a missing intent leaves the
     * activity closing itself.
     */
    private var liveId = "0"
    /**
     * Replaced with a fresh UMWeb on every share click, so this initial empty value is never
     * shared.
     */
    var web = UMWeb("")
    /**
     * Option labels whose list positions arrive in onClick: 0 opens sharing, anything else opens
     * reporting.
     */
    var ops = arrayListOf("分享", "举报")
    /**
     * Report labels shown by the report window; onPostClick maps the chosen position back to the
     * same strings.
     */
    var threeOps = arrayListOf("恐吓信息", "骚扰谩骂", "反对政治")
    /**
     * These three share fields stay empty until the detail response fills them in.
     */
    var sharedTitle = ""
    var sharedStr = ""
    var sharedUrl = ""

    /**
     * Handles the options menu: position 0 opens the share popup, while other positions open the
     * report window only for a stored user id and otherwise send the user to LoginActivity.
     */
    override fun onClick(v: View?, pos: Int) {
        if (pos == 0) {
            (sharedPopupWindow as SharedPopupWindow).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        } else {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                optionPost?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    override fun onPostClick(v: View?, pos: Int) {
        // Positions 0–2 match the order of threeOps; any other position falls back to the first
        // reason rather than failing.
        val reportString = when (pos) {
            0 -> "恐吓信息"
            1 -> "骚扰谩骂"
            2 -> "反对政治"
            else -> "恐吓信息"
        }
        sendRequest(reportString)
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    /**
     * Shared by every button in the share popup; the clicked view id selects the platform, so an
     * id not listed below shares to WEIXIN.
     */
    var sharedListener: View.OnClickListener = View.OnClickListener {
        sharedPopupWindow!!.dismiss()
        // Built at click time rather than in onCreate because the title, url and thumbnail only
        // exist after the detail request returns.
        web = UMWeb(sharedUrl)
        web.title = sharedTitle//标题

        web.setThumb(sharedImage)  //缩略图
        web.description = "#游戏头条#" + sharedStr//描述

        ShareAction(this@LiveVideoPlayActivity)
                .setPlatform(when (it.id) {
                    R.id.friend_rl -> SHARE_MEDIA.WEIXIN_CIRCLE
                    R.id.qzone_rl -> SHARE_MEDIA.QZONE
                    R.id.weixin_rl -> SHARE_MEDIA.WEIXIN
                    R.id.qq_rl -> SHARE_MEDIA.QQ
                    R.id.sina_rl -> SHARE_MEDIA.SINA
                    else -> SHARE_MEDIA.WEIXIN
                })
                .setCallback(object : UMShareListener {
                    override fun onStart(platform: SHARE_MEDIA?) {
                    }

                    // A successful share also calls the points endpoint; only its failure is shown
                    // to the user.
                    override fun onResult(platform: SHARE_MEDIA) {
                        ShowToast.shortToast("分享成功")
                        val getString = String.format("https://api.liveapp.example/apiv1/Points/shareNews?"
                        )
                        getEnqueue(getString, object : OkHttpUtil.NetCallBack {
                            override fun onSucceed(json: String) {
                            }

                            override fun onFailed(reason: String) {
                                ShowToast.shortToast("分享金币添加失败")
                            }
                        })

                    }

                    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                        ShowToast.shortToast("分享失败")
                    }

                    override fun onCancel(platform: SHARE_MEDIA) {
                        ShowToast.shortToast("分享取消")
                    }
                })
                .withMedia(web)
                .share()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede every synthetic view access such as video_player_live, which look up views
        // in this layout.
        setContentView(R.layout.activity_live_video_play)
        // Stops any video still held by the player library from an earlier screen before this one
        // starts.
        JCVideoPlayerStandard.releaseAllVideos()
        setTitleBarText("直播详情")
        mTitleBar.visibility = View.GONE
        video_player_live.backButton.visibility = View.VISIBLE
        setTitleBarRight(R.drawable.ic_action_options)
        setTitleBarRightClick(View.OnClickListener {
            optionDropdown?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        })
        // The popups are built before the detail request so the menu and header buttons can open
        // them as soon as they appear.
        sharedPopupWindow = SharedPopupWindow(this, sharedListener)
        optionDropdown = OptionBottomWindow(this, ops, this)
        optionPost = OptionSendPostWindow(this, threeOps, this)
        if (null != intent) {
            // A missing extra becomes the empty string, which sendRequest() treats the same as "0"
            // and closes the screen.
            liveId = intent.getStringExtra("liveId") ?: ""
        }
        sendRequest()


    }

    /**
     * Posts a report for this stream as cid=liveId, type "3" and the chosen reason text.
     */
    private fun sendRequest(content: String) {
        val param = HashMap<String, String>()
        param["cid"] = liveId
        param["type"] = "3"
        param["content"] = content
        val getString = String.format("https://api.liveapp.example/apiv1/home/report?"
        )

        // Both callbacks show the returnData field of the body; if the body is not JSON or lacks
        // that field, the fixed fallback message is shown instead.
        OkHttpUtil.postEnqueueWithRawError(getString, param, object : OkHttpUtil.NetCallBack {
            override fun onFailed(reason: String) {
                PrintLog.d("POST_RETURN - " + reason)
                var returnMsg: String

                try {
                    returnMsg = JSONObject(reason).getString("returnData")

                } catch (e: Exception) {
                    returnMsg = "网络超时"
                    e.printStackTrace()
                }
                ShowToast.shortToast(returnMsg)

            }

            override fun onSucceed(json: String) {
                PrintLog.d("POST_RETURN - " + json)
                var returnMsg: String
                try {
                    returnMsg = JSONObject(json).getString("returnData")

                } catch (e: Exception) {
                    returnMsg = "网络超时"
                    e.printStackTrace()
                }
                ShowToast.shortToast(returnMsg)
            }

        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reads the orientation toggleFullscreen requested rather than newConfig: landscape hides
        // the recommendations, portrait shows them again, and the title bar stays hidden either
        // way.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            rv_video_play_recommend.visibility = View.GONE
            setTitleBarVisibility(View.GONE)
            video_player_live.backButton.visibility = View.VISIBLE
        } else {
            rv_video_play_recommend.visibility = View.VISIBLE
            setTitleBarVisibility(View.GONE)
            video_player_live.backButton.visibility = View.VISIBLE
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // In portrait the player's back button closes the activity; in landscape
                // onBackPressed returns to portrait first.
                video_player_live.backButton.setOnClickListener {
                    finish()
                }
            }
        }


    }

    /**
     * Loads the stream details; an empty or "0" id shows a toast and finishes without a request.
     */
    private fun sendRequest() {
        if (TextUtils.isEmpty(liveId) || "0".contentEquals(liveId)) {
            ShowToast.shortToast("直播ID无效")
            finish()
        } else {
            mProcessDialog.setTitle("准备直播信息").showNormal()

            video_player_live.backButton.visibility = View.VISIBLE
            val getString = String.format("https://api.liveapp.example/apiv1/live/live_detail?id=%s", liveId)
            getEnqueue(getString, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    mProcessDialog.dismiss()
                    // Parsed with fastjson; every later read goes through returnData.liveDetail,
                    // so each field is taken as present once parsing succeeds.
                    liveDetailBean = JSON.parseObject(json, LiveDetailBean::class.java)
                    video_player_live.backButton.visibility = View.VISIBLE

                    // 设置标题
                    sharedTitle = liveDetailBean!!.returnData.liveDetail.liveZbname
                    sharedUrl = liveDetailBean!!.returnData.liveDetail.liveShareUrl
                    sharedStr = liveDetailBean!!.returnData.liveDetail.liveTitle
                    //构建一个分享图片实例
                    sharedImage = if (TextUtils.isEmpty(liveDetailBean!!.returnData.liveDetail.liveThumb)) {
                        UMImage(mContext, R.drawable.ic_share_default)
                    } else {
                        UMImage(mContext, liveDetailBean!!.returnData.liveDetail.liveThumb)//网络图片
                    }

                    video_player_live.setUp(liveDetailBean!!.returnData.liveDetail.liveData, liveDetailBean!!.returnData.liveDetail.liveTitle)
                    ImageUtil.loadImage(liveDetailBean!!.returnData.liveDetail.liveThumb, video_player_live.thumbImageView)
                    // Playback starts by simulating a tap on the start button 500 ms after setUp,
                    // the same path a user tap would take.
                    video_player_live.postDelayed({
                        video_player_live.startButton.performClick()
                    }, 500)

                    // A span count of 1 gives a single-column grid, one recommended stream per
                    // row.
                    rv_video_play_recommend.layoutManager = GridLayoutManager(mContext, 1)
                    // Appends to the list, so it holds exactly one response's items only because
                    // this callback runs once per activity.
                    recLiveList.addAll(liveDetailBean!!.returnData.recommendLive)
                    header = LayoutInflater.from(mContext).inflate(R.layout.header_live_recommend, rv_video_play_recommend, false)
                    ImageUtil.loadAvatarImage(liveDetailBean!!.returnData.liveDetail.liveAvatar, header?.findViewById<CircleTextImageView>(R.id.iv_video_play_avatar), R.drawable.iv_avatar)
                    header?.findViewById<TextView>(R.id.tv_video_play_name)?.text = liveDetailBean!!.returnData.liveDetail.liveZbname
                    header?.findViewById<DrawableTextView>(R.id.tv_video_play_subscribe)?.text =
                            if (liveDetailBean!!.returnData.liveDetail.isLiveIsfource) "已关注" else "+关注"
                    header?.findViewById<DrawableTextView>(R.id.tv_video_play_subscribe)?.isSelected = liveDetailBean!!.returnData.liveDetail.isLiveIsfource
                    header?.findViewById<DrawableTextView>(R.id.tv_video_play_subscribe)?.setOnClickListener {
                        // opType "1" subscribes and "2" unsubscribes, chosen from the flag current
                        // at click time.
                        if (!liveDetailBean!!.returnData.liveDetail.isLiveIsfource) {
                            sendRequestToConcern("1")
                        } else {
                            sendRequestToConcern("2")
                        }
                    }
                    header?.findViewById<DrawableTextView>(R.id.tv_video_play_share)?.setOnClickListener {
                        (sharedPopupWindow as SharedPopupWindow).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

                    }

                    header?.setOnClickListener {
                        // An empty anchor id shows a toast instead of opening the anchor detail
                        // screen.
                        if (TextUtils.isEmpty(liveDetailBean!!.returnData.liveDetail.liveAnchorId)) {
                            ShowToast.shortToast("该主播无详细信息")
                        } else {
                            startActivity(Intent(mContext, LivePersonDetailActivity::class.java)
                                    .putExtra("anchorId", liveDetailBean!!.returnData.liveDetail.liveAnchorId))
                        }
                    }

                    rv_video_play_recommend.addHeaderView(header)
                    val mAdapter = LiveRecommendAdapter(mContext, recLiveList)
                    // Opening a recommended stream starts a new copy of this activity with that
                    // liveId and finishes this one, so its player is released in onDestroy.
                    mAdapter.setClick {
                        startActivity(Intent(mContext, LiveVideoPlayActivity::class.java)
                                .putExtra("liveId", recLiveList[it].liveId)
                        )
                        finish()

                    }
                    rv_video_play_recommend.adapter = mAdapter
                    // An empty view is added as the list footer.
                    rv_video_play_recommend.addFootView(View(mContext))
                }

                override fun onFailed(reason: String) {
                    mProcessDialog.dismiss()
                    ShowToast.shortToast(reason)
                }


            })
        }
    }

    /**
     * Subscribes ("1") or unsubscribes ("2") the current stream; without a stored user id it opens
     * login and sends nothing.
     */
    fun sendRequestToConcern(opType: String) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            // The dialog title uses the add wording only for "1"; any other opType gets the cancel
            // wording.
            mProcessDialog.setTitle("正在" + (if ("1".contentEquals(opType)) "添加" else "取消") + "关注").showNormal()
            val param = HashMap<String, String>()
            param["liveId"] = liveId
            param["opType"] = opType
            val postString = String.format("https://api.liveapp.example/apiv1/live/live_focus?")

            postEnqueue(postString, param, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    mProcessDialog.dismiss()
                    ShowToast.shortToast("操作成功")
                    // On success the flag becomes true for "1" and false for any other opType, and
                    // the label is refreshed from it.
                    liveDetailBean!!.returnData.liveDetail.isLiveIsfource = "1".contentEquals(opType)
                    header?.findViewById<DrawableTextView>(R.id.tv_video_play_subscribe)?.text =
                            if (liveDetailBean!!.returnData.liveDetail.isLiveIsfource) "已关注" else "+关注"

                }

                override fun onFailed(reason: String) {
                    mProcessDialog.dismiss()
                    ShowToast.shortToast("操作失败")
                }
            })
        }


    }

    override fun onResume() {
        super.onResume()

        // A paused player resumes by clicking the start button, the same action a user would
        // take; any other state releases all videos instead.
        if (JCVideoPlayer.CURRENT_STATE_PAUSE == video_player_live.mCurrentState) {
            video_player_live.startButton?.performClick()
        } else {
            JCVideoPlayerStandard.releaseAllVideos()
        }
    }

    override fun onPause() {
        super.onPause()

        // A playing player is handed to the start button, as in onResume, so the player changes
        // state itself; any other state releases all videos.
        if (JCVideoPlayer.CURRENT_STATE_PLAYING == video_player_live.mCurrentState) {
            video_player_live.startButton.performClick()
        } else {
            JCVideoPlayerStandard.releaseAllVideos()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player after the rest of the teardown so no stream keeps playing once this
        // screen is gone.
        JCVideoPlayerStandard.releaseAllVideos()

    }

    /**
     * 切换屏幕
     */
    fun toggleFullscreen(): Boolean {
        var res: Boolean
        // Chooses the direction from whether the recommendation list is visible: visible means
        // portrait, so switch to landscape and fullscreen and return true; hidden means switch
        // back and return false.
        if (rv_video_play_recommend.isShown) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            res = true
            Log.e(",,,,,,,,,,---->执行的是啥??", "横屏么???")
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            res = false
            Log.e(",,,,,,,,,,---->执行的是啥??", "竖竖竖式      屏么???")
        }
        return res
    }

    // 重写back方法
    override fun onBackPressed() {
        // In landscape, back returns to portrait through toggleFullscreen instead of closing the
        // screen; only in portrait does it leave the activity.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            toggleFullscreen()
        else
            super.onBackPressed()
    }


}
