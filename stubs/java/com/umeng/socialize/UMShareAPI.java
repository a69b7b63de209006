// Stand-in for the umeng share SDK (com.umeng.socialize): third-party sign-in. No platform app is reached;
// the account comes from the JVM system property "umeng.account", comma-separated key=value pairs, e.g.
//   -Dumeng.account=uid=u1001,name=Tester,iconurl=http://127.0.0.1:8090/a.png,accessToken=t1,expiration=7200
// The pairs are the data map handed to onComplete as they are; the unified keys uid, name, iconurl,
// accessToken, refreshToken and expiration are also copied, when absent, to the per-platform keys the screens
// read (unionid, screen_name, nickname, profile_image_url, access_token, refresh_token, expires_in).
// doOauthVerify and getPlatformInfo answer on the main thread: onStart, then onComplete with that map, or
// onError when the property is not set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final String[][] ALIASES = {{"uid", "unionid"}, {"name", "screen_name"}, {"name", "nickname"},
            {"iconurl", "profile_image_url"}, {"accessToken", "access_token"}, {"refreshToken", "refresh_token"},
            {"expiration", "expires_in"}};
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final String account = System.getProperty("umeng.account");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (TextUtils.isEmpty(account)) {
                    listener.onError(platform, action, new IllegalStateException("no account: umeng.account is not set"));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                for (String pair : account.split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        data.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
                for (String[] alias : ALIASES) {
                    if (data.containsKey(alias[0]) && !data.containsKey(alias[1])) {
                        data.put(alias[1], data.get(alias[0]));
                    }
                }
                listener.onComplete(platform, action, data);
            }
        });
    }
}
