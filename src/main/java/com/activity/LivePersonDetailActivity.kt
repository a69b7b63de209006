/*
 * Shows one anchor's profile screen. On creation it reads the anchor id from the intent, builds
 * the options, report and share popups, and fetches the anchor detail. The parsed detail fills the
 * header, the follow button, the live badge and a tabbed pager of videos, photos and introduction.
 * It also supplies the title, link, text and thumbnail that the share listener uses later. The
 * options popup sends position 0 to the share popup and any other position to the report popup,
 * after a login check. Report and follow requests post to the server and show the outcome as a
 * toast, and share results return through onActivityResult to the share SDK.
 */
package com.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bean.AnchorDetailBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.alibaba.fastjson.JSON
import com.lorverex.o2o.socialize.SharedPopupWindow
import com.adapter.VideoFragmentAdapter
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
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
import org.json.JSONObject
import tv.vellalio.app.R

/**
 * Activity for live-video
 * 主播详情
 */
class LivePersonDetailActivity : TitleBarActivity(), OptionBottomWindow.OnDialogListener, OptionSendPostWindow.OnDialogListener {
    /**
     * Bottom menu built from ops in onCreate. Both title-bar option icons open it, and its row
     * taps come back to onClick.
     */
    private var optionDropdown: OptionBottomWindow? = null
    /**
     * Report-reason popup built from threeOps. Its row taps come back to onPostClick with the row
     * index.
     */
    private var optionPost: OptionSendPostWindow? = null

    /**
     * Filled from the detail response with addAll and handed to the pager adapter. Because addAll
     * appends, these lists keep anything they already held.
     */
    var watchList: ArrayList<AnchorDetailBean.ReturnDataEntity.WatchestVideoListEntity> = ArrayList()
    var newestList: ArrayList<AnchorDetailBean.ReturnDataEntity.WatchestVideoListEntity> = ArrayList()
    var photoList: ArrayList<String> = ArrayList()
    var anchorDetailBean: AnchorDetailBean? = null
    /**
     * The value "0" is treated by sendRequest() as invalid; the screen shows an error toast and
     * finishes.
     */
    var anchorId: String = "0"

    /**
     * Row order matters: onClick treats index 0 as share and every other index as report.
     */
    var ops: ArrayList<String> = arrayListOf("分享", "举报")
    /**
     * The order must match the when branches in onPostClick, which send the same three strings for
     * indices 0 to 2.
     */
    var threeOps: ArrayList<String> = arrayListOf("恐吓信息", "骚扰詈骂", "反对政治")

    // 分享
    private var sharedPopupWindow: SharedPopupWindow? = null
    var sharedImage: UMImage? = null
    /**
     * Rebuilt from sharedUrl on every share tap, so its first value is never shared.
     */
    internal var web : UMWeb = UMWeb("")
    /**
     * Set, together with sharedUrl, sharedStr and sharedImage, only when the detail response
     * carries a non-null anchorTitle.
     */
    var sharedTitle :String = ""
    var sharedStr :String= ""
    var sharedUrl :String= ""
    /**
     * Runs for a tap on any row of the share popup. It closes the popup, builds the web card from
     * the shared fields, picks the platform by view id and starts the share. An id outside the
     * five listed keeps the WEIXIN default.
     */
    var sharedListener : View.OnClickListener = View.OnClickListener {
        v ->
        sharedPopupWindow!!.dismiss()
        web = UMWeb(sharedUrl)
        web.title = sharedTitle
        web.setThumb(sharedImage)
        // The description is a fixed hashtag followed by sharedStr, which the detail response
        // limits to 120 characters.
        web.description = "#游戏头条#" + sharedStr
        var shareChannel = SHARE_MEDIA.WEIXIN
        when(v.id){
            R.id.weixin_rl->{shareChannel= SHARE_MEDIA.WEIXIN}
            R.id.friend_rl->{shareChannel= SHARE_MEDIA.WEIXIN_CIRCLE}
            R.id.qq_rl->{shareChannel= SHARE_MEDIA.QQ}
            R.id.qzone_rl->{shareChannel= SHARE_MEDIA.QZONE}
            R.id.sina_rl->{shareChannel= SHARE_MEDIA.SINA}
        }
        ShareAction(this)
                .setPlatform(shareChannel) //传入平台
                .setCallback(object : UMShareListener {
                    override fun onStart(share_media: SHARE_MEDIA?) {
                    }
                    override fun onResult(platform: SHARE_MEDIA) {
                        ShowToast.shortToast("分享成功")
                        // After a successful share, a GET is sent to the points endpoint. Its
                        // success body is ignored, and only a failure produces a toast.
                        getEnqueue(
                                String.format("https://api.liveapp.example/apiv1/Points/shareNews?"),
                                object : OkHttpUtil.NetCallBack {
                                    override fun onSucceed(json: String) {

                                    }
                                    override fun onFailed(reason: String) {
                                        ShowToast.shortToast("分享神游币添加失败")
                                    }
                                }
                        )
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


    /**
     * Maps the tapped report row to a reason string. An index outside 0..2 keeps the first reason,
     * so some report is always sent.
     */
    override fun onPostClick(v: View?, pos: Int) {
        var content : String = "恐吓信息"
        when(pos){
            0->{content =  "恐吓信息"}
            1->{content =  "骚扰詈骂"}
            2->{content =  "反对政治"}
        }
        sendRequest(content)
    }


    /**
     * Posts a report of type "4" against the current anchorId. Success and failure bodies are
     * handled the same way: the toast shows their returnData field. If the body is not JSON or
     * lacks that field, it falls back to the fixed timeout text. For example, {"returnData":"ok"}
     * shows "ok".
     */
    private fun sendRequest(content :String) {
        val params = HashMap<String, String>()
        params.put("cid", anchorId)
        params.put("type", "4")
        params.put("content", content)

        OkHttpUtil.postEnqueueWithRawError(String.format("https://api.liveapp.example/apiv1/home/report?"),
                params,
                object : OkHttpUtil.NetCallBack {
                    override fun onSucceed(json: String) {//success
                        PrintLog.d("POST_RETURN - " + json)
                        var returnMsg = "网络超时"
                        try {
                            returnMsg =  JSONObject(json).getString("returnData")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        ShowToast.shortToast(returnMsg)
                    }

                    // The failure reason is parsed as JSON too, so a plain-text reason ends up
                    // showing the fallback message.
                    override fun onFailed(reason: String) {
                        PrintLog.d("POST_RETURN - " + reason)
                        var returnMsg = "网络超时"
                        try {
                            returnMsg =  JSONObject(reason).getString("returnData")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        ShowToast.shortToast(returnMsg)
                    }
                })
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    /**
     * Callback from the options popup. Reporting needs a stored userId; without one the login
     * screen opens and the report popup is not shown.
     */
    override fun onClick(v: View?, pos: Int) {
        if(pos == 0) {
            tryToShare()
        }else {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                startActivity(Intent(this.mContext, LoginActivity::class.java))
                return
            }
            if (null != optionPost) {
                optionPost?.showAtLocation(this.window.decorView, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    /**
     * The default title bar is configured and then hidden. The layout's own header icons are wired
     * below so that back and options still work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 绑定主界面布局
        setContentView(R.layout.activity_live_person_detail)
        // 设置标题
        setTitleBarText("主播详情")
        // 隐藏默认的标题导航栏
        setTitleBarVisibility(View.GONE)
        // 设置默认标题导航右侧图标
        setTitleBarRight(R.drawable.ic_action_options)

        // Same action as the custom right icon below. The null check covers a tap before
        // optionDropdown is built later in this method.
        setTitleBarRightClick(View.OnClickListener {
            if (null != optionDropdown) {
                optionDropdown?.showAtLocation(this.window.decorView, Gravity.BOTTOM, 0, 0)
            }
        })

        (findViewById(R.id.iv_live_anchor_title_bar_left_icon) as ImageView).setImageResource(R.drawable.ic_action_back)
        findViewById<View>(R.id.iv_live_anchor_title_bar_left_icon).setOnClickListener {
            finish()
        }
        (findViewById(R.id.iv_live_anchor_title_bar_right_icon) as ImageView).setImageResource(R.drawable.ic_action_options)
        findViewById<View>(R.id.iv_live_anchor_title_bar_right_icon).setOnClickListener {
            if (null != optionDropdown) {
                optionDropdown?.showAtLocation(this.window.decorView, Gravity.BOTTOM, 0, 0)
            }
        }


        // Comes from the launching intent. The detail request below checks it against "0" before
        // any network call.
        anchorId = intent.getStringExtra("anchorId")
        //分享
        sharedPopupWindow = SharedPopupWindow(this,sharedListener)
        optionDropdown = OptionBottomWindow(this, ops, this)
        optionPost = OptionSendPostWindow(this, threeOps, this)
        // Fetches the detail once per creation; nothing else triggers a reload.
        sendRequest()
    }

    /**
     * Loads the anchor detail and binds it to the views. The progress dialog is dismissed on both
     * success and failure.
     */
    private fun sendRequest() {
        if ("0" == anchorId) {
            ShowToast.shortToast("主播ID无效")
            Toast.makeText(mContext, "主播ID无效？？", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // 小菊花
        mProcessDialog.setTitle("获取主播信息").showNormal()
        getEnqueue(String.format("https://api.liveapp.example/apiv1/live/anchord?id=%s", anchorId),
                object : OkHttpUtil.NetCallBack {
                    override fun onSucceed(json: String) {//success
                        mProcessDialog.dismiss()
                        // Parsed with fastjson. The code that follows dereferences returnData
                        // directly.
                        anchorDetailBean =  JSON.parseObject(json, AnchorDetailBean::class.java)

                        // 封面设置
                        if (!TextUtils.isEmpty(anchorDetailBean!!.returnData.anchorBackground)) {
                            Glide.with(mContext).load(anchorDetailBean!!.returnData.anchorBackground).into(
                                    object : SimpleTarget<GlideDrawable>() {
                                        override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable>?) {
                                            (findViewById(R.id.rl_live_anchor_header) as RelativeLayout).background =  resource
                                        }
                                    })
                        }

                        // 发起分享的
                        if (anchorDetailBean!!.returnData.anchorTitle != null){
                            sharedTitle = anchorDetailBean!!.returnData.anchorTitle
                            sharedUrl = anchorDetailBean!!.returnData.anchorShareurl
                            var data_length = anchorDetailBean!!.returnData.anchorContent.length
                            // Builds the share text from the intro length. For length 0 it uses
                            // the fixed "no intro" text, for 80 it uses the whole intro, and for
                            // 300 it uses the first 120 characters.
                            sharedStr = when (data_length) {
                                0 ->{
                                    "暂无简介"
                                }
                                in 1..120 ->{
                                    anchorDetailBean!!.returnData.anchorContent
                                }
                                else ->{
                                    anchorDetailBean!!.returnData.anchorContent.substring(0,120)
                                }
                            }
                            sharedImage = UMImage(mContext, anchorDetailBean!!.returnData.anchorThumb)
                            // An anchorHasLive value of "0" hides the badge, but its text and
                            // click handler are still set below.
                            if (TextUtils.equals("0",anchorDetailBean!!.returnData.anchorHasLive)){
                                (findViewById(R.id.tv_live_anchor_islive) as TextView?)!!.visibility = View.GONE
                            }

                            (findViewById(R.id.tv_live_anchor_info) as TextView?)!!.text = "订阅：" + anchorDetailBean!!.returnData.anchorSubscriptionsNum + "  |  播放：" + anchorDetailBean!!.returnData.anchorPlaynum
                            ImageUtil.loadAvatarImage(anchorDetailBean!!.returnData.anchorThumb,
                                    findViewById(R.id.iv_live_anchor_avatar) as CircleTextImageView, R.drawable.iv_avatar)

                            (findViewById(R.id.tv_live_anchor_name) as DrawableTextView).text = anchorDetailBean!!.returnData.anchorTitle
                            (findViewById(R.id.iv_live_anchor_title_bar_title) as TextView).text = anchorDetailBean!!.returnData.anchorTitle
                            (findViewById(R.id.tv_live_anchor_observe) as TextView).text =if (!anchorDetailBean!!.returnData.isAlreadyConcern)"+关注" else "已关注"
                            (findViewById(R.id.tv_live_anchor_observe) as TextView).setOnClickListener{
                                // Chooses the operation from the current state: opType "1" follows
                                // when not yet following, and "2" unfollows otherwise.
                                if (!anchorDetailBean!!.returnData.isAlreadyConcern) sendRequestToConcern("1") else sendRequestToConcern("2")
                            }

                            // Only the exact string "1" counts as live; any other value shows the
                            // not-live label.
                            if ("1" == anchorDetailBean!!.returnData.anchorIsOnlive) {
                                (findViewById(R.id.tv_live_anchor_islive) as TextView).text = "直播中"
                            } else {
                                (findViewById(R.id.tv_live_anchor_islive) as TextView).text = "未直播"
                            }
                            (findViewById(R.id.tv_live_anchor_islive) as TextView).setOnClickListener {
                                // Checked at tap time against the bean's value, so it reflects the
                                // data from the last detail response.
                                if ("1" == anchorDetailBean!!.returnData.anchorIsOnlive) {
                                    val intent = Intent(mContext, LiveVideoPlayActivity::class.java)
                                    startActivity(intent.putExtra("liveId",anchorDetailBean!!.returnData.anchorLiveid))
                                } else {
                                    ShowToast.shortToast("请等待主播的到来")
                                }
                            }
                            // Appends the three lists that the adapter below receives together
                            // with the intro text as its last argument.
                            watchList.addAll(anchorDetailBean!!.returnData.watchestVideoList)
                            newestList.addAll(anchorDetailBean!!.returnData.newestVideoList)
                            photoList.addAll(anchorDetailBean!!.returnData.anchorPhotos)

                            (findViewById(R.id.vp_live_person_detail_recommend) as android.support.v4.view.ViewPager).adapter = VideoFragmentAdapter(
                                    supportFragmentManager,
                                    watchList,
                                    newestList,
                                    photoList,
                                    "简介\n\n" + if (TextUtils.isEmpty(anchorDetailBean!!.returnData.anchorContent)) "暂无简介" else anchorDetailBean!!.returnData.anchorContent)

                            (findViewById(R.id.tl_live_person_detail_catalog) as TabLayout).setupWithViewPager(findViewById(R.id.vp_live_person_detail_recommend) as ViewPager)
                        }
                    }
                    // On failure the reason is shown and the dialog closes. The screen stays
                    // unbound and there is no retry.
                    override fun onFailed(reason: String) {
                        ShowToast.shortToast(reason)
                        mProcessDialog.dismiss()
                    }
                })
    }

    /**
     *
     * @param opType 1 add 2 cancel
     */
    internal fun sendRequestToConcern(opType: String) : Unit{
        // Following requires a stored userId; otherwise the login screen opens and no request is
        // sent.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            startActivity(Intent(mContext, LoginActivity::class.java))
            return
        }
        // The dialog title is built from opType: "1" reads as adding a follow, and anything else
        // as cancelling.
        mProcessDialog.setTitle("正在${if ("1" == opType) "添加" else "取消"}关注").showNormal()
        val params = HashMap<String, String>()
        params.put("anchorid", anchorId)
        params.put("opType", opType)
        postEnqueue(String.format("https://api.liveapp.example/apiv1/live/anchorFocus?"),
                params,
                object : OkHttpUtil.NetCallBack {
                    override fun onSucceed(json: String) {//success
                        mProcessDialog.dismiss()
                        ShowToast.shortToast("操作成功")
                        // Local state changes only after the server confirms. For example, after
                        // "1" succeeds, isAlreadyConcern becomes true, the label switches, and the
                        // next tap sends "2".
                        anchorDetailBean!!.returnData.isAlreadyConcern = "1" == opType
                        (findViewById(R.id.tv_live_anchor_observe) as TextView).text =if (!anchorDetailBean!!.returnData.isAlreadyConcern)"+关注" else "已关注"
                    }
                    // State and label stay as they were, so a retry sends the same opType.
                    override fun onFailed(reason: String) {//error
                        mProcessDialog.dismiss()
                        ShowToast.shortToast("操作失败")
                    }
                })
    }

    /**
     * 分享
     */
    private fun tryToShare() {
        // Opens the share popup at the bottom of the window; its row taps go to sharedListener.
        val parent = window.decorView
        (sharedPopupWindow as SharedPopupWindow).showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
    /**
     * Forwards results to the share SDK so it can deliver them to the UMShareListener set in
     * sharedListener after the target app returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
