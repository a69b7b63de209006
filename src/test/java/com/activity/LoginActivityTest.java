/*
 * Exercises the sign-in screen against the server from BackendTestSupport: a password sign-in, a
 * QQ sign-in and the form's checks. submit fills the phone and password fields and taps the login
 * button. Results are read from SharedPreferenceUtil and from the server store, whose tokens map
 * turns the saved userToken back into its account. Tests wait with waitFor because sign-in answers
 * arrive off the main thread.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.BackendTestSupport;
import com.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okio.ByteString;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Signing in with a password and with a third-party account, and the sign-in form's checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTestSupport {

    /**
     * Sets both fields before the tap, so each call replaces the previous values.
     */
    private static void submit(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void passwordSignInSavesAndAnnouncesTheSessionThenOpensMain() throws Exception {
        // Records local broadcast actions so the test can check that sign-in announces both the
        // session and the nickname.
        final List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.broadcast.UPDATE_EXIST");
        filter.addAction("com.broadcast.UPDATE_USER_NICKNAME");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        // With normalLogin set to "1" in the Intent, the test expects MainActivity to be the
        // screen started after sign-in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("normalLogin", "1")).setup().get();
        submit(login, "13800138000", "abc123");
        waitFor(() -> !SharedPreferenceUtil.getString("userId").isEmpty());

        Store.Account account = server.store.tokens.get(SharedPreferenceUtil.getString("userToken"));
        assertEquals(String.valueOf(account.id), SharedPreferenceUtil.getString("userId"));
        assertEquals("示例玩家", SharedPreferenceUtil.getString("userNick"));
        // The saved password is the SHA-256 hex of the account id followed by the plain password;
        // for an id of 7 and abc123, the hashed text is "7abc123".
        assertEquals(ByteString.encodeUtf8(account.id + "abc123").sha256().hex(), SharedPreferenceUtil.getString("userPassword"));
        assertTrue(heard.contains("com.broadcast.UPDATE_EXIST") && heard.contains("com.broadcast.UPDATE_USER_NICKNAME"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The forget link starts a screen whose type extra is forget.
        login.findViewById(R.id.tv_login_forget).performClick();
        assertEquals("forget", shadowOf(login).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void qqSignInSaysWhenTheUnionIdRequestFailsThenMakesAnAccountForIt() throws Exception {
        // Sets the third-party account details used for the QQ tap; the finally block clears the
        // property even when an assertion fails, so later tests do not see it.
        System.setProperty("umeng.account", "uid=u1,name=QQ玩家,accessToken=qqtoken7,expiration=7200");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // With the network down the union-id request fails, giving a 登录失败 toast and a closed
            // progress dialog. Once the network is back, the same tap creates an account and
            // finishes the screen.
            networkDown(true);
            login.findViewById(R.id.qq_image).performClick();
            waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            networkDown(false);
            login.findViewById(R.id.qq_image).performClick();
            waitFor(login::isFinishing);
        } finally {
            System.clearProperty("umeng.account");
        }
        Store.Account account = server.store.tokens.get(SharedPreferenceUtil.getString("userToken"));
        // The server stores the QQ openid built from the access token: UID_ followed by qqtoken7.
        assertEquals("UID_qqtoken7", account.openids.get("qq"));
        assertEquals("QQ玩家", SharedPreferenceUtil.getString("userNick"));
        assertEquals(String.valueOf(account.id), SharedPreferenceUtil.getString("userId"));
        assertTrue(SharedPreferenceUtil.getBoolean("isQQBind"));
    }

    @Test
    public void formChecksNamesAndRefusesAWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checks run in order: an empty name, then the name format (a ten-digit number fails),
        // then an empty password. These toast at once, with no wait.
        submit(login, "", "abc123");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(login, "1380013800", "abc123");
        assertEquals("输入格式不正确", ShadowToast.getTextOfLatestToast());
        submit(login, "demo@vellalio.example", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A wrong password reaches the server, toasts 用户名或密码错误 and saves no userId; the correct
        // one then signs in. An email address passes the name check.
        submit(login, "demo@vellalio.example", "abc124");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SharedPreferenceUtil.getString("userId").isEmpty());
        submit(login, "demo@vellalio.example", "abc123");
        waitFor(() -> !SharedPreferenceUtil.getString("userId").isEmpty());
    }
}
