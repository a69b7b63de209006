/*
 * Handles MiPush callbacks. A tapped notification's JSON content is parsed into a GeTuiReceiveBean
 * and opens the screen its HType names; if the app process is alive the screen is started above
 * MainActivity, otherwise the app's launch intent is started with the screen's extras wrapped in a
 * Bundle. A successful registration binds the new client id to the user on the server. Most
 * callbacks then post a Message to the handler from BaseApplication.getHandler(). Registration id,
 * topic and alias live only in fields of this receiver instance.
 */
package com.melvirex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.BaseApplication;
import com.activity.GeneralNewsActivity;
import com.activity.LiveVideoPlayActivity;
import com.activity.MainActivity;
import com.activity.SystemInfoDetailActivity;
import com.activity.VideoPlayActivity;
import com.alibaba.fastjson.JSON;
import com.bean.GeTuiReceiveBean;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.utils.SystemUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GameMessageReceiver extends PushMessageReceiver {
    /**
     * Set from the first command argument when a register command succeeds.
     */
    private String mRegId;
    private String mTopic;
    /**
     * Stored on arrival only when the message carries no topic.
     */
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    /**
     * Bean of the last tapped notification; null when its content failed to parse.
     */
    private GeTuiReceiveBean xmPushBean;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /**
     * Runs when the user taps a notification. A parse failure leaves xmPushBean null, so no screen
     * opens, but the topic and handler steps at the end still run.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v("tv.vellalio.app", "onNotificationMessageClicked is called. " +
                message.toString());
        String content = message.getContent();
        Log.d("mipush", String.valueOf(content));

        if (content != null) {
            try {
                // Any exception from fastjson, including malformed content, is caught below.
                xmPushBean = JSON.parseObject(content, GeTuiReceiveBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                xmPushBean = null;
            }
            // type "-1" means no page to open, nor does content that is not a message
            if (xmPushBean != null && !xmPushBean.getHType().equals("-1")) {
                Log.d("mipush", xmPushBean.getHFrom());
                // HType "0" opens news, "1" a live stream, "2" a video by videoId and "3" a notice
                // by "nid". Any other value opens nothing.
                switch (xmPushBean.getHType()) {
                    // The news case forwards eight fields of the bean; the other cases forward
                    // only HId.
                    case "0":
                        // The alive check chooses between stacking screens on the running app and
                        // cold-starting it through its launcher entry.
                        if(SystemUtils.isAppAlive(context, "tv.vellalio.app")){
                            // MainActivity goes first and the detail screen on top, so Back from
                            // the detail returns to the main screen.
                            Intent[] intents = new Intent[2];
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            // A receiver's context is not an Activity, and Android requires
                            // FLAG_ACTIVITY_NEW_TASK on the first intent to start activities from
                            // it.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intents[0] = mainIntent;
                            Intent detailIntent = new Intent(context, GeneralNewsActivity.class);
                            // The receiving screen reads these by key, so a renamed key must
                            // change on both sides; HId travels as "Hoid".
                            detailIntent.putExtra("Hurl", xmPushBean.getHUrl())
                                    .putExtra("Hshareurl", xmPushBean.getHShareurl())
                                    .putExtra("Hoid", xmPushBean.getHId())
                                    .putExtra("Hcatid", xmPushBean.getHCatid())
                                    .putExtra("Htitle", xmPushBean.getHTitle())
                                    .putExtra("Hthumb", xmPushBean.getHThumb())
                                    .putExtra("Htags", xmPushBean.getHTags())
                                    .putExtra("Hcontent", xmPushBean.getHContent());
                            intents[1] = detailIntent;
                            context.startActivities(intents);
                        } else {
                            Log.i("NotificationReceiver", "the app process is dead");
                            // The detail screen is not started here; the app opens at its launcher
                            // activity instead.
                            Intent launchIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage("tv.vellalio.app");
                            // RESET_TASK_IF_NEEDED lets Android reset a stale existing task when
                            // it brings it forward.
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            // Same keys as the alive branch, nested in one Bundle under "message";
                            // the entry activity has to unpack that Bundle to reach the target.
                            Bundle bundle = new Bundle();
                            bundle.putString("Hurl", xmPushBean.getHUrl());
                            bundle.putString("Hshareurl", xmPushBean.getHShareurl());
                            bundle.putString("Hoid", xmPushBean.getHId());
                            bundle.putString("Hcatid", xmPushBean.getHCatid());
                            bundle.putString("Htitle", xmPushBean.getHTitle());
                            bundle.putString("Hthumb", xmPushBean.getHThumb());
                            bundle.putString("Htags", xmPushBean.getHTags());
                            bundle.putString("Hcontent", xmPushBean.getHContent());
                            launchIntent.putExtra("message", bundle);
                            context.startActivity(launchIntent);
                        }
                        break;
                    // Cases "1" to "3" repeat this two-path pattern, so flag or "message" key
                    // changes must be made in each case.
                    case "1":
                        if(SystemUtils.isAppAlive(context, "tv.vellalio.app")){
                            Intent[] intents = new Intent[2];
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intents[0] = mainIntent;
                            Intent detailIntent = new Intent(context, LiveVideoPlayActivity.class);
                            // The live stream is identified only by HId, sent as "liveId" in both
                            // branches.
                            detailIntent.putExtra("liveId", xmPushBean.getHId());
                            intents[1] = detailIntent;
                            context.startActivities(intents);
                        } else {
                            Log.i("NotificationReceiver", "the app process is dead");
                            Intent launchIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage("tv.vellalio.app");
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            Bundle bundle = new Bundle();
                            bundle.putString("liveId", xmPushBean.getHId());
                            launchIntent.putExtra("message", bundle);
                            context.startActivity(launchIntent);
                        }
                        break;
                    case "2":
                        if(SystemUtils.isAppAlive(context, "tv.vellalio.app")){
                            Intent[] intents = new Intent[2];
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intents[0] = mainIntent;
                            Intent detailIntent = new Intent(context, VideoPlayActivity.class);
                            // HId travels as "videoId" in both branches.
                            detailIntent.putExtra("videoId", xmPushBean.getHId());
                            intents[1] = detailIntent;
                            context.startActivities(intents);
                        } else {
                            Log.i("NotificationReceiver", "the app process is dead");
                            Intent launchIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage("tv.vellalio.app");
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            Bundle bundle = new Bundle();
                            bundle.putString("videoId", xmPushBean.getHId());
                            launchIntent.putExtra("message", bundle);
                            context.startActivity(launchIntent);
                        }
                        break;
                    case "3":
                        if(SystemUtils.isAppAlive(context, "tv.vellalio.app")){
                            Intent[] intents = new Intent[2];
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intents[0] = mainIntent;
                            Intent detailIntent = new Intent(context, SystemInfoDetailActivity.class);
                            // HId travels as "nid" in both branches.
                            detailIntent.putExtra("nid", xmPushBean.getHId());
                            intents[1] = detailIntent;
                            context.startActivities(intents);
                        } else {
                            Log.i("NotificationReceiver", "the app process is dead");
                            Intent launchIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage("tv.vellalio.app");
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            Bundle bundle = new Bundle();
                            bundle.putString("nid", xmPushBean.getHId());
                            launchIntent.putExtra("message", bundle);
                            context.startActivity(launchIntent);
                        }
                        break;
                }
            }
        }


        // Runs even when content was null or unparsed; an empty topic keeps the previous mTopic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        }

        // Message.obtain takes a pooled Message; obj stays null unless the message was shown as a
        // notification, yet it is sent either way.
        Message msg = Message.obtain();
        if (message.isNotified()) {
            msg.obj = content;
        }

        BaseApplication.getHandler().sendMessage(msg);
    }

    /**
     * Runs when a notification arrives. The topic takes precedence, and the alias is stored only
     * when the topic is empty.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v("tv.vellalio.app", "onNotificationMessageArrived is called. " +
                message.toString());
        Log.d("mipushid_arrived", String.valueOf(message.getContent()));
        if(!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if(!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        Message msg = Message.obtain();
        // String concatenation turns a null content into the text "null" after the prefix.
        msg.obj = "推送消息到达：" + message.getContent();
        BaseApplication.getHandler().sendMessage(msg);
    }

    /**
     * Only a successful register command updates mRegId; other commands and failures are just
     * logged.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v("tv.vellalio.app", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // First argument, or null when the list is missing or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // A result code of 0 is treated as success; the code is a long, hence 0L.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d("id", String.valueOf(mRegId));
            }
        }
    }

    /**
     * On a successful register the client id is bound on the server; every path then sends a
     * status text to the handler.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v("tv.vellalio.app", "onReceiveRegisterResult is called. " +
                message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d("mipushid1", String.valueOf(mRegId));
                log = "推送注册成功";
                // Form fields of the bind call: the registration id as clientid and a fixed type
                // of "1".
                Map<String, String> params = new HashMap<>();
                params.put("clientid", cmdArg1);
                params.put("type", "1");
                // The stored user token goes into the query string; the call is asynchronous, so
                // the handler message below does not wait for it.
                postEnqueue(String.format("https://api.app.example/apiv1/user/bindClientId?token=%s",  SharedPreferenceUtil.getString("userToken")), params,
                        new OkHttpUtil.NetCallBack() {

                            @Override
                            public void onSucceed(String result) {
                                Log.d("mipushid1", result);
                            }

                            @Override
                            public void onFailed(String error) {
                            }
                        });
            } else {
                log = "推送注册失败";
            }
        } else {
            // Non-register commands report the library's reason text instead.
            log = message.getReason();
        }

        Message msg = Message.obtain();
        msg.obj = log;
        BaseApplication.getHandler().sendMessage(msg);
    }

    private void postEnqueue(final RequestParams requestParams, Callback.CommonCallback callback) {
        x.http().post(requestParams, callback);
    }

    /**
     * Tags the call with this receiver's hashCode, so calls from one instance share a tag.
     */
    private void postEnqueue(String url, Map<String, String> params, OkHttpUtil.NetCallBack callBack) {
        OkHttpUtil.postEnqueue(url, params, callBack, "OkHttpCall_" + hashCode());
    }

}
