/*
 * Shows one news article: the launching Intent supplies its fields, a WebView inside the comment
 * list's header loads the page, and HTTP requests fetch like and dislike counts, related articles
 * and pages of comments. Network callbacks write into shared fields such as newsDetailBean,
 * relatedNewsList, commentsList and pageNo, and later click handlers read those fields. The like,
 * dislike, collection and comment controls therefore rely on newsDetailBean being filled by the
 * detail request first. The activity is the listener for three popups: the options menu (share or
 * report), the report reasons and the comment input. isReplyCommenter carries the reply target
 * from a list click to the input popup's confirm, and links tapped inside the page are routed to
 * other screens by jumpTo instead of loading in place.
 */
package com.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.adapter.NewsCommentsAdapter
import com.alibaba.fastjson.JSON
import com.bean.JumpToBean
import com.bean.NewsDetailBean
import com.bean.RelatedNewsBean
import com.bean.SendCommentBean
import com.bean.VideoDetailBean
import com.lorverex.o2o.socialize.SharedPopupWindow
import com.google.android.flexbox.FlexboxLayout
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.utils.DisplayUtil
import com.utils.OkHttpUtil
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import com.widget.AutoRecyclerView
import com.widget.DrawableTextView
import com.widget.popupwindow.OptionBottomWindow
import com.widget.popupwindow.OptionSendPostWindow
import com.widget.popupwindow.SendCommentPopup
import com.widget.view.ShowImageWebView
import tv.vellalio.app.R

/**
 * Implements three popup callbacks that arrive as different methods: onClick from the options
 * menu, onPostClick from the report reasons and onConfirmOp from the comment input.
 */
class GeneralNewsActivity : TitleBarActivity(), OptionBottomWindow.OnDialogListener
        , SendCommentPopup.OnDialogListener, OptionSendPostWindow.OnDialogListener {
    // Stays null until sendRequestToGetInfo succeeds. The like and dislike handlers return early
    // while it is null, and dealWithComment and the vote and collection callbacks use !! because
    // they only run after it is set.
    private var newsDetailBean: NewsDetailBean? = null               /*获取资讯详情*/
    // Holds the last parsed related-news response; its items are copied into relatedNewsList,
    // which click handlers index.
    private var relatedNewsBean: RelatedNewsBean? = null             /*相关资讯*/
    // Filled in jumpTo's success callback just before another instance of this screen is started
    // from it.
    private var jumpToBean: JumpToBean? = null                       /*跳转到文章*/
    private var header: ViewGroup? = null                            /*RecyclerView的顶部视图*/
    // Created only in onCreate's else branch, after Hurl passed its check. Handlers cast it to
    // non-null before showing it.
    private var sendPopupWindow: SendCommentPopup? = null            /*发表评论的弹窗*/
    var sharedPopupWindow: SharedPopupWindow? = null                 /*分享弹窗*/
    // Both option windows are built with this activity as their listener, so their clicks come
    // back to onClick and onPostClick.
    private var optionDropdown: OptionBottomWindow? = null         /*标题的弹窗*/
    private var optionPost: OptionSendPostWindow? = null           /*举报原因的弹窗*/
    var sharedImage: UMImage? = null                                 /*分享的图标*/

    // Sent as the pageSize query parameter on every comment request.
    private var pageSize = 10                                        /*RecyclerView加载的每页数量*/
    // Starts at 0 and grows only after a successful fetch, so a failed page is requested again on
    // the next load-more.
    var pageNo: Int = 0                                              /*RecyclerView加载的当前页码*/
    // Set to true in onCreate and read with a non-null cast by MyWebViewClient, which decides from
    // it whether tapped links go to jumpTo.
    private var isFirst: Boolean? = null                             /*判断是否是第一次跳转！*/

    // Defaults to "0". sendRequestToGetInfo and sendRequestToGetRelated treat "0" or an empty
    // value as invalid and finish the screen.
    private var Hoid = "0"                                           /*视频或资讯的id*/
    private var Hurl = ""                                            /*视频或资讯的url*/
    private var Hshareurl = ""                                       /*视频或资讯的分享地址*/
    // Sent as catId with comments, reports and collections, and as the only parameter of the
    // related-news request.
    private var Hcatid = "0"                                         /*资讯所在的专区分类*/
    private var Htitle = ""                                          /*视频或资讯的标题*/
    private var Hthumb = ""                                          /*图片地址*/
    // Comma-separated; onCreate adds one tag chip per piece.
    private var Htags = ""                                           /*资讯的标签*/
    private var Hcontent = ""                                        /*视频或资讯的内容*/

    var Handler: Handler = Handler()
    // A related item's position here is stored as the tag of its TextView, and
    // relatedNewsClickListener reads it back.
    private var relatedNewsList = ArrayList<RelatedNewsBean.ReturnDataEntity.RelatedNewsEntity>()/*相关资讯的数据列表*/
    // The same list instance is handed to NewsCommentsAdapter, so appending here and then
    // notifying the adapter is how new comments appear.
    var commentsList = arrayListOf<SendCommentBean.ReturnDataEntity.CommentListEntity>()/*评论的数据列表*/
    // Set from a comment's id by the adapter's comment click. onConfirmOp reads it to pick the
    // request and then resets it to "-1".
    private var isReplyCommenter = "-1"                              /*被回复评论的ID，-1表示主题评论*/


    // Rebuilt by tryToShare each time before the share popup is shown. It is not private.
    var web = UMWeb("")
    // 分享  举报
    var ops = arrayListOf("分享", "举报")
    // 恐吓信息，骚扰谩骂，反对政治
    var threeOps = arrayListOf("恐吓信息", "骚扰谩骂", "反对政治")

    // Maps the chosen position to a report label. Any position other than 0, 1 or 2 falls back to
    // the first label.
    override fun onPostClick(v: View?, pos: Int) {

        var reportString = when (pos) {
            0 -> "恐吓信息"
            1 -> "骚扰谩骂"
            2 -> "反对政治"
            else -> "恐吓信息"
        }
        sendRequest(reportString)
    }

    // Posts the report with cid set to Hoid and type fixed to "1". It shows a success toast, or on
    // failure the reason text passed to onFailed.
    private fun sendRequest(content: String) {
        var params = HashMap<String , String>()
        params["cid"] = Hoid
        params["type"] = "1"
        params["content"] = content
        var url = String.format("https://api.newsapp.example/apiv1/home/report?")
        OkHttpUtil.postEnqueueWithRawError(url , params , object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                ShowToast.shortToast("举报成功")
            }

            override fun onFailed(reason: String) {
                ShowToast.shortToast(reason)
            }
        })
    }

    // Share needs no login. Any other position needs a stored userId, otherwise LoginActivity
    // opens instead of the report reasons.
    override fun onClick(v: View?, pos: Int) {
        if (pos == 0) {
            tryToShare()

        } else if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {

            optionPost?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

        }
    }

    /**
     * 点击发送评论的弹窗
     */
    override fun onConfirmOp(op: String?) {
        // Empty input only shows a toast and sends nothing. The reply target is reset in both
        // cases.
        if (!TextUtils.isEmpty(op)) {
            Log.e("这是评论的内容---》", op.toString() + "--->" + op?.length)
            // "-1" means no comment was tapped for a reply, so the text is posted as a top-level
            // comment on the article.
            if ("-1".equals(isReplyCommenter)) {    /*该评论是主题评论 的时候！*/
                sendRequestToThemeComment(op!!)
            } else {                                /*该评论是回复评论的时候！*/
                sendRequestToSendComment(op!!, isReplyCommenter)/*发表回复其他人的评论，commentid-->评论的ID*/
            }
        } else {
            ShowToast.shortToast("请输入内容")
        }
        // Resetting here means the next popup opened from the bottom bar posts a top-level
        // comment, even after a reply.
        isReplyCommenter = "-1"                             /*清空回复者*/
    }

    // The order matters: the title bar, the header with tags and vote buttons, and the list and
    // adapter are built before any request whose callback touches them.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_news)
        setTitleBarText("资讯详情")                                          /*设置标题栏*/
        setTitleBarRight(R.drawable.ic_action_options)                          /*右边图片*/
        // The options menu is created later in this method; the safe call makes the click do
        // nothing until it exists.
        setTitleBarRightClick(View.OnClickListener {                            /*点击事件*/
            optionDropdown?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        })


        setTheme(R.color.abc_tint_spinner)


        // Without the "Hurl" extra the screen finishes before any view is built. An extra that is
        // present but null becomes "", which the check further down catches.
        if (intent.hasExtra("Hurl")) {
            Hurl = intent.getStringExtra("Hurl") ?: ""
        } else {
            ShowToast.shortToast("资讯地址无效")
            finish()
            return
        }

        // Missing extras fall back to "0" or "". An id of "0" later makes the detail request
        // finish the screen.
        Hoid = intent.getStringExtra("Hoid") ?: "0"
        Hshareurl = intent.getStringExtra("Hshareurl") ?: ""
        Htitle = intent.getStringExtra("Htitle") ?: ""
        Hcatid = intent.getStringExtra("Hcatid") ?: "0"
        Hthumb = intent.getStringExtra("Hthumb") ?: ""
        Htags = intent.getStringExtra("Htags") ?: ""
        Hcontent = intent.getStringExtra("Hcontent") ?: ""
        // Read in MyWebViewClient and not changed anywhere else in this class, so tapped links
        // keep going to jumpTo.
        isFirst = true


        /*RecyclerView布局*/
        findViewById<AutoRecyclerView>(R.id.rv_news_comments).layoutManager = GridLayoutManager(mContext, 1)
        // The list is passed only for layout parameters and attachToRoot is false, because the
        // header is attached through addHeaderView.
        header = layoutInflater.inflate(R.layout.header_general_news, findViewById(R.id.rv_news_comments), false) as ViewGroup

        //上面的标签
        val strs = Htags.split(",".toRegex()).toList()
        // Splitting an empty Htags gives one empty piece, so one chip with no text is still added.
        for (string in strs) {
            var tv = TextView(mContext)
            tv.setPadding(DisplayUtil.dp2px(8f), DisplayUtil.dp2px(8f), DisplayUtil.dp2px(8f), DisplayUtil.dp2px(8f))
            tv.maxLines = 1
            tv.ellipsize = TextUtils.TruncateAt.END
            tv.text = string
            tv.textSize = 13f
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.black2))
            tv.setBackgroundResource(R.drawable.bg_blue2_corner4)
            // relatedTagsClickListener is a property whose initializer runs at construction,
            // before onCreate, so it is already set here.
            tv.setOnClickListener(relatedTagsClickListener)
            val lp = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
            lp.setMargins(DisplayUtil.dp2px(8f), DisplayUtil.dp2px(8f), DisplayUtil.dp2px(8f), DisplayUtil.dp2px(8f))
            header?.findViewById<FlexboxLayout>(R.id.fbl_general_news_tags)?.addView(tv, lp)
        }

        //顶  置为0
        header?.findViewById<DrawableTextView>(R.id.tv_general_news_zan)?.text = "0"//顶多少次
        header?.findViewById<DrawableTextView>(R.id.tv_general_news_zan)?.isSelected = false//是否顶过
        header?.findViewById<DrawableTextView>(R.id.tv_general_news_zan)?.setOnClickListener(View.OnClickListener {
            if (newsDetailBean == null) return@OnClickListener          //资讯详情还没有返回时不处理
            // Toggle: if the article is already liked, the like is removed, otherwise it is added.
            // Type "1" is like and "2" is dislike in both requests.
            if (newsDetailBean!!.returnData.isNewsAlreadyPrider) {      //如果返回的true，代表已经顶过了，点击后为取消顶一下！
                sendRequestToNotPraiseOrCai("1")
            } else {
                sendRequestToPraiseOrCai("1")
            }
        })

        //踩  置为0
        header?.findViewById<DrawableTextView>(R.id.tv_general_news_cai)?.text = "0"
        header?.findViewById<DrawableTextView>(R.id.tv_general_news_cai)?.isSelected = false
        header?.findViewById<DrawableTextView>(R.id.tv_general_news_cai)?.setOnClickListener(View.OnClickListener {
            if (newsDetailBean == null) return@OnClickListener          //资讯详情还没有返回时不处理
            // Same toggle for dislike, driven by isNewsAlreadyUnPrider.
            if (newsDetailBean!!.returnData.isNewsAlreadyUnPrider) {
                sendRequestToNotPraiseOrCai("2")
            } else {
                sendRequestToPraiseOrCai("2")
            }
        })

        /*把顶部视图放到最顶部*/
        findViewById<AutoRecyclerView>(R.id.rv_news_comments).addHeaderView(header)
        /*设置数据适配器*/
        val adapter = NewsCommentsAdapter(mContext, commentsList)
        // Opens the comment detail screen with the tapped comment and an empty VideoDetailBean
        // alongside the article's ids, thumb and content.
        adapter.setClick { position ->
            startActivity(Intent(mContext, CommentDetailsActivity::class.java)
                    .putExtra("contentId", Hoid)
                    .putExtra("catId",Hcatid)
                    .putExtra("commentInfo", commentsList[position])
                    .putExtra("videoInfo", VideoDetailBean())
                    .putExtra("Hthumb",Hthumb)
                    .putExtra("Hcontent",Hcontent)
            )
        }
        // A reply needs login. The comment's id is kept in isReplyCommenter, and the input popup
        // is shown with a hint naming the commenter.
        adapter.setCommentClick { position ->
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {

                isReplyCommenter = commentsList[position].commentId


                (sendPopupWindow as SendCommentPopup).setHint("[回复 ${commentsList[position].userName}:]")
                (sendPopupWindow as SendCommentPopup).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }

        }

        // The adapter must be set before sendRequestToFetchComments, because its callback notifies
        // this adapter.
        findViewById<AutoRecyclerView>(R.id.rv_news_comments).adapter = adapter

        // Each load-more asks for page pageNo, which advances only after a successful page.
        findViewById<AutoRecyclerView>(R.id.rv_news_comments).setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                sendRequestToFetchComments()
            }
        })


        // Requests the first page, pageNo 0. Later pages come from onLoadMore.
        sendRequestToFetchComments()

        // Reached when the "Hurl" extra was present but empty or null. Popups, the web view and
        // the detail and related requests are set up only in the else branch.
        if (TextUtils.isEmpty(Hurl)) {
            ShowToast.shortToast("资讯地址无效")
            finish()
        } else {
            // All popups are built here with this activity or sharedListener as their listener.
            // Share, report and comment clicks rely on these instances.
            sharedPopupWindow = SharedPopupWindow(this, sharedListener)                         /*分享弹窗*/
            optionDropdown = OptionBottomWindow(this, ops, this)                        /*下拉框添加*/
            optionPost = OptionSendPostWindow(this, threeOps, this)                        /*下拉框添加*/
            sendPopupWindow = SendCommentPopup(this, this)                             /*评论点击后弹窗*/
            // JavaScript is enabled and text is decoded as UTF-8. The MyWebViewClient set a few
            // lines down replaces this plain client.
            header?.findViewById<ShowImageWebView>(R.id.web_main)?.webViewClient = WebViewClient()
            header?.findViewById<ShowImageWebView>(R.id.web_main)?.settings?.javaScriptEnabled = true
            header?.findViewById<ShowImageWebView>(R.id.web_main)?.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
            header?.findViewById<ShowImageWebView>(R.id.web_main)?.settings?.blockNetworkImage
            header?.findViewById<ShowImageWebView>(R.id.web_main)?.settings?.defaultTextEncodingName = "UTF-8"
            header?.findViewById<ShowImageWebView>(R.id.web_main)?.webViewClient = MyWebViewClient()                   /*调用重写的逻辑*/
            Log.e("资讯详情请求到的数据---》", Hurl)

            // The chrome client is attached right after loadUrl; MyWebChromeClient reveals the
            // rest of the header when progress reaches 100.
            header?.findViewById<ShowImageWebView>(R.id.web_main)?.loadUrl(Hurl)
            header?.findViewById<ShowImageWebView>(R.id.web_main)?.webChromeClient = MyWebChromeClient()               /*webView的进度条*/
            // The two requests run independently. If Hoid is invalid, each of them shows the
            // invalid-id toast and calls finish.
            sendRequestToGetInfo()                                                   /*获取资讯详情*/
            sendRequestToGetRelated()                                                 /*获取关联的资讯列表*/
        }
    }

    // Swipe-to-go-back is turned off for this screen.
    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    /**
     * 标签的点击事件
     */
    val relatedTagsClickListener = View.OnClickListener {
        // Opens the search screen with the tapped chip's text as the "tag" extra.
        startActivity(Intent(mContext, SearchActivity::class.java).putExtra("tag", (it as TextView).text.toString()))
    }
    /**
     * 覆盖重写部分跳转逻辑！
     */
    inner class MyWebViewClient : WebViewClient() {
        /**
         * Reloads the article URL into the view and returns true, so a tapped link never replaces
         * the article. While isFirst is true the link goes to jumpTo instead.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(Hurl)

            if (isFirst as Boolean) {
                jumpTo(url.toString()) /*跳转到文章*/
            }
            return true                                 /*网页留在本文，链接在新页面打开*/
        }

        /**
         * SDK 大于21时同样交给上面的方法处理
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // On API levels above 21 the request form is handed to the string version above.
            // Otherwise the default handling applies.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                return shouldOverrideUrlLoading(view, request.url.toString())
            } else {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        /**
         * 页面加载出错时提示检查网络
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Any load error reported here only shows a network toast; the page stays as loaded.
            ShowToast.shortToast("请检查您的网络设置")
        }

        /**
         * 加载完成后设置图片点击、解析页面并滚动到顶部
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            // Once the page finishes, image click handling is attached, the page is passed to
            // parseHTML and the view scrolls back to the top.
            super.onPageFinished(view, url)
            header?.findViewById<ShowImageWebView>(R.id.web_main)?.setImageClickListner()
            header?.findViewById<ShowImageWebView>(R.id.web_main)?.parseHTML(view)
            header?.findViewById<ShowImageWebView>(R.id.web_main)?.scrollTo(0, 0);
            Log.e("界面加载完了加载完了！！！！！！！！！！！", "解析解析解析解析解析解析解析解析解析解析解析解析解析解析解析")

        }
    }

    /**
     * 根据链接类型跳转到对应页面
     */
    private fun jumpTo(url: String) {

        // Checks substrings in the order anchor, article, live, video, and the first match wins. A
        // URL containing both "live" and "video" opens the live screen. A URL matching none is
        // ignored; the article was already reloaded by the caller.
        if (url.contains("anchor")) {                   //主播
            mActivity.startActivity(Intent(mActivity, LivePersonDetailActivity::class.java)
                    .putExtra("anchorId", returnId(url)))
        } else if (url.contains("article")) {           //文章
            // Sends the stored user token and the numeric id taken from the link, and gets back
            // the article fields. toInt throws NumberFormatException if that id is not a number.
            val str = String.format("https://api.newsapp.example/apiv1/token/open_app?token=%s&aid=%s"
                    , SharedPreferenceUtil.getString("userToken"), (returnId(url).toInt()))


            getEnqueue(str, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    // Starts another instance of this screen with the same extra names that
                    // onCreate reads.
                    jumpToBean = JSON.parseObject(json, JumpToBean::class.java)
                    mActivity.startActivity(Intent(mActivity, GeneralNewsActivity::class.java)
                            .putExtra("Hurl", jumpToBean?.returnData?.hurl)
                            .putExtra("Hshareurl", jumpToBean?.returnData?.hshareurl)
                            .putExtra("Hoid", jumpToBean?.returnData?.hid)
                            .putExtra("Hcatid", jumpToBean?.returnData?.hcatid)
                            .putExtra("Htitle", jumpToBean?.returnData?.htitle)
                            .putExtra("Hthumb", jumpToBean?.returnData?.hthumb)
                            .putExtra("Htags", jumpToBean?.returnData?.htags)
                            .putExtra("Hcontent", jumpToBean?.returnData?.hcontent))
                }

                override fun onFailed(reason: String) {
                    ShowToast.shortToast(reason)
                }
            })

        } else if (url.contains("live")) {              //直播
            // A live link opens the live player with the id taken from the URL.
            mActivity.startActivity(Intent(mActivity, LiveVideoPlayActivity::class.java)
                    .putExtra("liveId", returnId(url)))
        } else if (url.contains("video")) {             //视频
            // A video link opens the video player with the id taken from the URL.
            mActivity.startActivity(Intent(mActivity, VideoPlayActivity::class.java)
                    .putExtra("videoId", returnId(url)))
        }
    }

    /**
     * 返回id
     */
    private fun returnId(url: String): String {
        // Takes the text between the last "/" and the first ".htm". For example,
        // ".../video/456.html" gives "456". If ".htm" is absent, indexOf returns -1 and substring
        // throws.
        var vid = url.substring(url.lastIndexOf("/") + 1, url.indexOf(".htm"))
        return vid
    }

    inner class MyWebChromeClient : WebChromeClient() {
        /**
         * Pages report progress many times, and only the value 100 reveals the tags, vote buttons,
         * related list, divider lines and the comment list.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (newProgress == 100) {
                // Dismisses the dialog shown by sendRequestToGetInfo. That request's success
                // callback does not dismiss it; its failure does.
                mProcessDialog.dismiss()
                header?.findViewById<FlexboxLayout>(R.id.fbl_general_news_tags)?.visibility = View.VISIBLE/*标签*/

                header?.findViewById<View>(R.id.view_ll_one)?.visibility = View.VISIBLE//线
                header?.findViewById<DrawableTextView>(R.id.tv_general_news_zan)?.visibility = View.VISIBLE//顶与踩
                header?.findViewById<DrawableTextView>(R.id.tv_general_news_cai)?.visibility = View.VISIBLE//顶与踩
                header?.findViewById<View>(R.id.view_ll_two)?.visibility = View.VISIBLE//线

                header?.findViewById<LinearLayout>(R.id.ll_general_news_related_news)?.visibility = View.VISIBLE//相关资讯
                header?.findViewById<View>(R.id.view_llll_one)?.visibility = View.VISIBLE//线

                header?.findViewById<TextView>(R.id.tv_textView)?.visibility = View.VISIBLE
                header?.findViewById<View>(R.id.view_ll_ll)?.visibility = View.VISIBLE//线
                header?.findViewById<View>(R.id.view_llll_one)?.visibility = View.VISIBLE//线

                findViewById<AutoRecyclerView>(R.id.rv_news_comments).visibility = View.VISIBLE/*评论的RecyclerView*/
            }
        }
    }

    /**
     * 获取资讯详情信息，通过 vid 获取资讯相关信息
     */
    private fun sendRequestToGetInfo() {
        // An empty or "0" id shows a toast and finishes the screen without any request.
        if (TextUtils.isEmpty(Hoid) || "0".equals(Hoid)) {
            ShowToast.shortToast("资讯ID无效")
            finish()
        } else {
            mProcessDialog.setTitle("获取资讯详情").showNormal()                             /*加载框提示*/
            // The article id is sent as vid.
            val s = String.format("https://api.newsapp.example/apiv1/video/news_num?vid=%s", Hoid)
            getEnqueue(s, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    // Counts arrive as strings and are shown as-is. The vote callbacks later parse
                    // them with toInt to change them.
                    newsDetailBean = JSON.parseObject(json, NewsDetailBean::class.java)


                    header?.findViewById<DrawableTextView>(R.id.tv_general_news_zan)?.text = newsDetailBean!!.returnData.newsPrides
                    header?.findViewById<DrawableTextView>(R.id.tv_general_news_zan)?.isSelected = newsDetailBean!!.returnData.isNewsAlreadyPrider

                    header?.findViewById<DrawableTextView>(R.id.tv_general_news_cai)?.text = newsDetailBean!!.returnData.newsUnPrides
                    header?.findViewById<DrawableTextView>(R.id.tv_general_news_cai)?.isSelected = newsDetailBean!!.returnData.isNewsAlreadyUnPrider


                    // The bottom comment bar, collection, share and comment entry are wired only
                    // after the detail arrives, because they read newsDetailBean.
                    dealWithComment()
                }

                override fun onFailed(reason: String) {
                    mProcessDialog.dismiss()
                    ShowToast.shortToast(reason)
                }
            })
        }
    }

    /**
     * 获取相关资讯
     */
    private fun sendRequestToGetRelated() {
        // Same id guard as sendRequestToGetInfo, although only Hcatid is sent.
        if (TextUtils.isEmpty(Hoid) || "0".equals(Hoid)) {
            ShowToast.shortToast("资讯ID无效")
            finish()
        } else {
            val s = String.format("https://api.newsapp.example/apiv1/home/related_article?Hcatid=%s", Hcatid)
            getEnqueue(s, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {

                    relatedNewsBean = JSON.parseObject(json, RelatedNewsBean::class.java)
                    // Appends the new items. pos counts up from 0, so each TextView's tag equals
                    // its item's index in relatedNewsList.
                    relatedNewsList.addAll(relatedNewsBean!!.returnData.related_news)
                    var pos = 0
                    relatedNewsList.forEach {
                        val tv = TextView(mContext)
                        tv.setPadding(0, DisplayUtil.dp2px(8f), 0, DisplayUtil.dp2px(8f))
                        tv.maxLines = 1
                        tv.ellipsize = TextUtils.TruncateAt.END
                        tv.text = it.htitle
                        // relatedNewsClickListener reads this tag as an Int.
                        tv.tag = pos++                                                               /*给view打个标签！*/
                        tv.setOnClickListener(relatedNewsClickListener)
                        header?.findViewById<LinearLayout>(R.id.ll_general_news_related_news)?.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    }
                }

                override fun onFailed(reason: String) {
                    ShowToast.shortToast(reason)
                }
            })
        }
    }

    /**
     * 相关资讯的点击事件
     */
    val relatedNewsClickListener = View.OnClickListener {
        // The tag is the index set in sendRequestToGetRelated. It opens a new instance of this
        // screen on top of the current one.
        var pos = it.tag as Int                                                /*从View对象中取出加的标签！*/
        startActivity(Intent(mContext, GeneralNewsActivity::class.java)
                .putExtra("Hurl", relatedNewsList[pos].hurl)
                .putExtra("Hshareurl", relatedNewsList[pos].hshareurl)
                .putExtra("Hoid", relatedNewsList[pos].hid)
                .putExtra("Hcatid", relatedNewsList[pos].hcatid)
                .putExtra("Htitle", relatedNewsList[pos].htitle)
                .putExtra("Hthumb", relatedNewsList[pos].hthumb)
                .putExtra("Htags", relatedNewsList[pos].htags)
                .putExtra("Hcontent", relatedNewsList[pos].hcontent))
    }

    /**
     * 资讯的分享
     */
    var sharedTitle = ""                                            /*分享标题*/
    // sharedTitle, sharedStr and sharedUrl are overwritten by tryToShare each time.
    var sharedStr = ""                                              /*分享内容*/
    var sharedUrl = ""                                              /*分享地址*/
    /**
     * 分享弹窗的点击事件
     */
    var sharedListener: View.OnClickListener = SharedClickListener(this)

    /**
     * 试图分享
     */
    private fun tryToShare() {
        // Copies the article fields into the share fields. The default icon is used when Hthumb is
        // empty; otherwise the thumb URL is used.
        sharedTitle = Htitle
        sharedUrl = Hshareurl
        sharedStr =Hcontent
        if (TextUtils.isEmpty(Hthumb)) {
            sharedImage = UMImage(mContext, R.drawable.ic_share_default)
        } else {
            sharedImage = UMImage(mContext, Hthumb)
        }

        web = UMWeb(sharedUrl)
        web.setTitle(sharedTitle)
        web.setThumb(sharedImage)
        // The description is the article content with a fixed hashtag label in front.
        web.setDescription("#游戏头条#" + sharedStr)

        (sharedPopupWindow as SharedPopupWindow).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    // Called once from the detail success callback. It shows the bottom bar and wires its four
    // controls.
    private fun dealWithComment() {
        findViewById<View>(R.id.ll_comment_layout).visibility = View.VISIBLE /*显示底部评论栏*/
        findViewById<ImageView>(R.id.iv_skip_to_news_comments).setOnClickListener(View.OnClickListener {
            // Scrolls the list to position 1.
            findViewById<AutoRecyclerView>(R.id.rv_news_comments).smoothScrollToPosition(1)
        })

        // The initial collected state comes from the server detail. Each click sends the opposite
        // of the current state.
        findViewById<ImageView>(R.id.iv_news_comments_collection).isSelected = newsDetailBean!!.returnData.isNewsAlreadyCollection/*是否收藏*/
        findViewById<ImageView>(R.id.iv_news_comments_collection).setOnClickListener(View.OnClickListener {
            if (!newsDetailBean!!.returnData.isNewsAlreadyCollection) {     /*如果没有收藏，则添加收藏*/
                sendRequestToConcern("1")
            } else {                                                        /*如果收藏了，则取消收藏*/
                sendRequestToConcern("0")
            }
        })

        // Share from the bottom bar behaves the same as share from the options menu.
        findViewById<ImageView>(R.id.tv_news_comments_share).setOnClickListener(View.OnClickListener {
            tryToShare()
        })

        // Opens the input popup with isReplyCommenter at "-1", so the text is posted as a
        // top-level comment.
        findViewById<TextView>(R.id.tv_news_comments_pending_content).setOnClickListener(View.OnClickListener {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                (sendPopupWindow as SendCommentPopup).showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }
        })

    }

    /**
     * 评论列表的数据
     */
    fun sendRequestToFetchComments() {
        // pageNo and pageSize fill the %d slots. Hoid and Hcatid identify the article.
        val s = String.format("https://api.newsapp.example/apiv1/comment?contentId=%s&catId=%s&pageNo=%d&pageSize=%d"
                , Hoid, Hcatid, pageNo, pageSize)
        getEnqueue(s, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val sendCommentBean = JSON.parseObject(json, SendCommentBean::class.java)
                // Records the old size so that only new rows are announced. For example, 10
                // existing and 10 new comments notify 10 rows inserted at position 10.
                val positionStart = commentsList.size
                // commentList is asserted non-null, so a response without it throws here.
                commentsList.addAll(sendCommentBean.returnData.commentList!!)
                findViewById<AutoRecyclerView>(R.id.rv_news_comments).adapter.notifyItemRangeInserted(positionStart, commentsList.size - positionStart)
                // Passes the negation of isHasmore to the list. The failure branch passes false.
                findViewById<AutoRecyclerView>(R.id.rv_news_comments).loadMoreComplete(!sendCommentBean.returnData.isHasmore)
                // Advances only after the page is appended, so the next load-more asks for the
                // following page.
                pageNo++
                Log.e("获取数据的长度--->", commentsList.size.toString() + "")
            }

            override fun onFailed(reason: String) {
                ShowToast.shortToast(reason)
                findViewById<AutoRecyclerView>(R.id.rv_news_comments).loadMoreComplete(false)
            }
        })
    }

    /**
     * 发送主题评论
     */
    private fun sendRequestToThemeComment(remark: String) {
        // Login is checked again here, and LoginActivity opens if no userId is stored.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            mProcessDialog.setTitle("正在发表评论").showNormal()
            val params = hashMapOf<String, String>()
            params["contentId"] = Hoid
            params["catId"] = Hcatid/*专区分类*/
            params["content"] = remark
            val s = String.format("https://api.newsapp.example/apiv1/comment?")
            // The same comment endpoint as replies, but without commentId. The result is handled
            // by ThemeCommentCallBack, which receives this activity.
            postEnqueue(s, params, ThemeCommentCallBack(this))
        }
    }

    /**
     * 发送回复评论
     */
    private fun sendRequestToSendComment(remark: String, toCommentId: String) {
        // Same login check as a top-level comment.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            mProcessDialog.setTitle("正在发表评论").showNormal()
            val params = hashMapOf<String, String>()
            params["contentId"] = Hoid
            params["catId"] = Hcatid/*专区分类*/
            params["content"] = remark
            // Carries the target comment's id, which separates a reply from a top-level comment on
            // the same endpoint.
            params["commentId"] = toCommentId

            val s = String.format("https://api.newsapp.example/apiv1/comment?")
            postEnqueue(s, params, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    ShowToast.shortToast("发表评论成功")
                    mProcessDialog.dismiss()
                    // Redraws the list; commentsList is not changed in this callback.
                    findViewById<AutoRecyclerView>(R.id.rv_news_comments).adapter.notifyDataSetChanged()

                }

                override fun onFailed(reason: String) {
                    ShowToast.shortToast("发表评论失败")
                    mProcessDialog.dismiss()
                }
            })
        }
    }

    /**
     * 添加或取消收藏
     */
    private fun sendRequestToConcern(type: String) {
        // Type "1" adds the article to the collection and "0" removes it. The dialog title follows
        // the same choice.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            mProcessDialog.setTitle("正在" + (if ("1".equals(type)) "添加" else "取消") + "收藏").showNormal()
            val params = hashMapOf<String, String>()
            // Everything is sent in the query string, and the posted body map stays empty.
            val s = String.format("https://api.newsapp.example/apiv1/video/collection?id=%s&opType=%s&catid=%s&typeid=%s"
                    , Hoid, type, Hcatid, "1")
            postEnqueue(s, params, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    mProcessDialog.dismiss()
                    ShowToast.shortToast("操作成功")
                    // The local collected flag is set from the requested type, not read from the
                    // response, and the icon follows it.
                    newsDetailBean!!.returnData.isNewsAlreadyCollection = "1".contentEquals(type)
                    findViewById<ImageView>(R.id.iv_news_comments_collection).isSelected = newsDetailBean!!.returnData.isNewsAlreadyCollection
                }

                override fun onFailed(reason: String) {
                    mProcessDialog.dismiss()
                    ShowToast.shortToast("操作失败")
                }
            })
        }
    }

    /**
     * 顶或踩
     */
    private fun sendRequestToPraiseOrCai(type: String) {
        // Type "1" likes and "2" dislikes. Like and dislike exclude each other locally. For
        // example, with likes "5", dislikes "2" and a dislike already in place, a like ends with
        // likes "6", dislikes "1" and only like selected.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            val s = String.format("https://api.newsapp.example/apiv1/video/addTopstep?act=%s&vid=%s&typeid=%s"
                    , type, Hoid, "1")
            getEnqueue(s, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    if ("1".equals(type)) {                                                                     /*1为顶，2为踩*/
                        newsDetailBean!!.returnData.isNewsAlreadyPrider = true
                        // Counts are stored as strings, so each change goes through toInt and back
                        // to a string.
                        newsDetailBean!!.returnData.newsPrides = (newsDetailBean!!.returnData.newsPrides.toInt() + 1).toString()
                        header?.findViewById<DrawableTextView>(R.id.tv_general_news_zan)?.text = newsDetailBean!!.returnData.newsPrides
                        header?.findViewById<DrawableTextView>(R.id.tv_general_news_zan)?.isSelected = newsDetailBean!!.returnData.isNewsAlreadyPrider

                        if (newsDetailBean!!.returnData.isNewsAlreadyUnPrider) {
                            newsDetailBean!!.returnData.isNewsAlreadyUnPrider = false
                            newsDetailBean!!.returnData.newsUnPrides = (newsDetailBean!!.returnData.newsUnPrides.toInt() - 1).toString()
                            header?.findViewById<DrawableTextView>(R.id.tv_general_news_cai)?.text = newsDetailBean!!.returnData.newsUnPrides
                            header?.findViewById<DrawableTextView>(R.id.tv_general_news_cai)?.isSelected = newsDetailBean!!.returnData.isNewsAlreadyUnPrider
                        }
                    } else {
                        newsDetailBean!!.returnData.isNewsAlreadyUnPrider = true
                        newsDetailBean!!.returnData.newsUnPrides = (newsDetailBean!!.returnData.newsUnPrides.toInt() + 1).toString()
                        header?.findViewById<DrawableTextView>(R.id.tv_general_news_cai)?.text = newsDetailBean!!.returnData.newsUnPrides
                        header?.findViewById<DrawableTextView>(R.id.tv_general_news_cai)?.isSelected = newsDetailBean!!.returnData.isNewsAlreadyUnPrider

                        if (newsDetailBean!!.returnData.isNewsAlreadyPrider) {
                            newsDetailBean!!.returnData.isNewsAlreadyPrider = false
                            newsDetailBean!!.returnData.newsPrides = (newsDetailBean!!.returnData.newsPrides.toInt() - 1).toString()
                            header?.findViewById<DrawableTextView>(R.id.tv_general_news_zan)?.text = newsDetailBean!!.returnData.newsPrides
                            header?.findViewById<DrawableTextView>(R.id.tv_general_news_zan)?.isSelected = newsDetailBean!!.returnData.isNewsAlreadyPrider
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
     * 取消顶或踩
     */
    private fun sendRequestToNotPraiseOrCai(type: String) {
        // The cancel request carries no type. The local type only picks which count is lowered by
        // one and which button is unselected.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            val s = String.format("https://api.newsapp.example/apiv1/video/delTopstep?vid=%s&typeid=%s"
                    , Hoid, "1")
            getEnqueue(s, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    if ("1".equals(type)) {
                        newsDetailBean!!.returnData.isNewsAlreadyPrider = false
                        newsDetailBean!!.returnData.newsPrides = (newsDetailBean!!.returnData.newsPrides.toInt() - 1).toString()
                        header?.findViewById<DrawableTextView>(R.id.tv_general_news_zan)?.text = newsDetailBean!!.returnData.newsPrides
                        header?.findViewById<DrawableTextView>(R.id.tv_general_news_zan)?.isSelected = newsDetailBean!!.returnData.isNewsAlreadyPrider
                    } else {
                        newsDetailBean!!.returnData.isNewsAlreadyUnPrider = false
                        newsDetailBean!!.returnData.newsUnPrides = (newsDetailBean!!.returnData.newsUnPrides.toInt() - 1).toString()
                        header?.findViewById<DrawableTextView>(R.id.tv_general_news_cai)?.text = newsDetailBean!!.returnData.newsUnPrides
                        header?.findViewById<DrawableTextView>(R.id.tv_general_news_cai)?.isSelected = newsDetailBean!!.returnData.isNewsAlreadyUnPrider
                    }
                    ShowToast.shortToast("操作成功")
                }

                override fun onFailed(reason: String) {
                    ShowToast.shortToast("操作失败")
                }
            })
        }
    }

    // Destroys the header's WebView and clears the header. Later callbacks then skip header
    // updates, because they reach the header through safe calls.
    override fun onDestroy() {
        super.onDestroy()
        header?.findViewById<ShowImageWebView>(R.id.web_main)?.removeAllViews()
        header?.findViewById<ShowImageWebView>(R.id.web_main)?.destroy()
        header?.removeAllViews()
        header = null
    }


    // Passes activity results on to UMShareAPI so that it receives the results of screens it
    // started.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    // Closes the comment input popup after the default back handling.
    override fun onBackPressed() {
        super.onBackPressed()
        sendPopupWindow?.dismiss()
    }
}
