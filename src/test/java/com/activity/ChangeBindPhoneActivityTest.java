package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.BackendTestSupport;
import com.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Binding a new phone with a code the server checks, then signed out to a guest and sent to sign in. */
@RunWith(RobolectricTestRunner.class)
public class ChangeBindPhoneActivityTest extends BackendTestSupport {

    @Test
    public void newPhoneIsBoundThenTheUserSignsInAgain() throws Exception {
        Store.Account account = signIn();
        ChangeBindPhoneActivity activity = Robolectric.buildActivity(ChangeBindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeBindPhoneActivity.class).putExtra("isBindPhone", (Boolean) false)).setup().get();
        ((EditText) activity.findViewById(R.id.et_change_bind_phone)).setText("13700001111");
        ((EditText) activity.findViewById(R.id.et_change_bind_phone_pw)).setText("bind77");
        ((EditText) activity.findViewById(R.id.et_change_bind_phone_pwr)).setText("bind77");
        TextView send = activity.findViewById(R.id.tv_change_bind_phone_send_captcha);
        send.performClick();
        waitFor(() -> send.getText().toString().endsWith("秒后重发"));
        EditText captcha = activity.findViewById(R.id.et_change_bind_phone_captcha);
        // Appending a digit to the stored code makes it wrong, so the server must reject it and
        // leave the account's phone empty.
        captcha.setText(server.store.captchas.get("13700001111/2") + "0");
        activity.findViewById(R.id.tv_change_bind_phone_submit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(account.phone.isEmpty());
        // Submitting again on the same screen with the stored code must succeed and close the
        // screen.
        captcha.setText(server.store.captchas.get("13700001111/2"));
        activity.findViewById(R.id.tv_change_bind_phone_submit).performClick();
        waitFor(activity::isFinishing);

        assertEquals("13700001111", account.phone);
        assertEquals("bind77", account.password);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After binding, the device holds a guest session: no user id, the default nick, and a
        // token that the server marks as a guest's.
        assertTrue(SharedPreferenceUtil.getString("userId").isEmpty());
        assertEquals("游戏头条", SharedPreferenceUtil.getString("userNick"));
        assertTrue(server.store.tokens.get(SharedPreferenceUtil.getString("userToken")).guest);
    }
}
