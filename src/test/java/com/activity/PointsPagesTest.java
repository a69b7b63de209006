/*
 * Opens the rules page and the sign-in calendar as a signed-in user and checks what each shows
 * once the server has answered.
 */
package com.activity;

import static com.activity.Launch.screenTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.BackendTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import stubs.server.Store;
import tv.vellalio.app.R;

/** The game rules page and the sign-in calendar, each as started. */
@RunWith(RobolectricTestRunner.class)
public class PointsPagesTest extends BackendTestSupport {

    @Test
    public void rulesPageLoadsTheServersRules() throws Exception {
        signIn();
        RegulationActivity rules = Robolectric.buildActivity(RegulationActivity.class).setup().get();
        android.webkit.WebView web = rules.findViewById(R.id.sig_regulation_webview);
        // Waits for any load first, then checks that it is the server's pointsrules.html.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/pointsrules.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void calendarShowsStreakTomorrowsRewardAndSignedDays() throws Exception {
        Store.Account account = signIn();
        // Two consecutive signed days, yesterday and today, give a streak of 2.
        String yesterday = java.time.LocalDate.parse(Store.today()).minusDays(1).toString();
        account.signDays.add(yesterday);
        account.signDays.add(Store.today());
        ActivityController<DatePickerActivity> controller = Robolectric.buildActivity(DatePickerActivity.class).setup();
        DatePickerActivity calendar = controller.get();
        waitFor(() -> screenTexts(calendar).contains("已连续签到2天，"));
        assertTrue(screenTexts(calendar).contains("明天可领取15神游币"));
        // DPCManager keys dates without leading zeros, so a month of 03 and a day of 05 become 3
        // and 5.
        String[] d = Store.today().split("-");
        assertTrue(DPCManager.getInstance().isDecorBG(d[0] + "-" + Integer.parseInt(d[1]) + "-" + Integer.parseInt(d[2])));
        // 知道了 finishes the calendar; destroying it must also unregister it from EventBus.
        PointsScreens.click(calendar.getWindow().getDecorView(), "知道了");
        assertTrue(calendar.isFinishing());
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(calendar));
    }
}
