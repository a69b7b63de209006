/*
 * Hosts the app's main screen: four tab fragments are added once to show_layout and then shown or
 * hidden as the radio group changes, with prePos remembering the tab on screen. On creation it
 * also turns push on or off, asks the server for a newer version and for fresh splash images, and
 * forwards a launch push bundle to a detail screen. A video player kept in fl_main_container's tag
 * is paused and resumed with the activity lifecycle, and in landscape it is put back into its own
 * container on back. exitTime is shared by the back-press exit check and the forced-update
 * dialog's cancel button.
 */
package com.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.quarevex.ActiveVideoCatalogFragment
import com.quarevex.HomeFragment
import com.quarevex.UserFragment
import com.quarevex.mall.ShopFragment
import com.safframework.log.L
import com.utils.OkHttpUtil
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import com.widget.VideoPlayerNormal
import com.xiaomi.mipush.sdk.MiPushClient
import fm.jiecao.jcvideoplayer_lib.JCMediaManager
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard
import android.support.v7.app.AlertDialog
import com.service.UpdateService
import com.utils.ShowDialog
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import android.os.Environment
import kotlinx.android.synthetic.main.activity_main.*
import tv.vellalio.app.R

/**
 * 主页
 */
class MainActivity : BaseActivity() {

    private var firstFragment: HomeFragment? = null
    private var secondFragment: ShopFragment? = null
    private var thirdFragment: ActiveVideoCatalogFragment? = null
    private var fifthFragment: UserFragment? = null
    /**
     * Holds the fragments in the order addFragment was called, so indexes 0 to 3 are home, shop,
     * video catalog and user; showSelectedFragment indexes it directly.
     */
    private val fragments = ArrayList<Fragment>()
    private var transaction: FragmentTransaction? = null
    /**
     * Time of the last press that did not exit, from back or from the forced-update cancel button;
     * a second press within 2500 ms finishes the activity.
     */
    var exitTime: Long = 0
    /**
     * Index of the tab now shown, or -1 before the first showSelectedFragment call.
     */
    private var prePos = -1
    private var preRunnable: Runnable? = null


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // init builds and shows the tabs; checkUpdate and checkImage only start network requests
        // whose callbacks handle the replies.
        init()
        checkUpdate()
        checkImage()
        // 冷启动时点开的推送: SplashActivity 交来的 message 里是要打开的页面的参数
        intent.getBundleExtra("message")?.let { message ->
            val item = when {
                // Keys are tested in order, so a bundle holding both Hurl and videoId opens
                // GeneralNewsActivity, and a bundle with none of the three keys opens
                // SystemInfoDetailActivity.
                message.containsKey("Hurl") -> GeneralNewsActivity::class.java
                message.containsKey("liveId") -> LiveVideoPlayActivity::class.java
                message.containsKey("videoId") -> VideoPlayActivity::class.java
                else -> SystemInfoDetailActivity::class.java
            }
            // The whole bundle is passed on as extras, so the target screen reads the same keys.
            startActivity(Intent(this, item).putExtras(message))
        }
    }

    override fun onResume() {
        super.onResume()

        // If the player in the container's tag is paused, for example by onPause, clicking its
        // start button resumes it; in every other case all players are released.
        val playerObj = fl_main_container.tag
        if (playerObj is VideoPlayerNormal && JCVideoPlayer.CURRENT_STATE_PAUSE == playerObj.mCurrentState) {
            playerObj.startButton?.performClick()
        } else {
            JCVideoPlayerStandard.releaseAllVideos()
        }
    }

    override fun onPause() {
        super.onPause()
        val playerObj = fl_main_container.tag
        // Clicking the start button of a playing player pauses it, which leaves the paused state
        // that onResume checks for.
        if (playerObj is VideoPlayerNormal && JCVideoPlayer.CURRENT_STATE_PLAYING == playerObj.mCurrentState) {
            playerObj.startButton.performClick()
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val handler = Handler(Looper.getMainLooper())
        handler.removeCallbacks(preRunnable)
        preRunnable = Runnable {
            if (JCMediaManager.instance().mediaPlayer != null && !JCMediaManager.instance().mediaPlayer.isPlaying) {
                JCMediaManager.instance().mediaPlayer.start()
            }
        }
        // Fullscreen follows the requested orientation: landscape hides the status bar, and any
        // other orientation brings it back.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * 设置tab栏
     */
    private fun init() {
        // Fragments are created here and added in this order, which fixes their tab indexes.
        firstFragment = HomeFragment()
        secondFragment = ShopFragment()
        thirdFragment = ActiveVideoCatalogFragment()
        fifthFragment = UserFragment()
        addFragment(firstFragment!!)
        addFragment(secondFragment!!)
        addFragment(thirdFragment!!)
        addFragment(fifthFragment!!)
        // With prePos still -1, this is the creation call to showSelectedFragment.
        showSelectedFragment(0)
        // Radio button ids map to indexes in fragments; rb_zhibo and rb_shop both select index 1,
        // the shop fragment.
        rg_group.setOnCheckedChangeListener({ _, checkId ->
            when (checkId) {
                R.id.rb_home -> showSelectedFragment(0)
                R.id.rb_zhibo -> showSelectedFragment(1)
                R.id.rb_video -> showSelectedFragment(2)
                R.id.rb_shop -> showSelectedFragment(1)
                R.id.rb_user -> showSelectedFragment(3)
                else -> {
                }
            }
        })
        // Push is unregistered only when the stored needPush string is exactly "0"; any other
        // value registers it.
        if (TextUtils.equals(SharedPreferenceUtil.getString("needPush"), "0")) {
            MiPushClient.unregisterPush(mContext)
        } else {
            MiPushClient.registerPush(mContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
        }
    }

    /**
     * Each call commits its own add transaction right away, and added fragments stay visible until
     * hideAllFragment hides them.
     */
    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
        supportFragmentManager.beginTransaction().let {
            it.add(R.id.show_layout, fragment)
            it.commit()
        }
    }

    /**
     * Returns early if the tab is already shown, picks the slide direction from the index change,
     * then hides the others and shows the target. Example: going from tab 0 to tab 3, 3 > 0 so the
     * page slides in from the right; going from 3 to 1, it slides in from the left. The first call
     * always slides from the right, since any index is greater than -1.
     */
    fun showSelectedFragment(clickPos: Int, anim: Boolean = true) {
        // An index outside 0 to 3 throws here, before any transaction starts.
        val fragment = fragments[clickPos]
        if (-1 != prePos && clickPos == prePos) {
            return
        }
        val ft = supportFragmentManager.beginTransaction()
        if (anim) {
            if (clickPos > prePos) {
                ft.setCustomAnimations(R.anim.anim_trans_right_in, R.anim.anim_trans_left_out)
            } else {
                ft.setCustomAnimations(R.anim.anim_trans_left_in, R.anim.anim_trans_right_out)
            }
        }
        // prePos changes only after the transaction has been committed.
        hideAllFragment(ft, fragment, -1 == prePos)
        prePos = clickPos
    }

    /**
     * On the creation call (create true) the first fragment is not hidden, because it is the one
     * being shown; the other three are hidden, then the target is shown, all in one transaction.
     * commitAllowingStateLoss lets the switch commit even after the activity state has been saved.
     */
    private fun hideAllFragment(ft: FragmentTransaction, fragment: Fragment, create: Boolean) {
        if (!create && firstFragment != null) {
            ft.hide(firstFragment!!)
        }
        if (secondFragment != null) {
            ft.hide(secondFragment!!)
        }
        if (thirdFragment != null) {
            ft.hide(thirdFragment!!)
        }
        if (fifthFragment != null) {
            ft.hide(fifthFragment!!)
        }
        ft.show(fragment)
        ft.commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // In landscape, back leaves fullscreen: orientation returns to portrait and the player
        // held in fl_main_container's tag is moved back into its own flContainer, filling it.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            val playerObj = fl_main_container.tag as VideoPlayerNormal
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            fl_main_container.removeView(playerObj)
            playerObj.flContainer.addView(playerObj, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            return
        }else {
            // Outside fullscreen, the first press shows a toast and records exitTime; a second
            // press within 2500 ms finishes the activity.
            if (System.currentTimeMillis() - exitTime > 2500) {
                ShowToast.shortToast("再按一次退出程序")
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
        }
    }

    /**
     * Sends the installed versionName to the version endpoint and shows an upgrade dialog with the
     * returned version. When isnecessary is "0", both buttons close the dialog. Otherwise the
     * dialog stays open, confirm starts the download, and cancel exits only after two presses
     * within 2500 ms. Failed requests do nothing.
     */
    private fun checkUpdate() {
        val params = HashMap<String, String>()
        params.put("versionId", getCurrentAppVersion())
        val url = String.format("https://api.app.example/apiv1/home/version?")
        postEnqueue(url, params, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val data = JSONObject(json).getJSONObject("returnData")
                val message = data.getJSONObject("message")
                val versionid = message.getString("versionid")
                val appurl = message.getString("appurl")
                val isnecessary = message.getString("isnecessary")//正常为0,否则为强制
                ShowDialog.showSelectDialog(mContext, "发现新版本：" + versionid, "是否升级软件以获得更佳的体验", if ("0" == isnecessary) "" else "(本次升级为强制升级)", View.OnClickListener { view ->
                    if ("0" == isnecessary) {
                        (view.tag as AlertDialog).dismiss()
                    }
                    ShowToast.shortToast("已开始下载")
                    UpdateService.Builder.create(appurl).build(this@MainActivity)
                }, View.OnClickListener { view ->
                    if ("0" == isnecessary) {
                        (view.tag as AlertDialog).dismiss()
                    } else {
                        ShowToast.shortToast("请完成本次升级,再按一次退出")
                        if (System.currentTimeMillis() - exitTime > 2500) {
                            exitTime = System.currentTimeMillis()
                        } else {
                            finish()
                        }
                    }
                })
            }

            override fun onFailed(reason: String) {

            }
        })
    }

    /**
     * Returns this package's versionName, or "1.0.0" when the package lookup throws.
     */
    private fun getCurrentAppVersion(): String = try {
        packageManager.getPackageInfo(packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        "1.0.0"
    }

    /**
     * 检查启动图
     */
    private fun checkImage() {
        // Two separate requests refresh the boot and ad images. Each one downloads again when the
        // served URL differs from the stored one or the local file is missing, and it saves the
        // new URL before the download starts.
        val bootImageName = "boot_image.jpg"
        val adImageName = "ad_image.jpg"
        val startImageUrl = String.format("https://api.app.example/apiv1/home/startimg?")
        getEnqueue(startImageUrl, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val data = JSONObject(json).getJSONObject("returnData")
                val imgUrl = data.getString("imgUrl")
                val imgFile = File(Environment.getExternalStorageDirectory().toString() + "/" + bootImageName)
                if (!TextUtils.equals(imgUrl, SharedPreferenceUtil.getString("bootImageUrl")) || !imgFile.exists()) {
                    SharedPreferenceUtil.setString("bootImageUrl", imgUrl)
                    OkHttpUtil.getEnqueueFile(imgUrl)
                }
            }

            override fun onFailed(reason: String) {
            }
        })
        // The ad request sends the stored userToken in the query string.
        val adImageUrl = String.format("https://api.app.example/Apiv2/set/getSplash?token=%s", SharedPreferenceUtil.getString("userToken"))
        getEnqueue(adImageUrl, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val data = JSONObject(json).getJSONObject("returnData")
                val imgUrl = data.getString("picurl")
                val imgFile = File(Environment.getExternalStorageDirectory().toString() + "/" + adImageName)
                if (!TextUtils.equals(imgUrl, SharedPreferenceUtil.getString("adImageUrl")) || !imgFile.exists()) {
                    SharedPreferenceUtil.setString("adImageUrl", imgUrl)
                    L.d(imgUrl)
                    OkHttpUtil.getEnqueueAdFile(imgUrl)
                }
            }

            override fun onFailed(reason: String) {
            }
        })
    }


    //添加日志
    var logList: MutableList<String> = CopyOnWriteArrayList()

    /**
     * Joins every logList entry, each followed by a blank line, and writes the result to the debug
     * log; an empty list logs an empty string.
     */
    fun refreshLogInfo(s:String) {
        var content=""
        for (row in logList) {
            content += row + "\n\n"
        }
        L.d(content)
    }
}
