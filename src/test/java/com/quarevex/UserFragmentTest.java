/*
 * Tests the user tab of MainActivity. It covers a signed-in user's nickname and score, the screens
 * the entries open, and signing out through the confirm dialog, which leaves a guest token. A
 * token the server no longer knows leads to a toast and LoginActivity. Taps made as a guest are
 * also routed to LoginActivity. opened() returns the started class name with "+normalLogin"
 * appended when that extra is present, so a single string comparison checks both the class and the
 * extra.
 */
package com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.BackendTestSupport;
import com.activity.CollectActivity;
import com.activity.Launch;
import com.activity.LoginActivity;
import com.activity.MainActivity;
import com.activity.SettingsActivity;
import com.activity.SystemSettingActivity;
import com.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import tv.vellalio.app.R;

/** The user centre tab: who is signed in, the score, the entries, signing out. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest extends BackendTestSupport {

    private static MainActivity userTab() {
        // Builds MainActivity directly; whether a user is signed in depends only on what signIn
        // stored beforehand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_user).performClick();
        return main;
    }

    private static String opened(MainActivity main, int id) {
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Only the presence of the "normalLogin" extra is recorded, not its value.
        return next.getComponent().getClassName() + (next.hasExtra("normalLogin") ? "+normalLogin" : "");
    }

    @Test
    public void signedInUserSeesNickAndScoreOpensEntriesAndSignsOut() throws Exception {
        Store.Account account = signIn();
        // The score is set on the server account before the tab loads, so the 25 on screen comes
        // from the server's answer.
        account.score = 25;
        MainActivity main = userTab();
        waitFor(() -> Launch.screenTexts(main).contains("25"));
        assertTrue(Launch.screenTexts(main).contains(account.nick));
        assertEquals(CollectActivity.class.getName(), opened(main, R.id.userListItem2));
        assertEquals(SystemSettingActivity.class.getName(), opened(main, R.id.iv_user_setting));
        // Tapping the nickname opens SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), opened(main, R.id.userNickName));

        TextView exit = main.findViewById(R.id.userExit);
        assertEquals("退出", exit.getText().toString());
        exit.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sign-out goes through the server, so the test waits for the exit label to change to
        // "登录".
        waitFor(() -> "登录".equals(exit.getText().toString()));
        assertTrue(SharedPreferenceUtil.getString("userId").isEmpty());
        // The token kept after sign-out maps to a guest account in the server's token table.
        assertTrue(server.store.tokens.get(SharedPreferenceUtil.getString("userToken")).guest);
        // After sign-out the score arrow is gone and the nickname text is empty.
        assertEquals(View.GONE, main.findViewById(R.id.user_arrow_score_textview).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.userNickName)).getText().toString().isEmpty());
    }

    @Test
    public void rejectedTokenAsksToSignInAgain() throws Exception {
        signIn();
        // Removing the stored token from the server makes it reject the tab's first request.
        server.store.tokens.remove(SharedPreferenceUtil.getString("userToken"));
        MainActivity main = userTab();
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestEntriesAskToSignInFirst() throws Exception {
        MainActivity main = userTab();
        // For a guest, the exit label opens LoginActivity with the normalLogin extra and the
        // collect entry opens it without that extra, while userListItem4 opens SystemInfoActivity
        // even for a guest.
        assertEquals(LoginActivity.class.getName() + "+normalLogin", opened(main, R.id.userExit));
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.userListItem2));
        assertEquals(com.activity.SystemInfoActivity.class.getName(), opened(main, R.id.userListItem4));
    }
}
