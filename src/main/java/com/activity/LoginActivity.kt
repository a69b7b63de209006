/*
 * Signs a user in either with a phone number or email and a password posted to the server, or
 * through a WeChat, QQ or Weibo account authorized with the UMeng share SDK. Both paths end the
 * same way: the server reply is parsed into a UserInfoBean, the account values go to
 * SharedPreferenceUtil, local broadcasts tell other screens to refresh, and the activity opens
 * MainActivity when started with the normalLogin extra or else finishes. The third-party path is a
 * chain of callbacks: an icon click starts OAuth, umAuthListener then requests the profile,
 * umAuthMsgListener copies it into shared fields through getThirdMsg, and BundleRequest sends
 * them, with QQ first going through getQQUnionId to fill openId.
 */
package com.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.bean.QQUnionIdBean
import com.bean.UserInfoBean
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.utils.CharCheck
import com.utils.OkHttpUtil
import com.utils.PhoneNumCheck
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import kotlinx.android.synthetic.main.activity_login.*
import okio.ByteString
import org.json.JSONObject
import org.xutils.common.Callback
import tv.vellalio.app.R

class LoginActivity : TitleBarActivity(), View.OnClickListener {
    /**
     * Holds the last parsed server reply; saveLocalData and the third-party user fields read
     * returnData from it, so they must run only after a success callback has set it.
     */
    private var userInfoBean: UserInfoBean? = null

    private var view: View? = null
    /**
     * Set in onCreate by initUmengLogin; the icon listeners and onActivityResult dereference it
     * with !!, so they rely on onCreate having run first.
     */
    private var mShareAPI: UMShareAPI? = null
    /**
     * Set by whichever icon was clicked and read later by getThirdMsg and BundleRequest to pick
     * the parsing branch and the bind flag; the SDK callbacks' own platform parameter is a
     * separate value.
     */
    private var platform: SHARE_MEDIA? = null

    /**
     * These four are filled from the third-party login reply in BundleRequest and read only by
     * saveLocalDataFromThird.
     */
    private var userToken: String? = ""
    private var userID: String? = ""
    private var userNick: String? = ""
    private var userAvatar: String? = ""

    override fun onClick(v: View) {
        // Matches by view identity against the synthetic views; only the three text views
        // registered in onCreate are routed here.
        when (v) {
            tv_login -> {
                login()
            }
            tv_login_register -> {
                startActivity(Intent(mContext, RegisterOneActivity::class.java))
            }
            tv_login_forget -> {
                startActivity(Intent(mContext, ChangePasswordActivity::class.java).putExtra("type", "forget"))
            }
        }
    }

    private var qqUnionIdBean: QQUnionIdBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setTitleBarText("登录")
        // Only these three views go to onClick; the third-party icons get their own listeners in
        // initUmengListener.
        val views: Array<TextView> = arrayOf(tv_login, tv_login_register, tv_login_forget)
        for (it: TextView in views) {
            it.setOnClickListener(this)
        }
        // initUmengLogin has to run before any icon can be clicked, because the listeners set up
        // next use mShareAPI.
        initUmengLogin()
        initUmengListener()


        // The title bar back button differs from the back key: outside the isThird case it always
        // opens MainActivity, whether or not the normalLogin extra is present.
        setTitleBarLeftClick(View.OnClickListener {
            if (isThird == true) {
                backFromThird()
            } else {
                startActivity(Intent(mContext, MainActivity::class.java))
            }
        })
    }

    /**
     * When true, both back paths go through backFromThird instead of leaving the login screen.
     */
    private var isThird = false
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // For the back key super is not called, so the navigation chosen here replaces the default
        // handling in this method; every other key falls through to super.
        return if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isThird == true) {
                backFromThird()
            } else {
                if (intent.hasExtra("normalLogin")) {
                    startActivity(Intent(mContext, MainActivity::class.java))
                } else {
                    finish()
                }
            }
            false
        } else
            super.onKeyDown(keyCode, event)

    }

    /**
     * Finishing and then starting LoginActivity gives a new instance whose fields are back at
     * their initial values.
     */
    private fun backFromThird() {
        finish()
        startActivity(Intent(mContext, LoginActivity::class.java))

    }

    /**
     * Checks run in order and stop at the first failure: empty account, account that is neither a
     * mobile number nor an email, then empty password. Only after all pass is the progress dialog
     * shown and the request posted.
     */
    private fun login() {
        if (TextUtils.isEmpty(et_login_phone.text.toString())) {
            ShowToast.shortToast("请输入手机号")
            return
        }
        // Rejected only when both checks fail, so an email address is accepted here even though
        // the field is named phone.
        if (!PhoneNumCheck.isMobileNo(et_login_phone.text.toString()) && !CharCheck.isEmail(et_login_phone.text.toString())) {
            ShowToast.shortToast("输入格式不正确")
            return
        }
        if (TextUtils.isEmpty(et_login_password.text.toString())) {
            ShowToast.shortToast("请输入密码")
            return
        }
        mProcessDialog.setTitle("正在登录").showNormal()
        val params: HashMap<String, String> = HashMap()
        params["userName"] = et_login_phone.text.toString()
        params["userPassword"] = et_login_password.text.toString()
        postEnqueue("https://api.app.example/apiv1/user/login?", params, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                mProcessDialog.dismiss()
                // Parsed before setResult and saveLocalData because both read returnData from this
                // bean.
                userInfoBean = JSON.parseObject(json, UserInfoBean::class.java)

                // The result extras let a caller that started this activity for a result receive
                // the new session without reading preferences.
                setResult(Activity.RESULT_OK, Intent()
                        .putExtra("userToken", userInfoBean!!.returnData.userToken)
                        .putExtra("userId", userInfoBean!!.returnData.userID)
                        .putExtra("userNick", userInfoBean!!.returnData.userNick)
                        .putExtra("userAvatar", userInfoBean!!.returnData.userAvatar))
                saveLocalData()
                ShowToast.shortToast("登录成功")
                LocalBroadcastManager.getInstance(mContext)
                        .sendBroadcast(Intent("com.broadcast.UPDATE_EXIST"))

                // With the normalLogin extra the user is taken to MainActivity; otherwise the
                // activity finishes and returns to its caller with the result set above.
                if (intent.hasExtra("normalLogin")) {
                    startActivity(Intent(mContext, MainActivity::class.java))
                } else {
                    finish()
                }
            }

            // The dialog is closed on failure as well, and the reason given by the callback is
            // shown unchanged.
            override fun onFailed(reason: String) {
                mProcessDialog.dismiss()
                ShowToast.shortToast(reason)
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the share SDK so it receives the outcome of the authorization
        // screen started by doOauthVerify.
        mShareAPI!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Writes the session after a password login. The stored password is a SHA-256 hex digest of
     * the user ID followed by the typed password: for user ID 42 and password abc, the UTF-8 bytes
     * of 42abc are hashed into 64 hex characters. tokenTimeStamp records the moment of saving in
     * milliseconds.
     */
    private fun saveLocalData() {
        SharedPreferenceUtil.setString("userPhone", et_login_phone.text.toString())
        SharedPreferenceUtil.setString("userPassword", ByteString.encodeUtf8(userInfoBean!!.returnData.userID + et_login_password.text.toString()).sha256().hex())
        SharedPreferenceUtil.setString("userToken", userInfoBean!!.returnData.userToken)
        SharedPreferenceUtil.setString("tokenTimeStamp", System.currentTimeMillis().toString())
        SharedPreferenceUtil.setString("userId", userInfoBean!!.returnData.userID)
        SharedPreferenceUtil.setString("userNick", userInfoBean!!.returnData.userNick)
        SharedPreferenceUtil.setString("userAvatar", userInfoBean!!.returnData.userAvatar)
        // The broadcasts go out after the writes, so receivers that re-read preferences see the
        // new nickname and avatar.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.broadcast.UPDATE_USER_NICKNAME"))
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.broadcast.UPDATE_AVATAR"))
    }

    /**
     * Unlike saveLocalData, this writes no phone, password or token timestamp, only the four
     * values copied in BundleRequest.
     */
    private fun saveLocalDataFromThird() {
        SharedPreferenceUtil.setString("userToken", userToken)
        SharedPreferenceUtil.setString("userId", userID)
        SharedPreferenceUtil.setString("userNick", userNick)
        SharedPreferenceUtil.setString("userAvatar", userAvatar)
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.broadcast.UPDATE_USER_NICKNAME"))
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.broadcast.UPDATE_AVATAR"))
    }

    private fun initUmengListener() {
        // Each icon disables only itself, then records platform, the platform code sent to the
        // server in type and a title string, and starts OAuth; the auth callbacks re-enable all
        // three icons.
        wx_image.setOnClickListener {
            it.isClickable = false
            platform = SHARE_MEDIA.WEIXIN
            type = "wechat"
            thirdTitleStr = "微信账号绑定"
            Log.d("loren+++", "  login  " + platform.toString())
            mShareAPI!!.doOauthVerify(this, platform, umAuthListener)
        }
        qq_image.setOnClickListener {
            it.isClickable = false
            platform = SHARE_MEDIA.QQ
            type = "qq"
            thirdTitleStr = "QQ账号绑定"
            Log.d("loren+++", "  login  " + platform.toString())
            mShareAPI!!.doOauthVerify(this, platform, umAuthListener)
        }
        sina_image.setOnClickListener {
            it.isClickable = false
            platform = SHARE_MEDIA.SINA
            type = "weibo"
            thirdTitleStr = "新浪账号绑定"
            Log.d("loren+++", "  login  " + platform.toString())
            mShareAPI!!.doOauthVerify(this, platform, umAuthListener)
        }
    }

    /**
     * These fields are shared across the third-party chain: the auth callbacks and getThirdMsg
     * fill them and BundleRequest sends them. They keep their values between attempts, so a field
     * a platform does not supply keeps its default or earlier value.
     */
    private var nickName: String? = "示例用户"
    private var gender: String? = "2"
    private var profile_url: String? = ""
    private var addtime: String? = ""
    private var access_token: String? = ""
    private var refresh_token: String? = ""
    private var expire_time: String? = ""
    private var openId: String? = ""
    private var type: String? = ""
    private var thirdTitleStr: String? = null
    /**
     * First stage of third-party login: on success it stamps addtime, resets gender to its default
     * and asks the SDK for the account profile, which arrives in umAuthMsgListener.
     */
    private val umAuthListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(share_media: SHARE_MEDIA?) {

        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            Log.d("loren++", "授权成功")
            qq_image.isClickable = true
            sina_image.isClickable = true
            wx_image.isClickable = true
            // addtime is in whole seconds: 1,700,000,123,456 ms becomes 1700000123.
            addtime = (System.currentTimeMillis() / 1000).toString()
            gender = "2"
            mShareAPI!!.getPlatformInfo(this@LoginActivity, platform, umAuthMsgListener)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            qq_image.isClickable = true
            sina_image.isClickable = true
            wx_image.isClickable = true
            ShowToast.shortToast("授权失败")
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            qq_image.isClickable = true
            sina_image.isClickable = true
            wx_image.isClickable = true
            Log.d("loren++", "授权取消")
        }

    }
    /**
     * Second stage: receives the profile map. getThirdMsg must run before the branch below because
     * BundleRequest and getQQUnionId both read the fields it fills.
     */
    private val umAuthMsgListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(share_media: SHARE_MEDIA?) {

        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            Log.d("loren++", "获取成功")
            System.out.println("登陆信息umAuthMsgListener" + platform.toString())
            getThirdMsg(data)
            // QQ needs the union id before the account request can be sent
            if (platform != SHARE_MEDIA.QQ) {
                BundleRequest()
            } else {
                getQQUnionId(access_token.toString())
            }
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            qq_image.isClickable = true
            sina_image.isClickable = true
            wx_image.isClickable = true
            ShowToast.shortToast("登录失败")
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            qq_image.isClickable = true
            sina_image.isClickable = true
            wx_image.isClickable = true
            Log.d("loren++", "获取取消")
        }

    }

    /**
     * Sends the collected third-party fields, any of which may be null or left from an earlier
     * attempt. On success it copies the account values into the user fields, saves them, sets the
     * bind flag for the platform and leaves the screen the same way a password login does.
     */
    private fun BundleRequest() {
        val params: HashMap<String, String?> = HashMap()
        params["openid"] = openId
        params["platform"] = type
        params["nickname"] = nickName
        params["gender"] = gender
        params["profile_url"] = profile_url
        params["addtime"] = addtime
        params["access_token"] = access_token
        params["refresh_token"] = refresh_token
        params["expire_time"] = expire_time
        postEnqueue("https://api.app.example/apiv1/user/openid_login?", params, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                mProcessDialog.dismiss()
                userInfoBean = JSON.parseObject(json, UserInfoBean::class.java)
                userToken = userInfoBean!!.returnData.userToken
                userID = userInfoBean!!.returnData.userID
                userNick = userInfoBean!!.returnData.userNick
                userAvatar = userInfoBean!!.returnData.userAvatar
                saveLocalDataFromThird()
                // Compares the lowercased text of the field platform: qq and sina set their own
                // flags and re-enable their own icon, and any other value falls to the WeChat
                // flag.
                if (platform.toString().toLowerCase().equals("qq")) {
                    qq_image.isClickable = true
                    SharedPreferenceUtil.setBoolean("isQQBind",true)
                } else if (platform.toString().toLowerCase().equals("sina")) {
                    sina_image.isClickable = true
                    SharedPreferenceUtil.setBoolean("isWeiboBind",true)
                } else {
                    wx_image.isClickable = true
                    SharedPreferenceUtil.setBoolean("isWechatBind",true)
                }
                ShowToast.shortToast("登录成功")
                LocalBroadcastManager.getInstance(mContext)
                        .sendBroadcast(Intent("com.broadcast.UPDATE_EXIST"))
                if (intent.hasExtra("normalLogin")) {
                    startActivity(Intent(mContext, MainActivity::class.java))
                } else {
                    finish()
                }
            }

            // On failure all three icons are re-enabled so the user can try any platform again.
            override fun onFailed(reason: String) {
                mProcessDialog.dismiss()
                qq_image.isClickable = true
                sina_image.isClickable = true
                wx_image.isClickable = true
                ShowToast.shortToast(reason)
            }

        })
    }


    private fun initUmengLogin() {
        val config = UMShareConfig()
        // Configures the SDK before mShareAPI is stored, so every later call uses this config.
        config.isNeedAuthOnGetUserInfo(true)
        mShareAPI = UMShareAPI.get(this)
        mShareAPI?.setShareConfig(config)
    }


    /**
     * Requests the union ID for the QQ access token, stores it in openId and only then calls
     * BundleRequest, so for QQ the account request waits for this reply; the caller in
     * umAuthMsgListener ignores the returned string.
     */
    private fun getQQUnionId(accessToken: String): String {
        val temp_OpenId = arrayOfNulls<String>(1)
        val requestURL = String.format("https://graph.qq.com/oauth2.0/me?access_token=%s&unionid=1", accessToken)
        getEnqueue(requestURL, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                // Cut the JSON object out of the wrapped response
                var temp = result.substring(result.indexOf("{"), result.indexOf("}") + 1)
                val qqUnionIdBean = JSON.parseObject(temp, QQUnionIdBean::class.java)
                openId = qqUnionIdBean.unionid
                temp_OpenId[0] = openId
                BundleRequest()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            // On error only the dialog is closed; the icons stay as umAuthListener left them,
            // already clickable.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mProcessDialog.dismiss()
                ShowToast.shortToast("登录失败")
            }
        })
        return temp_OpenId[0].toString()
    }

    /**
     * Fills the shared fields from the profile map, with one branch per text of the field
     * platform. Each key is copied only when present, so missing keys keep earlier values. Expiry
     * becomes an absolute time in seconds: at 1000 s with expires_in 7200, expire_time becomes
     * 8200; a non-numeric value makes toLong throw.
     */
    private fun getThirdMsg(data: MutableMap<String, String>) {
        if (platform.toString().equals("QQ")) {
            if (data.get("expires_in") != null)
                expire_time = (System.currentTimeMillis() / 1000 + data.get("expires_in")!!.toLong()).toString()
            // Only the QQ branch shows the progress dialog here; BundleRequest's callbacks or
            // getQQUnionId's error path dismiss it.
            mProcessDialog.setTitle("处理中").showNormal()
            if (data.get("access_token") != null)
                access_token = data.get("access_token")
            // QQ keeps no refresh token, and openId is left for getQQUnionId to set.
            refresh_token = ""
            if (data.get("screen_name") != null)
                nickName = data.get("screen_name")
            if (data.get("profile_image_url") != null)
                profile_url = data.get("profile_image_url")
        }
        if (platform.toString().equals("SINA")) {
            // When a result JSON string is present, its screen_name and profile_image_url are read
            // first and the direct keys below override them if also present; getString throws if
            // either key is missing from that JSON.
            if (data.containsKey("result")) {
                nickName = JSONObject(data.get("result")!!).getString("screen_name")
                profile_url = JSONObject(data.get("result")!!).getString("profile_image_url")
            }
            if (data.get("uid") != null)
                openId = data.get("uid")
            if (data.get("expires_in") != null)
                expire_time = (System.currentTimeMillis() / 1000 + data.get("expires_in")!!.toLong()).toString()
            if (data.get("access_token") != null)
                access_token = data.get("access_token")
            if (data.get("refresh_token") != null)
                refresh_token = data.get("refresh_token")
            if (data.get("screen_name") != null)
                nickName = data.get("screen_name")
            System.out.println("///////////" + data.get("screen_name"))
            if (data.get("profile_image_url") != null)
                profile_url = data.get("profile_image_url")
            System.out.println("///////////" + data.get("profile_image_url"))
        }
        if (platform.toString().equals("WEIXIN")) {
            // WeChat uses the union ID as openId and reads its own key names, expiration,
            // accessToken and refreshToken, instead of those used by the other branches.
            if (data.get("unionid") != null)
                openId = data.get("unionid")
            if (data.get("expiration") != null)
                expire_time = (System.currentTimeMillis() / 1000 + data.get("expiration")!!.toLong()).toString()
            if (data.get("accessToken") != null)
                access_token = data.get("accessToken")
            if (data.get("refreshToken") != null)
            {
                refresh_token = data.get("refreshToken")
             }
            if (data.get("nickname") != null)
                nickName = data.get("nickname")
            if (data.get("profile_image_url") != null)
                profile_url = data.get("profile_image_url")
        }
    }
}
