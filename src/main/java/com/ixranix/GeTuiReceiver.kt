/*
 * Handles broadcasts from the push SDK, branching on the integer "action" extra: 10002 sends the
 * new client id and the stored user token to a binding endpoint, and 10001 handles a pass-through
 * message. A message is first acknowledged through PushManager.sendFeedbackMessage, then its
 * payload bytes are decoded to text, parsed into a GeTuiReceiveBean with fastjson, and routed by
 * hType. Types "0" to "3" post a notification that opens a detail activity with extras from the
 * bean when tapped. Type "-1" plays the notification sound and shows a system-level dialog
 * reporting a login elsewhere. Every notification takes its id from the shared companion counter,
 * which is incremented before createNotification reads it.
 */
package com.ixranix

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.WindowManager
import android.support.v7.app.AlertDialog
import android.support.v4.app.NotificationCompat
import android.support.v4.content.LocalBroadcastManager
import com.activity.GeneralNewsActivity
import com.activity.LiveVideoPlayActivity
import com.activity.LoginActivity
import com.activity.SystemInfoDetailActivity
import com.activity.VideoPlayActivity
import com.alibaba.fastjson.JSON
import com.bean.event.CurrentScoreBean
import com.bean.GeTuiReceiveBean
import com.igexin.sdk.PushManager
import com.utils.OkHttpUtil
import com.utils.PrintLog
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import com.utils.TimeUtils
import org.greenrobot.eventbus.EventBus
import tv.vellalio.app.R
import java.util.HashMap

class GeTuiReceiver : BroadcastReceiver() {

    /**
     * Looked up on the first onReceive and reused for later broadcasts handled by this same
     * instance.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * Assigned only after a successful parse, and read only later in that same call, so it is
     * never read uninitialised.
     */
    private lateinit var geTuiReceiveBean: GeTuiReceiveBean

    /**
     * Held in the companion, so the count is shared by every receiver instance in the process and
     * starts again from 0 when the class is loaded anew.
     */
    companion object {
        // 通知ID
        private var notificationId = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (notificationManager == null) {
            notificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        var bundle: Bundle? = intent.extras

        // If the intent has no extras, the subject is null and matches no branch, so the broadcast
        // is ignored.
        when (bundle?.getInt("action")) {
            // 获取 clientid
            10002 -> {
                // A missing clientid stays null here, and Kotlin's toString on null sends the
                // literal text "null" as the parameter.
                val clientid = bundle?.getString("clientid")
                val params = HashMap<String, String>()
                params["token"] = SharedPreferenceUtil.getString("userToken")
                params["clientid"] = clientid.toString()
                // Both callbacks are empty, so the binding result is not acted on in either case.
                postEnqueue("https://api.app.example/apiv1/user/bindClientId?", params, object : OkHttpUtil.NetCallBack {
                    override fun onFailed(reason: String) {

                    }

                    override fun onSucceed(json: String) {

                    }
                })
            }
            // 透传消息
            10001 -> {
                // 获取透传数据
                var payload = bundle?.getByteArray("payload")

                // Task and message ids are passed straight into the receipt call below, which is
                // sent before the payload is checked or parsed.
                var taskid = bundle?.getString("taskid")
                var messageid = bundle?.getString("messageid")

                // 第三方回执调用接口
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001)
                if (payload != null) {
                    // Decodes the bytes with the platform default charset, which is UTF-8 on
                    // Android.
                    val data = String(payload)
                    PrintLog.d("GeTui_Msg - $data")
                    try {
                        // Malformed JSON throws here and ends handling without any notification or
                        // message to the user.
                        geTuiReceiveBean = JSON.parseObject(data, GeTuiReceiveBean::class.java)
                    } catch (e: Exception) {
                        return
                    }
                    // hType is compared as a string, so a numeric 0 arriving as anything other
                    // than "0", or any unknown type, falls through and does nothing.
                    when (geTuiReceiveBean.hType) {
                        "0" -> {
                            if (notificationManager != null) {
                                // Incrementing before createNotification makes the PendingIntent
                                // request code match the notification id. Example: two news pushes
                                // get ids 1 and 2, so FLAG_UPDATE_CURRENT cannot overwrite the
                                // first one's extras with the second's.
                                notificationId++
                                notificationManager?.notify(notificationId, createNotification(context, geTuiReceiveBean.hMessage, Intent(context, GeneralNewsActivity::class.java).putExtra("Hurl", geTuiReceiveBean.hUrl).putExtra("Hshareurl", geTuiReceiveBean.hShareurl).putExtra("Hoid", geTuiReceiveBean.hId).putExtra("Hcatid", geTuiReceiveBean.hCatid).putExtra("Htitle", geTuiReceiveBean.hTitle).putExtra("Hthumb", geTuiReceiveBean.hThumb).putExtra("Htags", geTuiReceiveBean.hTags).putExtra("Hcontent", geTuiReceiveBean.hContent)))
                            }
                        }
                        "1" -> {
                            if (notificationManager != null) {
                                notificationId++
                                notificationManager?.notify(notificationId, createNotification(context, geTuiReceiveBean.hMessage, Intent(context, LiveVideoPlayActivity::class.java).putExtra("liveId", geTuiReceiveBean.hId)))
                            }
                        }
                        "2" -> {
                            if (notificationManager != null) {
                                notificationId++
                                notificationManager?.notify(notificationId, createNotification(context, geTuiReceiveBean.hMessage, Intent(context, VideoPlayActivity::class.java).putExtra("videoId", geTuiReceiveBean.hId)))
                            }
                        }
                        "3" -> {
                            if (notificationManager != null) {
                                notificationId++
                                notificationManager?.notify(notificationId, createNotification(context, geTuiReceiveBean.hMessage, Intent(context, SystemInfoDetailActivity::class.java).putExtra("nid", geTuiReceiveBean.hId)))
                            }
                        }
                        "-1" -> {
                            // Uses the device's default notification sound; the dialog below adds
                            // the interruption.
                            val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                            val rt = RingtoneManager.getRingtone(context, notification)
                            rt.play()
                            // 广播的 context 没有 AppCompat 主题, 也没有窗口令牌: 套上应用主题, 以悬浮窗显示
                            AlertDialog.Builder(ContextThemeWrapper(context, R.style.AppTheme))
                                    .setTitle("提示")
                                    .setMessage("您的账号在别处登录，您被迫下线。")
                                    .setCancelable(false)
                                    .setPositiveButton("重新登录") { dialog, which ->
                                        // 同用户页的退出登录: 换回游客 userToken, 清空用户信息, 再打开登录页
                                        OkHttpUtil.getEnqueue(String.format("https://api.app-backend.example/apiv1/token?device=android&verifycode=%s", TimeUtils.getToday()), object : OkHttpUtil.NetCallBack {
                                            // Resets local state to a guest session: wipe all
                                            // preferences, restore the splash flag so the splash
                                            // is not shown again, blank the avatar and nick, then
                                            // store the guest token from returnData.userToken.
                                            override fun onSucceed(json: String) {
                                                SharedPreferenceUtil.clearAll()
                                                SharedPreferenceUtil.setBoolean("isSplashed", true)
                                                SharedPreferenceUtil.setString("userAvatar", "")
                                                SharedPreferenceUtil.setString("userNick", "")
                                                SharedPreferenceUtil.setString("userToken", JSON.parseObject(json).getJSONObject("returnData").getString("userToken"))
                                                // Screens listening locally refresh the nickname and
                                                // login state, and an EventBus event resets the
                                                // shown score to "0".
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.broadcast.UPDATE_USER_NICKNAME"))
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.broadcast.UPDATE_LOGIN"))
                                                EventBus.getDefault().post(CurrentScoreBean("0"))
                                                // FLAG_ACTIVITY_NEW_TASK is required because the
                                                // receiver's context is not an activity.
                                                context.startActivity(Intent(context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                                            }

                                            // On failure only a toast is shown, and the stored
                                            // user data is left as it was.
                                            override fun onFailed(reason: String) {
                                                ShowToast.shortToast(reason)
                                            }
                                        }, "OkHttpCall_" + this.hashCode(), false, false)
                                    }
                                    .setNegativeButton("退出") { dialog, which ->
                                    }
                                    .create()
                                    .apply { window?.setType(if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) }
                                    .show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an auto-cancelling notification titled with the app name, with the message as ticker
     * and text. DEFAULT_ALL turns on the default sound, vibration and lights. The tap intent's
     * request code is read from notificationId at call time, so callers must increment it first.
     */
    private fun createNotification(context: Context, description: String, intent: Intent): Notification {
        return NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.new_ic_launcher)
                .setTicker(description)
                .setContentTitle(context.resources.getString(R.string.app_name))
                .setContentText(description)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build()
    }

    /**
     * post请求
     * @param url 网络接口
     * @param params 需要的参数
     * @param responseCallback 回调函数
     */
    internal fun postEnqueue(url: String, params: Map<String, String>, responseCallback: OkHttpUtil.NetCallBack) {
        // The call tag is built from this receiver's hash code, the same pattern used for the
        // token request in the dialog.
        OkHttpUtil.postEnqueue(url, params, responseCallback, "OkHttpCall_" + this.hashCode())
    }


}
