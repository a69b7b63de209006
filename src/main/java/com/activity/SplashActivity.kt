/*
 * Runs the app's launch screen. It makes sure five runtime permissions are granted and fetches a
 * user token when none is stored, then plays an animation on the boot view. The animation's end
 * listener is chosen in onCreate from the "isSplashed" preference. On a first launch it builds a
 * three-page guide ViewPager with dot indicators; on later launches it goes to the ad screen. The
 * animator is created in onCreate but started only in dealWithAnim, so it plays after permissions
 * and the token are settled.
 */
package com.activity

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.content.DialogInterface

import com.utils.GenericAnimatorListener
import com.utils.OkHttpUtil
import com.utils.SharedPreferenceUtil
import com.utils.ShowDialog
import com.utils.ShowToast
import com.utils.TimeUtils

import kotlinx.android.synthetic.main.activity_splash.*

import org.json.JSONObject
import org.jetbrains.anko.dip

import java.io.File
import java.util.ArrayList

import tv.vellalio.app.R

class SplashActivity : BaseActivity() {

    /**
     * Built in onCreate with the listener that decides what comes next; dealWithAnim adds a scale
     * listener and starts it.
     */
    private var objectAnimator: ObjectAnimator? = null
    /**
     * Guide pictures by page index; the pager uses res[0] and res[1] for the first two pages,
     * while the last page is an inflated layout instead.
     */
    val res = intArrayOf(R.drawable.iv_splash_1, R.drawable.iv_splash_2, R.drawable.iv_splash_3)
    /**
     * Pages of the guide pager, filled in onAnimationEnd and read by the adapter by position; its
     * size is the page count.
     */
    var splashViews = ArrayList<View>()

    companion object {
        // Also the number of indicator dots; onPageScrolled indexes splashIndicator children from
        // 0 to PAGE_SIZE - 1, so the two counts must match.
        val PAGE_SIZE = 3  //引导页数量
        // Matched in onRequestPermissionsResult to pick out the answer to the request made in
        // dealWithPermissions.
        val MULTI_PERMISSION_REQUEST_CODE = 2000
    }

    /**
     * Holds only the permissions not yet granted; filled by dealWithPermissions and turned into
     * the request array.
     */
    private val permissions = ArrayList<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Runs before the branch, so the ad image, if present, is loaded into ad_image_bg while
        // the ad layout stays invisible.
        newBootImageCheck()  //检查对应的开机图和广告图是否存在
        // Stays false until the user taps the last guide page, so the guide shows on every launch
        // until then.
        val isSplashed = SharedPreferenceUtil.getBoolean("isSplashed")
        if (!isSplashed) {
            //第一次启动
            objectAnimator = ObjectAnimator.ofFloat(splash, "1", 1f, 1.05f, 0f).setDuration(1500)  //启动图消失
            // First launch: when the boot view's animation ends, that view is hidden and the guide
            // pager with its dots takes its place.
            objectAnimator?.addListener(object : GenericAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    //动画结束改变可见性
                    splash.visibility = View.GONE
                    splashSlide.visibility = View.VISIBLE
                    splashIndicator.visibility = View.VISIBLE
                    //绑定splashViews
                    for (i in 0..PAGE_SIZE - 1) {
                        // Each pass adds one indicator dot and one page, so dots and pages stay
                        // equal in number.
                        val indicator = ImageView(this@SplashActivity)
                        // Only the first dot starts selected, matching the pager's first page.
                        if (i == 0) {
                            //如果是第一个指示器
                            indicator.isSelected = true
                        } else {
                            indicator.isSelected = false
                        }
                        indicator.setBackgroundResource(R.drawable.indicator_circle_selector)  //背景图
                        // dip converts 10 dp to pixels for the current screen, e.g. 20 px at
                        // density 2.0, so dots keep the same physical size; the margins below are
                        // raw pixels.
                        val px = dip(10)
                        val p = LinearLayout.LayoutParams(px, px)
                        p.setMargins(10, 0, 10, 0)
                        splashIndicator.addView(indicator, p)  //添加指示器
                        // Pages before the last are full-screen images; with PAGE_SIZE 3, i = 0
                        // and 1 take res[0] and res[1].
                        if (i != PAGE_SIZE - 1) {
                            val imageView = ImageView(this@SplashActivity)
                            val params = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT)
                            imageView.layoutParams = params
                            // FIT_XY stretches the picture to fill the page, ignoring its aspect
                            // ratio.
                            imageView.scaleType = ImageView.ScaleType.FIT_XY
                            imageView.setImageResource(res[i])
                            splashViews.add(imageView)
                        } else {
                            //设置最后一张引导页图片可以点击关闭
                            val view = LayoutInflater.from(this@SplashActivity).inflate(R.layout.layout_final_splash, null)
                            view.setOnClickListener(object : View.OnClickListener {
                                // Tapping the last page is the only place that sets "isSplashed",
                                // so later launches skip the guide and go through showAd.
                                override fun onClick(p0: View?) {
                                    //设置引导页sharePref标识为true
                                    SharedPreferenceUtil.setBoolean("isSplashed", true)
                                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                                    // Finishing keeps the splash out of the back stack, so Back
                                    // from MainActivity does not return here.
                                    finish()
                                }
                            })
                            splashViews.add(view)
                        }
                    }

                    // The adapter hands out the prebuilt views in splashViews rather than creating
                    // pages, so the same view object is reused when a page scrolls back into
                    // range.
                    splashSlide.adapter = object : PagerAdapter() {
                        override fun instantiateItem(container: ViewGroup, position: Int): Any {
                            val view = splashViews.get(position)
                            // A page removed by destroyItem is added back here, so a view is not
                            // in the container twice.
                            container.addView(view)
                            return view
                        }

                        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                            container.removeView(splashViews[position])
                        }

                        override fun isViewFromObject(view: View, `object`: Any): Boolean {
                            // instantiateItem returns the view itself as the page key, so identity
                            // is the match.
                            return view === `object`
                        }

                        override fun getCount(): Int {
                            return splashViews.size
                        }

                    }

                    splashSlide.adapter.notifyDataSetChanged()
                }
            })
        } else {
            //不是第一次启动
            objectAnimator = ObjectAnimator.ofFloat(splash, "alpha", 1f, 1.03f).setDuration(3000)
            // Later launches: the boot view animates for 3 seconds, then showAd decides between
            // the ad screen and MainActivity.
            objectAnimator?.addListener(object : GenericAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    if (intent.getBundleExtra("message") != null) {
                        intent.putExtra("message", intent.getBundleExtra("message"))
                    }
                    // Runs only after dealWithAnim has started the animator and it has ended, so
                    // permissions and the token are already handled.
                    showAd()
                }
            })
        }

        //设置viewPager滚动监听
        splashSlide.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
            }

            // positionOffset is 0 only when a page sits fully on screen, so dots change once a
            // swipe settles, not mid-drag; e.g. settling on page 1 selects dot 1 and clears dots 0
            // and 2.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (positionOffset == 0f) {
                    //滑动停止
                    splashIndicator.getChildAt(position).isSelected = true
                    for (i in 0..PAGE_SIZE - 1) {
                        if (i != position) {
                            splashIndicator.getChildAt(i).isSelected = false
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        //处理现可能存的权限
        dealWithPermissions()
    }

    /**
     * Shows the ad only when both the stored file and a saved "adImageUrl" exist; otherwise it
     * goes straight to MainActivity, passing the "message" bundle extra along.
     */
    private fun showAd() {
        val adImageName = "ad_image.jpg"  //广告图命名
        val adImageFile = File(Environment.getExternalStorageDirectory(), adImageName)
        if (adImageFile.exists() && !TextUtils.isEmpty(SharedPreferenceUtil.getString("adImageUrl"))) {
            ad_framelayout.visibility = View.VISIBLE
            //显示自定义跳过
            val count = object : CountDownTimer(4000, 1000) {
                // Integer division truncates, e.g. 2500 ms left shows "2s点击跳过"; ticks come about
                // once a second over the 4-second countdown.
                override fun onTick(millisUntilFinished: Long) {
                    skip_real.text = ((millisUntilFinished / 1000).toString() + "s" + "点击跳过")
                }

                // When the countdown runs out the user is taken to MainActivity without tapping.
                override fun onFinish() {
                    skip_real.text = "0s" + "点击跳过"
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java).putExtra("message", intent.getBundleExtra("message")))
                    finish()
                }
            }
            count.start()
            skip_real.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //跳过时停止倒计时，避免重复打开主页
                    count.cancel()
                    finish()
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java).putExtra("message", intent.getBundleExtra("message")))
                }
            })
        } else {
            startActivity(Intent(this, MainActivity::class.java).putExtra("message", intent.getBundleExtra("message")))
            finish()
        }

    }

    /**
     * Hides the ad layout until showAd reveals it and preloads the ad picture from the external
     * storage root. It is guarded by the same file and preference check as showAd, so both agree
     * on whether an ad exists.
     */
    private fun newBootImageCheck() {
        //隐藏广告图布局
        ad_framelayout.visibility = View.INVISIBLE
        val bootImageName = "boot_image.jpg"  //启动图命名
        val adImageName = "ad_image.jpg"  //广告图命名
        val adImageFile = File(Environment.getExternalStorageDirectory(), adImageName)
        val bootBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/" + bootImageName)
        if (adImageFile.exists() && !TextUtils.isEmpty(SharedPreferenceUtil.getString("adImageUrl"))) {
            val adBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/" + adImageName)
            ad_image_bg.setImageBitmap(adBitmap)
        }
    }

    /**
     * Checks five permissions. If all are granted it goes on to the token; otherwise it either
     * asks for the missing ones or points the user to settings.
     */
    private fun dealWithPermissions() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA)
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_WIFI_STATE)
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE)
        }
        //判断所需权限是否完全授予
        if (permissions.size == 0) {
            //permissions内没有未授权的权限
            dealWithTempToken()  //处理临时token
        } else {
            //遍历permissions，为每一项调用ActivityCompat-shouldShowRequest...
            var needShowSelf = false
            // shouldShowRequestPermissionRationale is true for a permission the user denied
            // earlier without choosing not to be asked again; one such permission is enough to
            // show the dialog.
            for (i in 0..permissions.size - 1) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions.get(i))) {
                    //有一项不是直接拒绝，需要显示自定义提示框
                    needShowSelf = true
                }
            }
            // Both dialog buttons finish the activity, so the launch stops here and the user must
            // start the app again after changing settings.
            if (needShowSelf) {
                AlertDialog.Builder(mContext)
                        .setTitle("缺少必要权限")
                        .setMessage("请开启相应权限，并重新启动应用")
                        .setPositiveButton("设置", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                // Opens this app's own system settings page, identified by the
                                // "package:" URI.
                                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                intent.data = Uri.parse("package:" + packageName)
                                startActivity(intent)
                                this@SplashActivity.finish()
                            }
                        })
                        .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                this@SplashActivity.finish()
                            }
                        })
                        .show()
            } else {
                //申请权限
                ActivityCompat.requestPermissions(this, permissions.toTypedArray(), MULTI_PERMISSION_REQUEST_CODE)
            }
        }
    }

    /**
     * Asks the server for a token only when none is stored. Both branches end in dealWithAnim, and
     * on success the token is saved first, so the animation does not start before a token is
     * stored.
     */
    fun dealWithTempToken() {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userToken"))) {
            //token为空，需要网络请求
            val url = String.format("https://api.app.example/apiv1/token?device=android&verifycode=%s", TimeUtils.getToday())
            // The request is asynchronous; the tag built from this activity's hash code names this
            // particular call.
            OkHttpUtil.getEnqueue(url, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    //解析token
                    val token = JSONObject(json).getJSONObject("returnData").getString("userToken")
                    SharedPreferenceUtil.setString("userToken", token)
                    // The fetch time is kept as epoch milliseconds in a string, next to the token.
                    SharedPreferenceUtil.setString("tokenTimeStamp", System.currentTimeMillis().toString())  //保存token获取的时间
                    dealWithAnim()  //处理动画
                }

                override fun onFailed(reason: String) {
                    // On failure the user is offered a retry that calls this method again, so the
                    // request can repeat any number of times.
                    ShowDialog.showSelectDialog(mContext, "网络错误", "检测到您的网络连接问题\n是否重试？", "", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dealWithTempToken()
                        }
                    })
                }
            }, "OkHttpCall_" + this.hashCode(), false, false)
        } else {
            //token不为空
            dealWithAnim()  //处理动画
        }
    }

    /**
     * Adds a listener that copies each animated value into the boot view's X and Y scale, then
     * starts the animator; the end listener set in onCreate then takes over.
     */
    fun dealWithAnim() {
        objectAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                // For the first-launch animator the value goes 1 → 1.05 → 0, so the view grows
                // slightly and then shrinks away over 1.5 s; on later launches it goes 1 → 1.03
                // over 3 s.
                splash.scaleX = (animation?.animatedValue as Float)
                splash.scaleY = (animation?.animatedValue as Float)
            }
        })
        objectAnimator?.start()
    }

    /**
     * A single denied permission ends the activity with a toast; only a full grant moves on to the
     * token.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == MULTI_PERMISSION_REQUEST_CODE) {
            var hasNotGranted = false
            // grantResults lines up with permissions by index, one result per requested
            // permission.
            for (i in 0..permissions.size - 1) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasNotGranted = true
                }
            }
            if (hasNotGranted) {
                //授权情况不全
                ShowToast.shortToast("所需权限不足")
                finish()
            } else {
                //授权情况满足
                dealWithTempToken()
            }
        }
    }

}
