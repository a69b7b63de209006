/*
 * Drives registration from the login screen through step one (phone, code request, agreement
 * checkbox) into step two (nickname and password twice). The stub server's captcha store is read
 * directly to get the code that was sent. Step one lets any code through; the code is judged only
 * when step two submits the registration. So the test submits a wrong code first, then the right
 * one via the "captcha" extra. Success is read from shared preferences, the stored account and the
 * two screens started after it.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.BackendTestSupport;
import com.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okio.ByteString;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Registering: the code sent to the phone and checked by the server, the agreement, nickname and password twice. */
@RunWith(RobolectricTestRunner.class)
public class RegisterOneActivityTest extends BackendTestSupport {

    /**
     * Builds step two from the intent step one produced, fills nickname and both password fields
     * with the same values, and submits. Whatever the intent carries (phone, code) is what gets
     * sent, so callers vary only the intent.
     */
    private static RegisterTwoActivity stepTwo(Intent next) {
        RegisterTwoActivity two = Robolectric.buildActivity(RegisterTwoActivity.class, next).setup().get();
        ((EditText) two.findViewById(R.id.et_register_two_nickName)).setText("新玩家");
        ((EditText) two.findViewById(R.id.et_register_two_password)).setText("pass99");
        ((EditText) two.findViewById(R.id.et_register_two_password_r)).setText("pass99");
        two.findViewById(R.id.btn_register_two).performClick();
        return two;
    }

    @Test
    public void registerWithTheCodeSentThenSignedInAndAskedForChannels() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) one.findViewById(R.id.et_register_one_phone)).setText("13912345678");
        TextView send = one.findViewById(R.id.btn_register_one_verify_code);
        send.performClick();
        // The countdown label appears once the code request succeeded; the store keeps the code
        // under the phone followed by "/1".
        waitFor(() -> send.getText().toString().endsWith("秒后重新发送"));
        String code = server.store.captchas.get("13912345678/1");

        ((EditText) one.findViewById(R.id.et_register_one_verify_code)).setText(code + "0");
        one.findViewById(R.id.btn_register_one).performClick();
        // With the agreement unticked, the button is refused with a toast before anything else is
        // checked.
        assertEquals("未同意用户协议", ShadowToast.getTextOfLatestToast());
        one.findViewById(R.id.tv_register_one_proposal).performClick();
        ProposalActivity proposal = Robolectric.buildActivity(ProposalActivity.class, shadowOf(one).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/proposal.html", shadowOf((WebView) proposal.findViewById(R.id.wv_proposal)).getLastLoadedUrl());
        ((CheckBox) one.findViewById(R.id.cb_register_one_protocol)).setChecked(true);
        one.findViewById(R.id.btn_register_one).performClick();

        // the code is the server's to check: a wrong one passes here and is refused with the registration
        Intent next = shadowOf(one).getNextStartedActivity();
        stepTwo(next);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration leaves userId empty in preferences.
        assertTrue(SharedPreferenceUtil.getString("userId").isEmpty());
        // A copy of step one's intent with the captcha extra replaced by the right code.
        // Everything else is kept as step one set it.
        RegisterTwoActivity two = stepTwo(new Intent(next).putExtra("captcha", code));
        waitFor(() -> !SharedPreferenceUtil.getString("userId").isEmpty());

        // The saved token maps back to the account the server created, which must hold the phone,
        // password and nickname entered above.
        Store.Account account = server.store.tokens.get(SharedPreferenceUtil.getString("userToken"));
        assertEquals("13912345678", account.phone);
        assertEquals("pass99", account.password);
        assertEquals("新玩家", account.nick);
        // The locally saved password is the SHA-256 hex of the account id followed by the plain
        // password, not the password itself.
        assertEquals(ByteString.encodeUtf8(account.id + "pass99").sha256().hex(), SharedPreferenceUtil.getString("userPassword"));
        // Two screens are started in order: channel choice first, then the main screen.
        assertEquals(ChooseChannelActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
        // The used code is removed from the store.
        assertTrue(server.store.captchas.isEmpty());
    }
}
