/*
 * Shows one video's detail screen. It loads the detail by id, plays the video in an embedded
 * player, and lets the user comment, reply, like or dislike, subscribe to the provider, collect,
 * share and report. onCreate reads videoId from the intent, builds the share, option, report and
 * comment popups, then requests the detail, whose reply goes to a helper callback that receives
 * this activity. Later actions read and change the shared videoDetailBean and refresh views in
 * header or the comment bar, so they rely on the detail having loaded first. Most write actions
 * check for a stored userId and open the login screen when it is empty.
 */
package com.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.bean.SendCommentBean
import com.bean.VideoDetailBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.lorverex.o2o.socialize.SharedPopupWindow
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.utils.OkHttpUtil
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import com.widget.AutoRecyclerView
import com.widget.DrawableTextView
import com.widget.VideoPlayerNormal
import com.widget.popupwindow.OptionBottomWindow
import com.widget.popupwindow.OptionSendPostWindow
import com.widget.popupwindow.SendCommentPopup

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard

import org.json.JSONObject

import tv.vellalio.app.R

/**
 * Implements three popup listener interfaces so the comment popup and both option windows report
 * their results straight back to this activity.
 */
class VideoPlayActivity : TitleBarActivity(), SendCommentPopup.OnDialogListener, OptionBottomWindow.OnDialogListener, OptionSendPostWindow.OnDialogListener {




    /**
     * Maps the chosen position in the report-reason window to the reason text sent to the server.
     * Positions 0, 1 and 2 give the same three strings held in threeOps, in the same order, and
     * any other position falls back to the first reason; for example pos 1 sends the second entry
     * of threeOps.
     */
    override fun onPostClick(v: View?, pos: Int) {
        var reportString = when (pos) {
            0 -> {
                "恐吓信息"
            }
            1 -> {
                "骚扰谩骂"
            }
            2 -> {
                "反对政治"
            }


            else -> {
                "恐吓信息"
            }
        }


        sendRequest(reportString)
    }

   /**
    * Posts a report for the current videoId with the chosen reason text and a fixed type value.
    * The reply goes to SendRequestCallback, which only toasts or logs and does not touch the
    * activity.
    */
   private  fun sendRequest(content: String) {
        val params = HashMap<String, String>()
        params["cid"] = videoId
        params["type"] = "2"
        params["content"] = content
        val url = String.format("https://api.videoapp.example/apiv1/home/report?")
        OkHttpUtil.postEnqueueWithRawError(url, params, SendRequestCallback())
    }

    /**
     * Nested rather than inner, so it holds no reference to the activity and cannot reach its
     * views. A status of 0 means the report was accepted; any other status asks the user to report
     * again.
     */
    class SendRequestCallback : OkHttpUtil.NetCallBack {

        override fun onSucceed(json: String) {
            try {
                val jsonObject = JSONObject(json)
                val status = jsonObject.getInt("status")
                when (status) {
                    0 -> {
                        ShowToast.shortToast("已举报")
                    }
                    else -> {
                        ShowToast.shortToast("请重新举报")
                    }
                }
            } catch (e: Exception) {
                // A reply that is not JSON or lacks an integer status lands here and is only
                // logged through onFailed, with no toast for the user.
                onFailed(e.toString())
            }

        }

        override fun onFailed(reason: String) {
            Log.i("VideoPlayActivity", "错误：" + reason)
        }

    }


    /**
     * Handles the options window built from ops. Position 0 opens the share popup; any other
     * position opens the report-reason window, but only for a logged-in user, and without a stored
     * userId the login screen opens instead.
     */
    override fun onClick(v: View?, pos: Int) {

        if (pos == 0) {
            (sharedPopupWindow as SharedPopupWindow).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

        } else {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                //进入登录页
                startActivity(Intent(mContext, LoginActivity::class.java))
                return
            } else {
                optionPost?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

            }
        }

    }

    /**
     * 评论点击确认发送响应事件
     *
     * @param value
     */
    override fun onConfirmOp(value: String?) {
        // Empty or null input only shows a hint toast. Otherwise isReplyCommenter picks the
        // endpoint: the sentinel -1 means a comment on the video itself, and any other value is
        // used as the id of the comment being replied to.
        if (!TextUtils.isEmpty(value)) {
            if ("-1" == isReplyCommenter) {//是否普通评论
                sendRequestToThemeComment(value!!)//评论主题
            } else {
                sendRequestToSendComment(value!!, isReplyCommenter)//评论某一个人
            }
        } else {
            ShowToast.shortToast("请输入内容")
        }
        // Reset on every confirm, empty input included, so a later plain comment is not sent as a
        // reply to a stale comment id.
        isReplyCommenter = "-1"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        setTitleBarRight(R.drawable.ic_action_options)
        // The title-bar action opens the share/report options window at the bottom of the screen.
        setTitleBarRightClick(View.OnClickListener { optionDropdown?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0) })
        // Stops any video left playing elsewhere before this screen's player is set up.
        JCVideoPlayerStandard.releaseAllVideos()
        setTitleBarText("视频详情")
        findViewById<VideoPlayerNormal>(R.id.video_player).backButton.visibility = View.VISIBLE
        // The id arrives as an intent extra; sendRequest below finishes the screen when it is
        // empty or still 0.
        videoId = intent.getStringExtra("videoId")
        sharedPopupWindow = SharedPopupWindow(this,VideoPlayActivitySharedListener(this))
        optionDropdown = OptionBottomWindow(this, ops, this)
        optionPost = OptionSendPostWindow(this,threeOps,this)
        sendPopupWindow = SendCommentPopup(this, this)
        // The detail request is started last, after all popups have been built.
        sendRequest()
    }


    /**
     * Opts this screen out of swipe-back.
     */
    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    /**
     * Reacts to rotation using requestedOrientation rather than newConfig. Landscape adds the
     * fullscreen window flag; portrait clears it and binds the player's back button to finish the
     * screen. The title bar is hidden in both cases.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val handler = Handler(Looper.getMainLooper())
        handler.removeCallbacks(preRunnable)
        this.preRunnable = OnConfigurationChangedRunnable

        if (this.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) //设置无标题,全屏
            setTitleBarVisibility(View.GONE)
        } else {

            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setTitleBarVisibility(View.GONE)
            findViewById<VideoPlayerNormal>(R.id.video_player).backButton.visibility = View.VISIBLE
            findViewById<VideoPlayerNormal>(R.id.video_player).backButton.setOnClickListener {
                finish()
            }

        }
    }

    /**
     * List header holding the like, dislike and subscribe views; every update to it uses safe
     * calls, so changes are skipped while it is null.
     */
    var header: View? = null
    lateinit var recVideoList: ArrayList<VideoDetailBean.ReturnDataEntity.RecommendVideoEntity>
    lateinit var recCommentList: ArrayList<SendCommentBean.ReturnDataEntity.CommentListEntity>

    /**
     * 0 doubles as the no-id value checked in sendRequest.
     */
    var videoId: String = "0"
    var catId: String = "0"
    /**
     * pageNo and pageSize go straight into the comment query; with the defaults the first request
     * asks for page 0 with 10 comments.
     */
    var pageNo: Int = 0
    private var pageSize: Int = 10
    /**
     * Filled once the detail loads; the action methods dereference it with !!, so they must not
     * run before that.
     */
    var videoDetailBean: VideoDetailBean? = null
    /**
     * -1 means the next confirmed comment is on the video; any other value is taken as the id of
     * the comment being replied to, and onConfirmOp resets it.
     */
    var isReplyCommenter: String = "-1"//-1，不是;其他，是评论
    var sharedPopupWindow: SharedPopupWindow? = null
    var sendPopupWindow: SendCommentPopup? = null
    private var preRunnable: Runnable? = null
    private var optionDropdown: OptionBottomWindow? = null
    private var optionPost: OptionSendPostWindow? = null
    /**
     * Runs in declaration order after the properties above, so both lateinit lists exist before
     * any other code can read them.
     */
    init {
        this.recVideoList=ArrayList()
        this.recCommentList=ArrayList()

    }
    var web = UMWeb("")
    /**
     * Order matters: onClick treats index 0 as share and any other index as report.
     */
    var ops: java.util.ArrayList<String> = arrayListOf("分享", "举报")
    /**
     * Indices here match the positions decoded in onPostClick.
     */
    var threeOps: java.util.ArrayList<String> = arrayListOf("恐吓信息", "骚扰谩骂","反对政治")

    var sharedTitle:String=""
    var sharedStr:String=""
    var sharedUrl:String=""
    var sharedImage:UMImage?=null
    /**
     * Only closes the share popup.
     */
    var sharedListener: View.OnClickListener = View.OnClickListener {
        sharedPopupWindow?.dismiss()
    }


    /**
     * An empty id or the default 0 means no video was passed, so the screen shows a toast and
     * finishes without a request. Otherwise a progress dialog is shown and the detail reply is
     * handed to SendRequestCallback2 together with this activity.
     */
    private fun sendRequest() {
        if (TextUtils.isEmpty(videoId) || "0".equals(videoId)) {
            ShowToast.shortToast("视频ID无效")
            finish()
        } else {
            mProcessDialog.setTitle("准备视频信息").showNormal()
            findViewById<VideoPlayerNormal>(R.id.video_player).backButton.visibility = View.VISIBLE
            val url = String.format("https://api.videoapp.example/apiv1/video/detail?id=%s", videoId)
            getEnqueue(url, SendRequestCallback2(this))
        }

    }


    /**
     * Reveals and wires the bottom comment bar. It reads videoDetailBean with !!, so it belongs
     * after the detail has loaded.
     */
    fun dealWithComment() {
        findViewById<View>(R.id.ll_comment_layout).visibility = View.VISIBLE
        // Scrolls to the position two past the count of recommended videos; with 5 recommended
        // videos that is position 7.
        findViewById<ImageView>(R.id.iv_skip_to_news_comments).setOnClickListener { findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).smoothScrollToPosition(this.recVideoList.size + 2) }
        // The collect icon is selected for any collection flag other than 0.
        findViewById<ImageView>(R.id.iv_news_comments_collection).isSelected = !"0".equals(videoDetailBean!!.returnData!!.videoDetail.videoAlreadycollection)
        findViewById<ImageView>(R.id.iv_news_comments_collection).setOnClickListener {
            // The flag is read at click time, so each tap toggles against the latest state that
            // sendRequestToConcern wrote back.
            if ("0".equals(videoDetailBean!!.returnData!!.videoDetail.videoAlreadycollection)) {//未收藏，则收藏
                sendRequestToConcern("1")
            } else {//已经收藏，取消收藏
                sendRequestToConcern("0")
            }

        }
        findViewById<ImageView>(R.id.tv_news_comments_share).setOnClickListener {
            (sharedPopupWindow as SharedPopupWindow).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)


        }
        // Tapping the comment hint opens the input popup only for a logged-in user.
        findViewById<TextView>(R.id.tv_news_comments_pending_content).setOnClickListener {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                //进入登录页
                startActivity(Intent(mContext, LoginActivity::class.java))
                return@setOnClickListener
            } else {
                (sendPopupWindow as SendCommentPopup).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

            }
        }

    }


    /**
     * 请求评论
     */
    fun sendRequestToFetchComments() {

        // All filters travel in the query string; for example videoId 15, catId 3 and the defaults
        // give contentId=15, catId=3, pageNo=0 and pageSize=10.
        val url = String.format("https://api.videoapp.example/apiv1/comment?contentId=%s&catId=%s&pageNo=%d&pageSize=%d", videoId, catId, pageNo, pageSize)
        getEnqueue(url, FetchCommentsCallback(this))
    }



    /**
     * 评论主题
     */
    private fun sendRequestToThemeComment(commentContent: String) {

        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {//未登录
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            // The dialog stays up until the comment callback dismisses it.
            mProcessDialog.setTitle("正在发表评论").showNormal()
            val params = HashMap<String, String>()
            params.put("contentId", videoId)
            params.put("catId", catId)
            params.put("content", commentContent)
            val url = String.format("https://api.videoapp.example/apiv1/comment?", videoId, catId, commentContent)
            postEnqueue(url, params, VideoThemeCommentCallback(this))
        }
    }

    /**
     * Inner, so it can reach the progress dialog, popup and views of the activity. Status 0 is
     * success; any other status shows the server's info text.
     */
    inner class ThemeCommentCallback : OkHttpUtil.NetCallBack {

        override fun onSucceed(json: String) {
            try {
                val jsonObject = JSONObject(json)
                val status = jsonObject.getInt("status")
                when (status) {
                    0 -> {
                        ShowToast.shortToast("发表评论成功")
                    }
                    else -> {
                        ShowToast.shortToast(jsonObject.getString("info"))
                    }
                }
            } catch (e: Exception) {
                onFailed(e.toString())
            }
            // These steps sit after the try, so they run for success, server refusal and parse
            // errors alike: the dialog and popup close, comments are fetched again and the hint
            // text is reset.
            mProcessDialog.dismiss()
            sendPopupWindow?.dismiss()
            sendRequestToFetchComments()
            findViewById<TextView>(R.id.tv_news_comments_pending_content).text = "说点什么"


        }

        /**
         * A network failure keeps the comment popup open, unlike the success path.
         */
        override fun onFailed(reason: String) {
            ShowToast.shortToast("发表评论失败")
            mProcessDialog.dismiss()
            findViewById<TextView>(R.id.tv_news_comments_pending_content).text = "说点什么"
        }
    }

    /**
     * 评论某个人
     *
     * @param commentContent
     * @param commentId
     */
    private fun sendRequestToSendComment(commentContent: String, commentId: String) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {//未登录
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            mProcessDialog.setTitle("正在发表评论").showNormal()
            val params = HashMap<String, String>()
            params.put("contentId", videoId)
            params.put("catId", catId)
            params.put("content", commentContent)
            // A reply carries the same fields as a plain comment plus the id of the comment being
            // answered.
            params.put("commentId", commentId)

            val url = String.format("https://api.videoapp.example/apiv1/comment?")
            postEnqueue(url, params, object : OkHttpUtil.NetCallBack {

                // Any reply counts as success here; the list adapter is only told to redraw, and
                // no new comment page is fetched.
                override fun onSucceed(json: String) {
                    ShowToast.shortToast("发表评论成功")
                    mProcessDialog.dismiss()
                    findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).adapter.notifyDataSetChanged()

                }

                override fun onFailed(reason: String) {

                    ShowToast.shortToast("发表评论失败")
                    mProcessDialog.dismiss()
                }
            })
        }
    }

    /**
     * act 1 adds a like, any other value adds a dislike. On success the local bean and header
     * views are updated directly instead of reloading the detail.
     */
    fun sendRequestToPraiseOrCai(act: String) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {//未登录
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            val url = String.format("https://api.videoapp.example/apiv1/video/addTopstep?act=%s&vid=%s&typeid=%s", act, videoId, "2")
            getEnqueue(url, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    if ("1".equals(act)) {//点赞
                        videoDetailBean!!.returnData.videoDetail.isVideoAlreadyPrider = true
                        // Counts are stored as strings, so each change parses, adjusts and writes
                        // back; 12 likes become 13. A non-numeric count makes parseInt throw
                        // NumberFormatException.
                        videoDetailBean!!.returnData.videoDetail.videoPrides = (Integer.parseInt(videoDetailBean!!.returnData.videoDetail.videoPrides) + 1).toString()
                        header?.findViewById<DrawableTextView>(R.id.tv_video_play_zan)?.text = videoDetailBean!!.returnData.videoDetail.videoPrides
                        header?.findViewById<DrawableTextView>(R.id.tv_video_play_zan)?.isSelected = videoDetailBean!!.returnData.videoDetail.isVideoAlreadyPrider

                        //点赞的同时判断踩有没有点过，如果点过就要取消踩，将取消的踩的个数参数刷新
                        if (videoDetailBean!!.returnData.videoDetail.isVideoAlreadyUnPrider) {//已经点过踩了，点赞的同时还要对踩进行
                            videoDetailBean!!.returnData.videoDetail.isVideoAlreadyUnPrider = false
                            videoDetailBean!!.returnData.videoDetail.videoUnPrides = (Integer.parseInt(videoDetailBean!!.returnData.videoDetail.videoUnPrides) - 1).toString()
                            header?.findViewById<DrawableTextView>(R.id.tv_video_play_cai)?.text = videoDetailBean!!.returnData.videoDetail.videoUnPrides
                            header?.findViewById<DrawableTextView>(R.id.tv_video_play_cai)?.isSelected = videoDetailBean!!.returnData.videoDetail.isVideoAlreadyUnPrider
                        }
                    } else {//踩
                        videoDetailBean!!.returnData.videoDetail.isVideoAlreadyUnPrider = true
                        videoDetailBean!!.returnData.videoDetail.videoUnPrides = (Integer.parseInt(videoDetailBean!!.returnData.videoDetail.videoUnPrides) + 1).toString()
                        header?.findViewById<DrawableTextView>(R.id.tv_video_play_cai)?.text = videoDetailBean!!.returnData.videoDetail.videoUnPrides
                        header?.findViewById<DrawableTextView>(R.id.tv_video_play_cai)?.isSelected = videoDetailBean!!.returnData.videoDetail.isVideoAlreadyUnPrider
                        //踩的同时判断赞有没有点过，如果点过就要取消赞，将取消的赞的个数参数刷新
                        if (videoDetailBean!!.returnData.videoDetail.isVideoAlreadyPrider) {//已经点过赞了，点踩的同时还要对***赞***进行
                            videoDetailBean!!.returnData.videoDetail.isVideoAlreadyPrider = false
                            videoDetailBean!!.returnData.videoDetail.videoPrides = (Integer.parseInt(videoDetailBean!!.returnData.videoDetail.videoPrides) - 1).toString()
                            header?.findViewById<DrawableTextView>(R.id.tv_video_play_zan)?.text = videoDetailBean!!.returnData.videoDetail.videoPrides
                            header?.findViewById<DrawableTextView>(R.id.tv_video_play_zan)?.isSelected = videoDetailBean!!.returnData.videoDetail.isVideoAlreadyPrider

                        }
                    }
                    ShowToast.shortToast("操作成功")


                }

                override fun onFailed(reason: String) {
                    ShowToast.shortToast("操作失败")
                }
            })
        }
    }

    /**
     * Undoes a like or dislike. The request carries only the video id and type, so act only
     * decides which local flag and counter are cleared: act 1 lowers the like count, for example
     * 13 to 12, and anything else lowers the dislike count.
     */
    fun sendRequestToNotPraiseOrCai(act: String) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {//未登录
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {

            val url = String.format("https://api.videoapp.example/apiv1/video/delTopstep?vid=%s&typeid=%s", videoId, "2")
            getEnqueue(url, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    if ("1".equals(act)) {//点赞
                        videoDetailBean!!.returnData.videoDetail.isVideoAlreadyPrider = false
                        videoDetailBean!!.returnData.videoDetail.videoPrides = (Integer.parseInt(videoDetailBean!!.returnData.videoDetail.videoPrides) - 1).toString()
                        header?.findViewById<DrawableTextView>(R.id.tv_video_play_zan)?.text = videoDetailBean!!.returnData.videoDetail.videoPrides
                        header?.findViewById<DrawableTextView>(R.id.tv_video_play_zan)?.isSelected = videoDetailBean!!.returnData.videoDetail.isVideoAlreadyPrider
                    } else {
                        videoDetailBean!!.returnData.videoDetail.isVideoAlreadyUnPrider = false
                        videoDetailBean!!.returnData.videoDetail.videoUnPrides = (Integer.parseInt(videoDetailBean!!.returnData.videoDetail.videoUnPrides) - 1).toString()
                        header?.findViewById<DrawableTextView>(R.id.tv_video_play_cai)?.text = videoDetailBean!!.returnData.videoDetail.videoUnPrides
                        header?.findViewById<DrawableTextView>(R.id.tv_video_play_cai)?.isSelected = videoDetailBean!!.returnData.videoDetail.isVideoAlreadyUnPrider

                    }
                    ShowToast.shortToast("操作成功")


                }

                override fun onFailed(reason: String) {
                    ShowToast.shortToast("操作失败")
                }
            })
        }
    }

    /**
     * Subscribes to the video's provider by its id; on success the header button shows the
     * subscribed label and is marked selected.
     */
    fun sendRequestToSubscribe() {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {//未登录
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            mProcessDialog.setTitle("正在添加关注").showWithCancel()
            val params = HashMap<String, String>()
            params.put("anchorid", videoDetailBean!!.returnData.videoDetail.videoProvidersId)
            val url = String.format("https://api.videoapp.example/apiv1/subscription/addsubscibe?")
            postEnqueue(url, params, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {

                    mProcessDialog.dismiss()
                    header?.findViewById<DrawableTextView>(R.id.tv_video_play_subscribe)?.text = "已关注"
                    videoDetailBean!!.returnData.videoDetail.isVideoAlreadySubscibe = true
                    header?.findViewById<DrawableTextView>(R.id.tv_video_play_subscribe)?.isSelected = videoDetailBean!!.returnData.videoDetail.isVideoAlreadySubscibe
                    ShowToast.shortToast("操作成功")


                }

                override fun onFailed(reason: String) {
                    mProcessDialog.dismiss()
                    ShowToast.shortToast("订阅失败")
                }
            })
        }

    }

    /**
     * Reverse of sendRequestToSubscribe: on success it restores the follow label and clears the
     * selected state.
     */
    fun sendRequestToUnsubscribe() {
        mProcessDialog.setTitle("正在取消关注").showWithCancel()
        val params = HashMap<String, String>()
        params.put("anchorid", videoDetailBean!!.returnData.videoDetail.videoProvidersId)
        val url = String.format("https://api.videoapp.example/apiv1/subscription/delsubscibe?")
        postEnqueue(url, params, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String?) {
                mProcessDialog.dismiss()
                header?.findViewById<DrawableTextView>(R.id.tv_video_play_subscribe)?.text = "+关注"
                videoDetailBean!!.returnData.videoDetail.isVideoAlreadySubscibe = false
                header?.findViewById<DrawableTextView>(R.id.tv_video_play_subscribe)?.isSelected = videoDetailBean!!.returnData.videoDetail.isVideoAlreadySubscibe
                ShowToast.shortToast("操作成功")
            }

            override fun onFailed(reason: String?) {
                mProcessDialog.dismiss()
                ShowToast.shortToast("操作失败")
            }
        })

    }

    /**
     * 收藏视频OP=1表示添加收藏
     * op=0表示取消收藏
     *
     * @param opType
     */
    private fun sendRequestToConcern(opType: String) {

        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {//未登录
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            // The dialog title switches between add and cancel wording by opType.
            mProcessDialog.setTitle("正在" + (if ("1".equals(opType)) "添加" else "取消") + "收藏").showNormal()
            val params = HashMap<String, String>()
            // All data goes in the query string, so the posted params map stays empty.
            val url = String.format("https://api.videoapp.example/apiv1/video/collection?id=%s&opType=%s&catid=%s&typeid=%s", videoId, opType, catId, "2")
            postEnqueue(url, params, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    mProcessDialog.dismiss()
                    ShowToast.shortToast("操作成功")
                    // Writes back 1 for opType 1 and 0 otherwise, keeping the collect icon and the
                    // next toggle in dealWithComment consistent.
                    videoDetailBean!!.returnData.videoDetail.videoAlreadycollection = if ("1".equals(opType)) "1" else "0"
                    findViewById<ImageView>(R.id.iv_news_comments_collection).isSelected = !"0".equals(videoDetailBean!!.returnData.videoDetail.videoAlreadycollection)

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
        // Coming back to the screen resumes a paused video by clicking the player's start button;
        // in any other state every video is released.
        if (JCVideoPlayer.CURRENT_STATE_PAUSE == findViewById<VideoPlayerNormal>(R.id.video_player).mCurrentState) {
            findViewById<VideoPlayerNormal>(R.id.video_player).startButton?.performClick()

        } else {
            JCVideoPlayerStandard.releaseAllVideos()

        }
        // The title bar is hidden each time the screen resumes.
        mTitleBar.setVisibility(View.GONE)

        Log.e("\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c", "onResume")
    }

    override fun onPause() {
        super.onPause()

        // A playing video is paused by clicking its start button, which onResume then picks up
        // through the paused state; otherwise all videos are released.
        if (JCVideoPlayer.CURRENT_STATE_PLAYING == findViewById<VideoPlayerNormal>(R.id.video_player).mCurrentState) {
            findViewById<VideoPlayerNormal>(R.id.video_player).startButton.performClick()

        } else {
            JCVideoPlayerStandard.releaseAllVideos()

        }
    }


    override fun onStart() {
        super.onStart()
    }


    override fun onDestroy() {
        super.onDestroy()

        // Releases every player through the library's static call so playback does not outlive the
        // screen.
        JCVideoPlayerStandard.releaseAllVideos()


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the Umeng share SDK so that shares or logins it started can report
        // back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)


    }


    override fun onBackPressed() {

        // In landscape the back key first leaves fullscreen through the player's fullscreen button
        // instead of closing the screen; in portrait the screen closes and the comment popup is
        // dismissed.
        if (this.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏
            findViewById<VideoPlayerNormal>(R.id.video_player).fullscreenButton.performClick()
            Log.e("VideoPlayActivity", "\u6267\u884c\u5b8c\u4e86\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002")
        } else {//竖屏

            super.onBackPressed()
            sendPopupWindow?.dismiss()
            Log.e("VideoPlayActivity", "\u6267\u884c\u5b8c\u4e86\uff1f\uff1f\uff1f\uff1f\uff1f\u8d70\u7684else\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002")

        }


    }

    /**
     * Only logs; resuming playback is left to onResume.
     */
    override fun onRestart() {
        super.onRestart()
        Log.e("VideoPlayActivity", "\u3002\u3002\u3002\u3002onRestart\u3002\u3002\u3002\u3002\u3002\u3002\u3002")
    }




}
