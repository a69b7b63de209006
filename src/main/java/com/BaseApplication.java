/*
 * Application subclass that, when the process starts, keeps the application Context and a
 * main-looper Handler in static fields, then initializes the xUtils runtime, the shared-preference
 * helper and the share SDK. The handler only logs the text of messages whose obj is non-null.
 */
package com;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.umeng.socialize.UMShareAPI;
import com.utils.PrintLog;
import com.utils.SharedPreferenceUtil;

import org.xutils.x;

public class BaseApplication extends Application {
    private static Context context;
    private static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // 推送回调把状态文字发到这里
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj != null)
                    PrintLog.d(msg.obj.toString());
            }
        };
        x.Ext.init(this);
        SharedPreferenceUtil.init(this);
        UMShareAPI.get(this);
    }

    /**
     * Both getters return null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return handler;
    }
}
