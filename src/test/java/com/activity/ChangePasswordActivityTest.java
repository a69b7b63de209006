package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

import okio.ByteString;

import stubs.server.Store;
import tv.vellalio.app.R;

/** A forgotten password reset with a code the server checks, and a password changed after checking the old one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest extends BackendTestSupport {

    /**
     * Builds the activity through its full lifecycle with the type extra, so each call gives a
     * fresh screen.
     */
    private static ChangePasswordActivity start(String type) {
        return Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class).putExtra("type", type)).setup().get();
    }

    private static void type(ChangePasswordActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Enters the phone and the code, and on the next page the new password twice. */
    private static void reset(ChangePasswordActivity activity, String code) throws Exception {
        type(activity, R.id.et_change_psw_phone, "13800138000");
        type(activity, R.id.et_change_psw_verify_code, code);
        activity.findViewById(R.id.tv_change_psw_verify_phone).performClick();
        // The new-password fields appear once the first page is passed. The code itself is checked
        // by the server only when the final click submits, so reset completes even with a wrong
        // code.
        waitFor(() -> activity.findViewById(R.id.et_change_psw_new) != null);
        type(activity, R.id.et_change_psw_new, "newpw1");
        type(activity, R.id.tv_change_psw_again, "newpw1");
        activity.findViewById(R.id.tv_setting_psw_verify).performClick();
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSent() throws Exception {
        ChangePasswordActivity activity = start("forget");
        type(activity, R.id.et_change_psw_phone, "13800138000");
        TextView send = activity.findViewById(R.id.tv_change_psw_send_verify_code);
        send.performClick();
        waitFor(() -> send.getText().toString().endsWith("秒后重新发送"));
        String code = server.store.captchas.get("13800138000/0");
        // A wrong code must produce the error toast and leave the screen open; a fresh screen then
        // retries with the right code.
        reset(activity, code + "0");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        ChangePasswordActivity again = start("forget");
        reset(again, code);
        waitFor(again::isFinishing);
        assertEquals("newpw1", server.store.accounts.stream().filter(a -> "13800138000".equals(a.phone)).findFirst().get().password);
    }

    @Test
    public void passwordChangeChecksTheStoredHashAndKeepsTheNew() throws Exception {
        Store.Account account = signIn();
        account.password = "old123";
        // The screen compares against this stored value: the hex SHA-256 of the user id followed
        // by the password. For example, id 7 with old123 hashes the string "7old123".
        SharedPreferenceUtil.setString("userPassword", ByteString.encodeUtf8(account.id + "old123").sha256().hex());
        ChangePasswordActivity activity = start("change");
        type(activity, R.id.et_change_psw_old_old, "321dlo");
        activity.findViewById(R.id.tv_setting_psw_old_verify).performClick();
        // A wrong old password is rejected without a request, so the toast is checked at once,
        // with no waiting.
        assertEquals("原始密码输入错误", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_change_psw_old_old, "old123");
        type(activity, R.id.et_change_psw_old_new, "new456");
        type(activity, R.id.tv_change_psw_old_again, "new456");
        activity.findViewById(R.id.tv_setting_psw_old_verify).performClick();
        waitFor(activity::isFinishing);
        assertEquals("new456", account.password);
        // After the change, the stored hash must match the new password under the same scheme.
        assertEquals(ByteString.encodeUtf8(account.id + "new456").sha256().hex(), SharedPreferenceUtil.getString("userPassword"));
    }
}
