/*
 * Tests the personal settings screen against the stub server in one long flow. It covers bind
 * labels read from the account's openids, replacing the avatar from the gallery with a crop, a
 * photo path that cannot be read, a nickname change, binding WeChat, unbinding and failing to
 * rebind QQ, and the intents of the password and phone rows. The avatar and nickname editors are
 * popup windows reached through popup(). Third-party logins take their account from the
 * "umeng.account" system property, which is always cleared in finally so later steps and tests
 * start without it.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BackendTestSupport;
import com.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Personal settings: binds as the server has them, avatar (and a crop or photo that fails), nickname, bind and unbind, the rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends BackendTestSupport {

    /**
     * The most recent popup shown by the application, which is the avatar or nickname editor just
     * opened.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void settingsChangeAvatarNicknameAndBinds() throws Exception {
        Store.Account account = signIn();
        // A stored QQ openid makes the QQ label "已绑定", while the phone, not set for this account,
        // stays "未绑定".
        account.openids.put("qq", "q1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(settings);
        TextView phone = settings.findViewById(R.id.tv_bind_phone), qq = settings.findViewById(R.id.tv_bind_QQ);
        waitFor(() -> "未绑定".equals(phone.getText().toString()));
        assertEquals("已绑定", qq.getText().toString());

        settings.findViewById(R.id.ll_setting_modify_user_avatar).performClick();
        popup().getContentView().findViewById(R.id.tv_change_avatar_choose_photo).performClick();
        // The gallery result is a content URI. The screen answers it by starting the crop action
        // for that image.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A crop result with no data is ignored. The second result carries a 150×150 bitmap, which
        // is uploaded; the server names it "upload-…" and the saved avatar URL ends in
        // "/img/<name>.png".
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        waitFor(() -> account.avatar.startsWith("upload-"));
        waitFor(() -> SharedPreferenceUtil.getString("userAvatar").endsWith("/img/" + account.avatar + ".png"));
        // a photo that cannot be read is refused, not a crash
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(settings.getContentResolver()).setCursor(new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return "/no/such/photo.jpg"; }
            @Override public void close() { }
        });
        settings.findViewById(R.id.ll_setting_modify_user_avatar).performClick();
        popup().getContentView().findViewById(R.id.tv_change_avatar_take_photo).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("发生意外，无法写入相册", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.ll_setting_modify_user_nick).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.et_change_nick_name)).setText("改过的名字");
        popup().getContentView().findViewById(R.id.tv_change_nick_name_confirm).performClick();
        waitFor(() -> "改过的名字".equals(account.nick));
        waitFor(() -> "改过的名字".equals(((TextView) settings.findViewById(R.id.tv_setting_user_nick)).getText().toString()));

        // The uid in this property is what must end up stored as the account's wechat openid.
        System.setProperty("umeng.account", "uid=wx-union-1,name=微信玩家");
        try {
            settings.findViewById(R.id.ll_setting_weiXin).performClick();
            waitFor(() -> "wx-union-1".equals(account.openids.get("wechat")));
        } finally {
            System.clearProperty("umeng.account");
        }
        waitFor(() -> "已绑定".equals(((TextView) settings.findViewById(R.id.tv_bind_weixin)).getText().toString()));

        settings.findViewById(R.id.ll_setting_QQ).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "未绑定".equals(qq.getText().toString()));
        assertFalse(account.openids.containsKey("qq"));
        System.setProperty("umeng.account", "uid=q2,accessToken=qq2");
        // With the network down, rebinding QQ fails with the "绑定失败" toast. The property and
        // network are restored in finally even if the wait times out.
        networkDown(true);
        try {
            settings.findViewById(R.id.ll_setting_QQ).performClick();
            waitFor(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("umeng.account");
            networkDown(false);
        }

        settings.findViewById(R.id.ll_setting_modify_password).performClick();
        // The password row opens its screen with type "change". The phone row sends isBindPhone
        // false because no phone is bound.
        assertEquals("change", shadow.getNextStartedActivity().getStringExtra("type"));
        settings.findViewById(R.id.ll_setting_bind_phone).performClick();
        Intent bindPhone = shadow.getNextStartedActivity();
        assertEquals(ChangeBindPhoneActivity.class.getName(), bindPhone.getComponent().getClassName());
        assertTrue(bindPhone.hasExtra("isBindPhone") && !bindPhone.getBooleanExtra("isBindPhone", true));
    }
}
