/*
 * Shows the comments for one content item, whose id, category, share link, title, thumbnail and
 * text arrive as intent extras, and lets the user post, reply, share and report. onCreate reads
 * the extras, wires the list adapter over commentsList, sets up the bottom bar and starts the
 * first paged fetch. Only after that does it build the share, option, report-reason and
 * comment-input popups. Confirmed input comes back through onConfirmOp, which sends a top-level
 * comment or a reply depending on isReplyCommenter. Replying, posting from the bottom bar and
 * reporting first check for a stored userId and open LoginActivity when it is empty.
 */
package com.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.adapter.NewsCommentsAdapter
import com.alibaba.fastjson.JSON
import com.bean.SendCommentBean
import com.bean.VideoDetailBean
import com.lorverex.o2o.socialize.SharedPopupWindow
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.utils.OkHttpUtil
import com.utils.PrintLog
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import com.widget.popupwindow.OptionBottomWindow
import com.widget.popupwindow.OptionSendPostWindow
import com.widget.popupwindow.SendCommentPopup
import kotlinx.android.synthetic.main.activity_general_news.*
import org.json.JSONObject
import tv.vellalio.app.R

/**
 * The activity passes itself as the listener to the option menu, the report-reason menu and the
 * comment input popup built at the end of onCreate.
 */
class StandaloneCommentsActivity : TitleBarActivity(), OptionBottomWindow.OnDialogListener, OptionSendPostWindow.OnDialogListener, SendCommentPopup.OnDialogListener {

    private var optionDropdown: OptionBottomWindow? = null
    private var optionPost: OptionSendPostWindow? = null
    /**
     * This is the zero-based page index sent with each fetch. Each successful fetch increments it,
     * and posting a top-level comment sets it to 1.
     */
    private var pageNo: Int = 0
    private var sendPopupWindow: SendCommentPopup? = null
    var sharedImage: UMImage? = null
    private var sharedPopupWindow: SharedPopupWindow? = null
    /**
     * Each fetch requests this many comments per page.
     */
    private var pageSize = 10
    /**
     * These defaults are replaced in onCreate by the intent extras of the same names.
     */
    private var Hoid = "0"
    private var Hshareurl = ""
    private var Hcatid = "0"
    private var Htitle = ""
    private var Hthumb = ""
    private var Hcontent = ""
    /**
     * Fetches append to this list and a new top-level comment replaces its contents. Adapter click
     * positions index into it, and every change is followed by a notify call on the adapter.
     */
    private var commentsList = arrayListOf<SendCommentBean.ReturnDataEntity.CommentListEntity>()
    /**
     * "-1" means the next confirmed text is a top-level comment. Any other value is the commentId
     * being replied to. onConfirmOp resets it to "-1" after every confirm.
     */
    private var isReplyCommenter = "-1"
    private var web = UMWeb("")
    /**
     * In onClick, position 0 of this menu starts sharing and any other position opens the
     * report-reason menu.
     */
    var ops = arrayListOf("分享", "举报")
    /**
     * These are the report reasons; onPostClick maps a chosen position back to the same strings.
     */
    var threeOps = arrayListOf("恐吓信息", "骚扰谩骂", "反对政治")

    override fun onPostClick(v: View?, pos: Int) {
        // Positions 0 to 2 pick the matching reason, and any other position falls back to the
        // first one.
        val str = when (pos) {
            0 -> "恐吓信息"
            1 -> "骚扰谩骂"
            2 -> "反对政治"
            else -> "恐吓信息"
        }
        sendRequest(str)
    }

    //举报评论
    private fun sendRequest(str: String) {
        // The report sends Hoid as cid, a fixed type of 1 and the reason text as content.
        val params = HashMap<String, String>()
        params.put("cid", Hoid)
        params.put("type", 1.toString())
        params.put("content", str)
        val url = String.format("https://api.app.example/apiv1/home/report?")
        OkHttpUtil.postEnqueueWithRawError(url, params, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                PrintLog.d("POST_RETURN - $json")
                // If the body is not JSON or has no returnData, the toast shows this fallback
                // text. onFailed below parses the reason string the same way.
                var str = "网络超时"
                try {
                    str = JSONObject(json).getString("returnData")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ShowToast.shortToast(str)
            }

            override fun onFailed(reason: String) {
                PrintLog.d("POST_RETURN - $reason")
                var str = "网络超时"
                try {
                    str = JSONObject(reason).getString("returnData")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ShowToast.shortToast(str)
            }
        })
    }

    /**
     * tryToShare fills sharedStr, sharedUrl, sharedTitle and sharedImage just before showing the
     * share popup, and sharedListener reads them.
     */
    var sharedStr = ""

    var sharedUrl = ""

    /**
     * This runs when a platform button in the share popup is tapped. It rebuilds the web object
     * from the shared fields and picks the platform from the tapped view id; unknown ids fall back
     * to WEIXIN.
     */
    var sharedListener = View.OnClickListener {
        sharedPopupWindow!!.dismiss()
        web = UMWeb(sharedUrl)
        web.setTitle(sharedTitle)//标题
        web.setThumb(sharedImage)  //缩略图
        // The description is the content text with a fixed hashtag prefix.
        web.setDescription("#游戏头条#$sharedStr")//描述
        val shareAction = ShareAction(this)
        val platForm = when (it.id) {
            R.id.weixin_rl -> SHARE_MEDIA.WEIXIN
            R.id.friend_rl -> SHARE_MEDIA.WEIXIN_CIRCLE
            R.id.qq_rl -> SHARE_MEDIA.QQ
            R.id.qzone_rl -> SHARE_MEDIA.QZONE
            R.id.sina_rl -> SHARE_MEDIA.SINA
            else -> SHARE_MEDIA.WEIXIN
        }
        shareAction.setPlatform(platForm).setCallback(object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA?) {

            }

            override fun onResult(platform: SHARE_MEDIA) {
                ShowToast.shortToast("分享成功")
                //给服务器发信息，增加分享奖励
                val url = String.format("https://api.app.example/apiv1/Points/shareNews?")
                // The response body is ignored; only a failure shows a toast.
                getEnqueue(url, object : OkHttpUtil.NetCallBack {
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
        }).withMedia(web).share()
    }

    var sharedTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_news)
        setTitleBarText("图集评论")
        setTitleBarRight(R.drawable.ic_action_options)
        // The ?. skips the call while optionDropdown is still null, because it is only assigned at
        // the end of onCreate.
        setTitleBarRightClick { optionDropdown?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0) }
        // 获取所有数据
        Hoid = intent.getStringExtra("Hoid")
        Hshareurl = intent.getStringExtra("Hshareurl")
        Htitle = intent.getStringExtra("Htitle")
        Hcatid = intent.getStringExtra("Hcatid")
        Hthumb = intent.getStringExtra("Hthumb")
        Hcontent = intent.getStringExtra("Hcontent")

        // A span count of 1 lays the comments out in a single column.
        rv_news_comments.layoutManager = GridLayoutManager(mContext, 1)
        val adapter = NewsCommentsAdapter(mContext, commentsList)
        // A tap on a row opens CommentDetailsActivity with the content ids, the tapped comment, an
        // empty VideoDetailBean, the thumbnail and the text.
        adapter.setClick {
            startActivity(Intent(mContext, CommentDetailsActivity::class.java)
                    .putExtra("contentId", Hoid)
                    .putExtra("catId", Hcatid)
                    .putExtra("commentInfo", commentsList[it])
                    .putExtra("videoInfo", VideoDetailBean())
                    .putExtra("Hthumb", Hthumb)
                    .putExtra("Hcontent", Hcontent))
        }
        adapter.setCommentClick {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                // Storing the commentId makes onConfirmOp send a reply instead of a top-level
                // comment.
                isReplyCommenter = commentsList[it].commentId
                (sendPopupWindow as SendCommentPopup).setHint("[回复 " + commentsList[it].userName + ":]")
                (sendPopupWindow as SendCommentPopup).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }
        }
        rv_news_comments.adapter = adapter
        // These handlers use sendPopupWindow and sharedPopupWindow, which are only built below.
        // Taps can only arrive after onCreate returns, by which point both are assigned.
        dealWithComment()
        sendRequestToFetchComments()
        // 底部分享弹窗
        sharedPopupWindow = SharedPopupWindow(this, sharedListener)
        optionDropdown = OptionBottomWindow(this, ops, this)
        optionPost = OptionSendPostWindow(this, threeOps, this)
        sendPopupWindow = SendCommentPopup(this, this)
    }

    override fun onClick(v: View?, pos: Int) {
        // Position 0 shares. Other positions need a stored userId and then show the report
        // reasons.
        when (pos) {
            0 -> tryToShare()
            else -> {
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                    startActivity(Intent(mContext, LoginActivity::class.java))
                } else {
                    optionPost?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
                }
            }
        }
    }

    override fun isSupportSwipeBack(): Boolean {
        // Swipe-back is turned off for this screen.
        return false
    }

    private fun tryToShare() {
        sharedTitle = Htitle
        sharedUrl = Hshareurl
        sharedStr = Hcontent
        // An empty thumbnail uses the bundled default drawable; otherwise the image is built from
        // the Hthumb string.
        sharedImage = if (TextUtils.isEmpty(Hthumb)) {
            UMImage(mContext, R.drawable.ic_share_default)
        } else {
            UMImage(mContext, Hthumb)
        }
        (sharedPopupWindow as SharedPopupWindow).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    private fun dealWithComment() {
        // The collect icon is hidden and deselected, and its handler only shows a toast.
        ll_comment_layout.visibility = View.VISIBLE
        // Tapping this icon scrolls the list to position 1.
        iv_skip_to_news_comments.setOnClickListener { rv_news_comments.smoothScrollToPosition(1) }
        iv_news_comments_collection.visibility = View.GONE
        iv_news_comments_collection.isSelected = false
        iv_news_comments_collection.setOnClickListener { ShowToast.shortToast("收藏") }
        tv_news_comments_share.setOnClickListener { tryToShare() }
        // With a stored userId this opens the input popup. Because isReplyCommenter is normally
        // "-1" here, the text is sent as a top-level comment.
        tv_news_comments_pending_content.setOnClickListener {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                (sendPopupWindow as SendCommentPopup).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }

        }
    }

    fun sendRequestToFetchComments() {
        // The GET sends the content id, category, pageNo and pageSize. With the defaults, the
        // first call asks for page 0 with 10 items.
        mProcessDialog.setTitle("获取图集评论").showNormal()
        val url = String.format("https://api.app.example/apiv1/comment?contentId=%s&catId=%s&pageNo=%d&pageSize=%d", Hoid, Hcatid, pageNo, pageSize)
        getEnqueue(url, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                mProcessDialog.dismiss()
                val sendCommentBean = JSON.parseObject(json, SendCommentBean::class.java)
                // Results are appended, so each load-more adds a page below what is already shown.
                commentsList.addAll(sendCommentBean.returnData.commentList)
                rv_news_comments.adapter.notifyDataSetChanged()
                // isHasmore is inverted because loadMoreComplete takes "no more data". For
                // example, isHasmore false passes true.
                rv_news_comments.loadMoreComplete(!sendCommentBean.returnData.isHasmore)
                pageNo++
                rv_news_comments.setLoadDataListener { sendRequestToFetchComments() }
            }

            override fun onFailed(reason: String) {
                mProcessDialog.dismiss()
                ShowToast.shortToast(reason)
                // On failure pageNo is left unchanged, so the next load-more asks for the same
                // page again.
                rv_news_comments.loadMoreComplete(false)
            }
        })
    }

    /**
     * This posts contentId, catId and content without a commentId. The response carries a comment
     * list that replaces the current one.
     */
    private fun sendRequestToThemeComment(commentContent: String) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            mProcessDialog.setTitle("正在发表评论").showNormal()
            val params = HashMap<String, String>()
            params.put("contentId", Hoid)
            params.put("catId", Hcatid)
            params.put("content", commentContent)
            val url = String.format("https://api.app.example/apiv1/comment?")
            postEnqueue(url, params, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    ShowToast.shortToast("发表评论成功")
                    mProcessDialog.dismiss()
                    rv_news_comments.setLoadDataListener { sendRequestToFetchComments() }
                    val sendCommentBean = JSON.parseObject(json, SendCommentBean::class.java)
                    val preSize = commentsList.size
                    commentsList.clear()
                    // Removal is notified with the old size before the insertion with the new
                    // size, so the adapter sees both changes.
                    rv_news_comments.adapter.notifyItemRangeRemoved(0, preSize)
                    commentsList.addAll(sendCommentBean.returnData.commentList)
                    rv_news_comments.adapter.notifyItemRangeInserted(0, commentsList.size)
                    rv_news_comments.loadMoreComplete(!sendCommentBean.returnData.isHasmore)
                    // The fetched page counter restarts here. For example, after three load-mores
                    // pageNo was 3; now the list holds only the returned comments and the next
                    // load-more asks for page 1.
                    pageNo = 1
                    rv_news_comments.smoothScrollToPosition(0)
                }

                override fun onFailed(reason: String) {
                    ShowToast.shortToast("发表评论失败")
                    mProcessDialog.dismiss()
                }
            })
        }
    }

    /**
     * This sends the same fields plus the commentId being replied to. On success it only shows a
     * toast and refreshes the adapter; commentsList itself is not reloaded.
     */
    private fun sendRequestToSendComment(commentContent: String, commentId: String) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            mProcessDialog.setTitle("正在发表评论").showNormal()
            val params = HashMap<String, String>()
            params.put("contentId", Hoid)
            params.put("catId", Hcatid)
            params.put("content", commentContent)
            params.put("commentId", commentId)
            val url = String.format("https://api.app.example/apiv1/comment?")
            postEnqueue(url, params, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    ShowToast.shortToast("发表评论成功")
                    mProcessDialog.dismiss()
                    rv_news_comments.adapter.notifyDataSetChanged()
                }

                override fun onFailed(reason: String) {
                    ShowToast.shortToast("发表评论失败")
                    mProcessDialog.dismiss()
                }
            })
        }
    }

    override fun onConfirmOp(commentStr: String?) {
        // Null or empty text only shows a prompt, and nothing is sent.
        if (!TextUtils.isEmpty(commentStr)) {
            if (("-1" == isReplyCommenter)) {
                sendRequestToThemeComment(commentStr!!)
            } else {
                sendRequestToSendComment(commentStr!!, isReplyCommenter)
            }
        } else {
            ShowToast.shortToast("请输入内容")
        }
        // The reset runs on every confirm, including empty input, so a later post from the bottom
        // bar is a top-level comment.
        isReplyCommenter = "-1"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results returned to this activity are forwarded to UMShareAPI so the share SDK can
        // finish handling the share on the target platform.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
