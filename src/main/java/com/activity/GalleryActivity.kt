/*
 * Shows a swipeable, zoomable image gallery, built either from a URL list passed in the intent or
 * from an album fetched from the server by id, and adds save, share, collect and comment actions
 * around it. onCreate reads the intent extras and picks the mode. Only the fetch path,
 * sendRequest, parses picAlbumBean and then calls dealWithComment, which reads that bean, so the
 * comment bar and the save button are wired only in album mode. The page listener keeps
 * currentPosition for the save button, and tryToShare rebuilds web before showing the popup whose
 * sharedListener shares it.
 */
package com.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.bean.PicAlbumBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.lorverex.o2o.socialize.SharedPopupWindow
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.utils.DisplayUtil
import com.utils.OkHttpUtil
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import com.widget.galleryview.GlideLoader
import com.widget.galleryview.MediaInfo
import com.widget.galleryview.ScrollGalleryView
import com.widget.popupwindow.SendCommentPopup
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import tv.vellalio.app.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 图库界面
 */
class GalleryActivity : BaseActivity(), SendCommentPopup.OnDialogListener {


    /**
     * Assigned only in sendRequest's success callback; dealWithComment and the collection handlers
     * read it, so they must run after that parse.
     */
    lateinit var picAlbumBean: PicAlbumBean
    lateinit var sharedPopupWindow: SharedPopupWindow
    private lateinit var sendPopupWindow: SendCommentPopup
    /**
     * Set by tryToShare, from Hthumb when it is non-empty, otherwise from the bundled default
     * share drawable.
     */
    var sharedImage: UMImage? = null
    /**
     * Index of the page on screen, updated by the page listener and read by the save button; it
     * starts at 0, so saving before any swipe saves the first image.
     */
    var currentPosition = 0
    /**
     * "0" means no album id was passed, which makes onCreate show the intent's URL list instead of
     * fetching an album.
     */
    private var picId = "0"
    private var Hshareurl = ""
    private var Hcatid = "0"
    private var Htitle = ""
    private var Hthumb = ""
    /**
     * Gallery items in display order; its size is the total in the "n / total" caption.
     */
    val infos = ArrayList<MediaInfo>()

    /**
     * Placeholder with an empty URL until tryToShare replaces it; sharedListener shares whatever
     * instance this holds at click time.
     */
    var web: UMWeb = UMWeb("")
    var sharedTitle = ""
    var sharedStr = ""
    var sharedUrl = ""
    /**
     * Dismisses the share popup, then maps the clicked row's view id to a platform; any unmatched
     * id falls back to WeChat.
     */
    var sharedListener: View.OnClickListener = View.OnClickListener { v ->
        sharedPopupWindow.dismiss()
        val shareAction = ShareAction(this@GalleryActivity)
        val plat: SHARE_MEDIA = when (v.id) {
            R.id.friend_rl -> {
                SHARE_MEDIA.WEIXIN_CIRCLE
            }
            R.id.qq_rl -> {
                SHARE_MEDIA.QQ
            }
            R.id.qzone_rl -> {
                SHARE_MEDIA.QZONE
            }
            R.id.sina_rl -> {
                SHARE_MEDIA.SINA
            }
            R.id.weixin_rl -> {
                SHARE_MEDIA.WEIXIN
            }
            else -> SHARE_MEDIA.WEIXIN
        }
        shareAction.setPlatform(plat).setCallback(object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA?) {}

            // After a successful share, calls the shareNews endpoint to award points; its success
            // body is ignored and only a failure is shown to the user.
            override fun onResult(platform: SHARE_MEDIA) {
                ShowToast.shortToast("分享成功")
                getEnqueue(
                    String.format("https://api.app.example/apiv1/Points/shareNews?"),
                    object : OkHttpUtil.NetCallBack {
                        override fun onSucceed(json: String) {

                        }

                        override fun onFailed(reason: String) {
                            ShowToast.shortToast("分享神游币添加失败")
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

    /**
     * Callback from SendCommentPopup; empty text only shows a prompt, and any other text goes to
     * sendRequestToThemeComment, which does its own login check.
     */
    override fun onConfirmOp(s: String) {
        if (!TextUtils.isEmpty(s)) {
            sendRequestToThemeComment(s)
        } else {
            ShowToast.shortToast("请输入内容")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gallery)


        // Both popups are lateinit, so they must be built here before any click handler or
        // tryToShare can use them.
        sharedPopupWindow = SharedPopupWindow(this, sharedListener)
        sendPopupWindow = SendCommentPopup(this, this)

        findViewById<ImageView>(R.id.iv_pic_album_finish).setOnClickListener { finish() }
        // Only when "picId" is present are the other extras read; otherwise every H field keeps
        // its default and picId stays "0".
        if (intent.hasExtra("picId")) {
            picId = intent.getStringExtra("picId")
            Hshareurl = intent.getStringExtra("Hshareurl")
            Htitle = intent.getStringExtra("Htitle")
            Hcatid = intent.getStringExtra("Hcatid")
            Hthumb = intent.getStringExtra("Hthumb")
            Log.e("传递到图集的数据--》",picId+Hshareurl+Htitle+Hcatid+Hthumb)


        }
        // "0" builds the gallery at once from picList; any other id defers gallery setup to the
        // server response.
        when (picId) {
            "0" -> {
                // Without a picList extra, the gallery receives an empty list.
                if (intent.hasExtra("picList")) {
                    val urls = intent.getStringArrayListExtra("picList")
                    for (i in 0..urls.size-1) {
                        infos.add(MediaInfo.mediaLoader(GlideLoader(urls[i])))
                    }
                }
                findViewById<ScrollGalleryView>(R.id.scroll_gallery_view)
                    .setThumbnailSize(DisplayUtil.dp2px(64f))
                    .setZoom(true)
                    .setFragmentManager(supportFragmentManager)
                    .addMedia(infos)
            }
            else -> sendRequest()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun sendRequest() {
        val params = HashMap<String, String>()
        params["id"] = picId
        postEnqueue(String.format("https://api.app.example/apiv1/pic/pic_detail?"), params, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // The album response supplies the image URLs and alt texts and the collection flag
                // used by dealWithComment.
                picAlbumBean = JSON.parseObject(json, PicAlbumBean::class.java)
                findViewById<TextView>(R.id.tv_pic_album_read_count).text = "保存"
                val urls = picAlbumBean.returnData.picContent
                for (item in urls) {
                    infos.add(MediaInfo.mediaLoader(GlideLoader(item.url)))
                }
                findViewById<ScrollGalleryView>(R.id.scroll_gallery_view)
                    .setThumbnailSize(DisplayUtil.dp2px(64f))
                    .setZoom(true)
                    .setFragmentManager(supportFragmentManager)
                    .addMedia(infos)
                // Caption is the one-based page over total plus the alt text; with 5 images on
                // index 2 the listener below shows "3 / 5" then the third image's alt.
                findViewById<TextView>(R.id.tv_pic_album_brief).text =
                        "1 / ${infos.size}\n${urls[0].alt}"
                findViewById<ScrollGalleryView>(R.id.scroll_gallery_view)
                    .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                        override fun onPageSelected(position: Int) {
                            findViewById<TextView>(R.id.tv_pic_album_brief).text =
                                    "${position + 1} / ${infos.size}\n${urls[position].alt}"
                            currentPosition = position
                        }
                    })
                // Called only after picAlbumBean is assigned, because it reads the collection
                // flag.
                dealWithComment()
                findViewById<TextView>(R.id.tv_pic_album_read_count).setOnClickListener {
                    // Guards currentPosition against the URL list bounds before loading.
                    if (currentPosition in 0..urls.size - 1) {
                        Glide.with(mContext)
                            .load(urls[currentPosition].url)
                            .asBitmap()
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap?,
                                    glideAnimation: GlideAnimation<in Bitmap>?
                                ) {
                                    // The file name comes from the alt text and index, so alt
                                    // "Sunset" at position 2 becomes "vellalio_Sunset_2.png" in
                                    // saveBitmap.
                                    saveBitmap(resource!!, urls[currentPosition].alt + "_" + currentPosition)
                                }
                            })
                    }
                }
            }

            override fun onFailed(reason: String) {
                ShowToast.shortToast(reason)
            }
        })
    }

    /**
     * Shows the progress dialog on the calling thread and writes on a background thread via
     * doAsync; the toast and the dismiss are posted back with runOnUiThread, and the dismiss sits
     * in finally so the dialog closes on failure too.
     */
    fun saveBitmap(bitmap: Bitmap, name: String) {
        mProcessDialog.setTitle("正在保存图片").showNormal()
        doAsync {
            // The result of mkdir is not checked; if the folder is still missing, opening the
            // stream fails and lands in the catch below.
            val appDir = File(Environment.getExternalStorageDirectory(), "Vellalio")
            if (!appDir.exists()) {
                appDir.mkdir()
            }
            try {
                val file = File(appDir.absolutePath, "vellalio_$name.png")
                // A name containing path segments such as "../" would resolve outside appDir; the
                // thrown IOException is caught below, so no success toast appears but the dialog
                // still closes.
                if (!file.canonicalPath.startsWith(appDir.canonicalPath + File.separator)) {
                    throw IOException("Invalid file name: $name")
                }
                val fos = FileOutputStream(file)
                // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
                fos.flush()
                fos.close()
                runOnUiThread {
                    ShowToast.shortToast("图片已保存(-> Vellalio)")
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                runOnUiThread { mProcessDialog.dismiss() }
            }
        }
    }

    /**
     * Makes the comment bar visible and wires its comment, collect, share and input actions.
     */
    fun dealWithComment() {
        findViewById<LinearLayout>(R.id.ll_comment_layout).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.iv_skip_to_news_comments).setOnClickListener {
            // Passes the album id as Hoid and reuses the title as Hcontent.
            startActivity(Intent(mContext, StandaloneCommentsActivity::class.java)
                .putExtra("Hshareurl", Hshareurl)
                .putExtra("Hoid", picId)
                .putExtra("Hcatid", Hcatid)
                .putExtra("Htitle", Htitle)
                .putExtra("Hthumb", Hthumb)
                .putExtra("Hcontent",Htitle ) )
            Log.e("从图集要发送到的数据---》",Hshareurl+picId+Hcatid+Htitle+Hthumb)

        }

        // The icon's selected state mirrors the server's collection flag.
        findViewById<ImageView>(R.id.iv_news_comments_collection).isSelected =
                picAlbumBean.returnData.isPicAlreadyCollection
        findViewById<ImageView>(R.id.iv_news_comments_collection).setOnClickListener {
            // Sends the opposite of the current state: "0" removes an existing collection and "1"
            // adds one.
            if (picAlbumBean.returnData.isPicAlreadyCollection) {
                sendRequestToConcern("0")
            } else {
                sendRequestToConcern("1")
            }
        }

        findViewById<ImageView>(R.id.tv_news_comments_share).setOnClickListener { tryToShare() }

        // An empty stored userId sends the user to log in; otherwise the comment input popup opens
        // at the bottom.
        findViewById<TextView>(R.id.tv_news_comments_pending_content).setOnClickListener {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                sendPopupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    /**
     * Builds the share payload from the intent extras before showing the platform picker, so
     * sharedListener always finds a fresh web object.
     */
    private fun tryToShare() {

        sharedTitle =Htitle
        sharedUrl=Hshareurl
        sharedStr = Htitle

        if (TextUtils.isEmpty(Hthumb)) {
            sharedImage = UMImage(mContext, R.drawable.ic_share_default)
        } else {
            sharedImage = UMImage(mContext,Hthumb)
        }
        web = UMWeb(sharedUrl)
        web.setTitle(sharedTitle)
        web.setThumb(sharedImage)
        // The description is the title with a fixed hashtag prefix.
        web.setDescription("#游戏头条#" + sharedStr)
        sharedPopupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Posts contentId, catId and the text; the progress dialog is dismissed on both success and
     * failure, and nothing on screen is refreshed.
     */
    private fun sendRequestToThemeComment(content: String) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            mProcessDialog.setTitle("正在发表评论").showNormal()
            val params = HashMap<String, String>()
            params["contentId"] = picId
            params["catId"] = Hcatid
            params["content"] = content
            postEnqueue(String.format("https://api.app.example/apiv1/comment?"), params, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    ShowToast.shortToast("发表评论成功")
                    mProcessDialog.dismiss()
                }

                override fun onFailed(reason: String) {
                    ShowToast.shortToast("发表评论失败")
                    mProcessDialog.dismiss()
                }
            })
        }
    }

    /**
     * opType "1" adds and "0" cancels; every value travels in the query string, so the params map
     * stays empty, and typeid is fixed at "3".
     */
    private fun sendRequestToConcern(opType: String) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            startActivity(Intent(mContext, LoginActivity::class.java))
        } else {
            mProcessDialog.setTitle("正在${if (("1" == opType)) "添加"
                else "取消"}收藏").showNormal()
            val params = HashMap<String, String>()
            postEnqueue(String.format(
                "https://api.app.example/apiv1/video/collection?id=%s&opType=%s&catid=%s&typeid=%s",
                picId, opType, Hcatid, "3"
            ), params, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    mProcessDialog.dismiss()
                    ShowToast.shortToast("操作成功")
                    // Updates the local flag and the icon only on success, so the next tap sends
                    // the opposite operation; a failure leaves both unchanged.
                    picAlbumBean.returnData.isPicAlreadyCollection = ("1" == opType)
                    findViewById<ImageView>(R.id.iv_news_comments_collection).isSelected =
                            picAlbumBean.returnData.isPicAlreadyCollection
                }

                override fun onFailed(reason: String) {
                    mProcessDialog.dismiss()
                    ShowToast.shortToast("操作失败")
                }
            })
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to UMShareAPI so the share SDK can finish a platform's callback flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Calls super first, which finishes the activity, and then closes the comment popup if it is
     * open.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        sendPopupWindow.dismiss()
    }


}
