/*
 * Shows one comment in detail: a header built from the comment and video passed in the Intent, or
 * from the Hthumb/Hcontent extras when the video has no returnData, above a paged list of its
 * replies. Replies are written in SendCommentPopup, and onConfirmOp posts them either to the top
 * comment or to a chosen reply, based on isReplyCommenter, which the adapter's click handler sets.
 * Reporting uses two popups in turn: the title-bar options window, then the three-reason window,
 * whose choice goes to sendRequest. pageNo is shared paging state: each successful fetch advances
 * it, and a successful post replaces the list and sets it to 1.
 */
package com.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.adapter.CommentInCommentsListAdapter
import com.alibaba.fastjson.JSON
import com.bean.SendCommentBean
import com.bean.SendCommentCommentBean
import com.bean.VideoDetailBean
import com.utils.ImageUtil
import com.utils.OkHttpUtil
import com.utils.PrintLog
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import com.widget.CircleTextImageView
import com.widget.DrawableTextView
import com.widget.popupwindow.OptionBottomWindow
import com.widget.popupwindow.OptionSendPostWindow
import com.widget.popupwindow.SendCommentPopup

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_comment_details.*

import org.json.JSONObject

import tv.vellalio.app.R

/**
 * 评论详情
 */
class CommentDetailsActivity : TitleBarActivity(), SendCommentPopup.OnDialogListener, OptionBottomWindow.OnDialogListener,OptionSendPostWindow.OnDialogListener {
    /**
     * Maps the reason-window position to the report text, in the same order as threeOps; any
     * position outside 0..2 falls back to the first reason.
     */
    override fun onPostClick(v: View?, pos: Int) {
        when(pos){
            0 -> "恐吓信息"
            1 ->"骚扰谩骂"
            2 ->"反对政治"
            else -> "恐吓信息"
        }.let {
            sendRequest(it)
        }
    }
    /**
     * Posts a report for contentId with type "0". Both callbacks read returnData from the body as
     * the toast text and keep the default text when the body is not JSON or lacks that key.
     */
    private fun sendRequest(content: String) {
        val map = HashMap<String, String>()
        map["cid"] = contentId
        map["type"] = "0"
        map["content"] = content
        // String.format with no arguments returns this literal unchanged, and the trailing "?"
        // adds no query parameters.
        val url = String.format("https://api.service.example/apiv1/home/report?")
        OkHttpUtil.postEnqueueWithRawError(url, map, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                PrintLog.d("POST_RETURN - $json")
                var text = "网络超时"
                try {
                    text = JSONObject(json).getString("returnData")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ShowToast.shortToast(text)
            }

            // The failure reason gets the same parsing, so a JSON error body with returnData is
            // shown, and anything else shows the default text.
            override fun onFailed(reason: String) {
                PrintLog.d("POST_RETURN - $reason")
                var text = "网络超时"
                try {
                    text = JSONObject(reason).getString("returnData")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ShowToast.shortToast(text)
            }
        })
    }

    private var optionPost :OptionSendPostWindow? = null
    private var sendPopupWindow: SendCommentPopup? = null
    private var commentInfo: SendCommentBean.ReturnDataEntity.CommentListEntity? = null
    private var videoInfo: VideoDetailBean? = null
    /**
     * pageSize is sent as the page length on every fetch.
     */
    private var pageSize = 10
    /**
     * The next page to request. It starts at 0, rises by one after each successful fetch, and is
     * set to 1 after a successful post.
     */
    var pageNo = 0
    val commentList = ArrayList<SendCommentCommentBean.ReturnDataEntity.CommentListEntity>()
    /**
     * The "0" defaults are replaced in onCreate by the contentId and catId extras and are then
     * sent with every fetch, post and report.
     */
    private var contentId: String = "0"
    private var catId: String = "0"
    private var optionDropdown :OptionBottomWindow? = null
    /**
     * Filled only when videoInfo has no returnData. In that case they supply the header's preview
     * image and text.
     */
    private var Hthumb: String = ""
    private var Hcontent: String = ""
    override fun isSupportSwipeBack(): Boolean {
        return false
    }
    /**
     * The single option in the title-bar window. Whichever position is tapped, onClick opens the
     * reason window.
     */
    var ops = arrayListOf("举报")
    /**
     * Must stay in the same order as the when branches in onPostClick, since the position chosen
     * here selects the report text there.
     */
    var threeOps = arrayListOf("恐吓信息","骚扰谩骂","反对政治")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_details)
        setTitleBarText("评论详情")
        setTitleBarRight(R.drawable.ic_action_options)
        // The options window is created further down in onCreate. The safe call skips this if it
        // is still null.
        setTitleBarRightClick {
            optionDropdown?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        }
        // All three popups get this activity as their listener, which routes their callbacks to
        // onConfirmOp, onClick and onPostClick.
        sendPopupWindow = SendCommentPopup(this, this)
        optionDropdown =  OptionBottomWindow(this,ops,this)
        optionPost = OptionSendPostWindow(this,threeOps,this)

        contentId = intent.getStringExtra("contentId")
        catId = intent.getStringExtra("catId")
        commentInfo = intent.getParcelableExtra<SendCommentBean.ReturnDataEntity.CommentListEntity>("commentInfo")
        videoInfo = intent.getParcelableExtra<VideoDetailBean>("videoInfo")
        // videoInfo!! means the videoInfo extra must be present. Its returnData then decides
        // whether the header uses the video's own thumb and description or the fallback extras.
        if (videoInfo!!.returnData == null) {
            Hthumb = intent.getStringExtra("Hthumb")
            Hcontent = intent.getStringExtra("Hcontent")
        }
        rv_news_comments_details.layoutManager = GridLayoutManager(mContext, 1)
        val header = LayoutInflater.from(mContext).inflate(R.layout.header_comment_details, rv_news_comments_details, false)
        ImageUtil.loadAvatarImage(commentInfo?.userAvatar, header.findViewById<CircleTextImageView>(R.id.iv_news_comment_avatar_details), R.drawable.iv_avatar)
        header.findViewById<TextView>(R.id.tv_news_comment_name_details).text = commentInfo?.userName
        // createAt is epoch seconds, so it is multiplied by 1000 for Date. For example,
        // "1500000000" becomes 1500000000000 ms. The !! throws if commentInfo or createAt is null.
        header.findViewById<TextView>(R.id.tv_news_comment_time_details).text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(commentInfo?.createAt?.toLong()!! * 1000))
        header.findViewById<TextView>(R.id.tv_news_comment_content_details).text = commentInfo?.content
        header.findViewById<ImageView>(R.id.tv_news_comment_share_details).setOnClickListener {
            ShowToast.shortToast("分享")
        }
        // replyCount and support are shown as received, with no formatting.
        header.findViewById<DrawableTextView>(R.id.tv_news_comment_reply_details_count).text = commentInfo?.replyCount
        header.findViewById<DrawableTextView>(R.id.tv_news_comment_praise_details_count).text = commentInfo?.support
        val thumb: String?
        thumb = if (videoInfo!!.returnData != null) {
            videoInfo?.returnData?.videoDetail?.videoThumb
        } else {
            Hthumb
        }
        ImageUtil.loadImage(thumb, header.findViewById<ImageView>(R.id.iv_comment_detail_preview))
        val content: String?
        content = if (videoInfo!!.returnData != null) {
            videoInfo!!.returnData?.videoDetail?.videoDescription
        } else {
            Hcontent
        }
        header.findViewById<TextView>(R.id.tv_news_details).text = content
        rv_news_comments_details.addHeaderView(header)
        val newsCommentListAdapter = CommentInCommentsListAdapter(mContext, commentList)
        rv_news_comments_details.adapter = newsCommentListAdapter
        // Tapping a reply opens the login screen if no userId is stored. Otherwise it records that
        // reply's commentId so onConfirmOp sends a reply-to-reply, and it puts the reply author's
        // name in the input hint.
        newsCommentListAdapter.setClick { mPosition ->
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))){
                startActivity(Intent(mContext,LoginActivity::class.java))
            }else{
                isReplyCommenter = commentList[mPosition].commentId
                (sendPopupWindow as SendCommentPopup).setHint("[回复 ${commentList[mPosition].userName}:]")
                (sendPopupWindow as SendCommentPopup).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }
        }
        // Opening the input from the bottom bar leaves isReplyCommenter unchanged. Because
        // onConfirmOp resets it to "-1" after every confirm, this normally targets the top
        // comment.
        tv_news_comments_pending_content_details.setOnClickListener {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))){
                startActivity(Intent(mContext,LoginActivity::class.java))
            }else{
                (sendPopupWindow as SendCommentPopup).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }
        }

        // Each load-more request fetches the page at the current pageNo.
        rv_news_comments_details.setLoadDataListener {
            sendRequestToFetchComments()
        }

        // The first fetch runs right away with pageNo 0.
        sendRequestToFetchComments()
    }


    /**
     * The View parameter matches the layout onClick signature and is not read.
     */
    @Suppress("UNUSED_PARAMETER")
    fun usersAccept(view: View) {
        // uid is null when commentInfo is null, and it is passed under the "userId" key either
        // way.
        var uid = commentInfo?.uid
        startActivity(Intent(this,UsersAcceptActivity::class.java).putExtra("userId",uid))
    }

    /**
     * "-1" means the next post replies to the top comment. Any other value is the commentId of the
     * reply being answered.
     */
    private var isReplyCommenter = "-1"
    fun sendRequestToFetchComments() {
        mProcessDialog.setTitle("正在获取回复").showNormal()
            // For example, contentId "12", catId "3", commentId "45", pageNo 0 and pageSize 10
            // give ...?contentId=12&catId=3&commentId=45&pageNo=0&pageSize=10. A null commentId is
            // formatted as "null".
            val url = String.format("https://api.service.example/apiv1/comment?contentId=%s&catId=%s&commentId=%s&pageNo=%d&pageSize=%d", contentId, catId, commentInfo?.commentId, pageNo, pageSize)
            getEnqueue(url, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    mProcessDialog.dismiss()
                    val sendCommentCommentBean = JSON.parseObject(json, SendCommentCommentBean::class.java)
                    // Appends the page to the existing list. Refreshing with a full list happens
                    // only after a post.
                    commentList.addAll(sendCommentCommentBean.returnData.commentList)
                    // Passes the negation of isHasmore, so the argument is true when the server
                    // reports no further pages.
                    rv_news_comments_details.loadMoreComplete(!sendCommentCommentBean.returnData.isHasmore)
                    rv_news_comments_details.adapter.notifyDataSetChanged()
                    // The page number advances only on success, so a failed page is requested
                    // again on the next load-more.
                    pageNo++
                }

                override fun onFailed(reason: String) {
                    mProcessDialog.dismiss()
                    ShowToast.shortToast(reason)
                }
            })

    }

    /**
     * Posts a reply to the top comment, identified by commentInfo's commentId, and requires a
     * stored userId. The success body carries a fresh reply list.
     */
    private fun sendRequestToSendComment(content: String) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))){
            startActivity(Intent(mContext,LoginActivity::class.java))
        }else{
            mProcessDialog.setTitle("正在发表评论").showNormal()
            val map = HashMap<String, String>()
            map["contentId"] = contentId
            map["catId"] = catId
            map["content"] = content
            map["commentId"] = commentInfo!!.commentId
            val url = String.format("https://api.service.example/apiv1/comment?")
            postEnqueue(url, map, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    ShowToast.shortToast("发表评论成功")
                    mProcessDialog.dismiss()
                    // Registers the same load-more listener that onCreate set.
                    rv_news_comments_details.setLoadDataListener {
                        sendRequestToFetchComments()
                    }
                    val sendCommentCommentBean = JSON.parseObject(json, SendCommentCommentBean::class.java)
                    // Clears the list so the server's returned list replaces whatever pages were
                    // loaded before.
                    commentList.clear()
                    commentList.addAll(sendCommentCommentBean.returnData.commentList)
                    rv_news_comments_details.loadMoreComplete(!sendCommentCommentBean.returnData.isHasmore)
                    rv_news_comments_details.adapter.notifyDataSetChanged()
                    // The returned list counts as page 0, so the next load-more requests page 1.
                    pageNo = 1
                    // Scrolls to list position 1 after the refresh.
                    rv_news_comments_details.smoothScrollToPosition(1)
                }

                override fun onFailed(reason: String) {
                    ShowToast.shortToast("发表评论失败")
                    mProcessDialog.dismiss()
                }
            })

        }

    }

    /**
     * Same as sendRequestToSendComment, but also sends replyId, the commentId of the reply being
     * answered. After success it does not scroll.
     */
    private fun sendRequestToSendCommentToComment(content: String, replyId: String) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))){
            startActivity(Intent(mContext,LoginActivity::class.java))
        }else{
            mProcessDialog.setTitle("正在发表评论").showNormal()
            val map = HashMap<String, String>()
            map["contentId"] = contentId
            map["catId"] = catId
            map["content"] = content
            map["commentId"] = commentInfo!!.commentId
            // replyId is the value onConfirmOp passes, which comes from isReplyCommenter.
            map["replyId"] = replyId
            val url = String.format("https://api.service.example/apiv1/comment?")
            postEnqueue(url, map, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    ShowToast.shortToast("发表评论成功")
                    mProcessDialog.dismiss()
                    rv_news_comments_details.setLoadDataListener {
                        sendRequestToFetchComments()
                    }
                    val sendCommentCommentBean = JSON.parseObject(json, SendCommentCommentBean::class.java)
                    commentList.clear()
                    commentList.addAll(sendCommentCommentBean.returnData.commentList)
                    rv_news_comments_details.loadMoreComplete(!sendCommentCommentBean.returnData.isHasmore)
                    rv_news_comments_details.adapter.notifyDataSetChanged()
                    pageNo = 1
                }

                override fun onFailed(reason: String) {
                    ShowToast.shortToast("发表评论失败")
                    mProcessDialog.dismiss()
                }
            })
        }

    }


    /**
     * Called by the options window for any position. After the login check it opens the reason
     * window, whose choice reaches onPostClick.
     */
    override fun onClick(v: View?, pos: Int) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))){
            startActivity(Intent(mContext,LoginActivity::class.java))
        }else{
            optionPost?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Receives the popup's text. If the text is empty or null, only the prompt toast is shown.
     * Otherwise it sends a top-level reply or a reply-to-reply.
     */
    override fun onConfirmOp(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            if (isReplyCommenter == "-1") {
                sendRequestToSendComment(s!!)
            } else {
                sendRequestToSendCommentToComment(s!!, isReplyCommenter)
            }
        } else {
            ShowToast.shortToast("请输入内容")
        }
        // Resets the target in every case, including empty input, so a later post from the bottom
        // bar goes to the top comment.
        isReplyCommenter = "-1"
    }
}
