/*
 * Runs the points centre against a signed-in account whose score is set beforehand. It shows the
 * record and tasks, signs in for today and follows the links to the shop and the history. It then
 * checks that a refused token clears the tasks on resume. The account and the store carry the
 * results that are asserted.
 */
package com.activity;

import static com.activity.Launch.screenTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.BackendTestSupport;
import com.utils.SharedPreferenceUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import tv.vellalio.app.R;

/** The points centre: the user's record and tasks, signing in for today, the links to the shop and the history. */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest extends BackendTestSupport {

    @Test
    public void showsTheRecordAndTasksAndSignsInForToday() throws Exception {
        Store.Account account = signIn();
        account.score = 12;
        ActivityController<IntegralActivity> controller = Robolectric.buildActivity(IntegralActivity.class).setup();
        IntegralActivity screen = controller.get();
        // The expected texts are the nick, the 12 points, a streak of 0 days, both task headers
        // and the "0/7" progress.
        waitFor(() -> screenTexts(screen).containsAll(Arrays.asList(account.nick, "12", "已连续签到0天", "每日任务", "成长任务", "0/7")));

        screen.findViewById(R.id.integal_isintegral).performClick();
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(account.signDays.contains(Store.today()));
        // The score is 12 before signing in and 17 after, so today's sign-in is worth 5.
        assertEquals(17, account.score);

        // Once signed in, the same button shows the date panel.
        screen.findViewById(R.id.integal_isintegral).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.integal_date_linearlayout).getVisibility());
        screen.findViewById(R.id.integal_task_exchange_textview).performClick();
        assertEquals(IntegralShoppingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.relative_linearLayout).performClick();
        assertEquals(TheIntegralSubsidiaryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Back on the screen after the session has expired: the server's refusal empties the tasks.
        SharedPreferenceUtil.setString("userToken", "expired");
        controller.pause().resume();
        waitFor(() -> !screenTexts(screen).contains("每日任务"));
        controller.destroy();
        // Destroying the screen must unregister it from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }
}
