/*
 * Tests the subscriptions screen: it is opened through ListScreens once an expected text shows,
 * put into edit mode with the title-bar button, and then rows are checked and deleted. The
 * account's subscriptions map is changed directly before a load or a pull, so the screen reads it
 * from the server.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.BackendTestSupport;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Subscriptions: the list and a delete that sends the checked ids. */
@RunWith(RobolectricTestRunner.class)
public class MySubscriptionActivityTest extends BackendTestSupport {

    @Test
    public void deletingASubscriptionSendsItsId() throws Exception {
        Store.Account user = signIn();
        // Row 0 is anchor 1, so checking it and deleting leaves only "3" in the map.
        user.subscriptions.put("3", 1000L);
        user.subscriptions.put("1", 2000L);
        MySubscriptionActivity screen = ListScreens.open(MySubscriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySubscriptionActivity.class), "峡谷解说阿哲");
        assertTrue(Launch.screenTexts(screen).containsAll(java.util.Arrays.asList("我的订阅", "主机玩家老周")));

        ListScreens.titleRight(screen);
        ListScreens.row(screen, R.id.rv_subscription, 0).performClick();
        screen.findViewById(R.id.tv_subscribe_delete).performClick();
        waitFor(() -> user.subscriptions.size() == 1);
        assertEquals(Collections.singleton("3"), user.subscriptions.keySet());
    }

    @Test
    public void aRefreshAfterNoDataShowsTheListAndATapOutsideEditChecksNothing() throws Exception {
        Store.Account user = signIn();
        MySubscriptionActivity screen = ListScreens.open(MySubscriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySubscriptionActivity.class), "暂无数据");
        // The subscription is added after the empty screen shows, so only the pull-to-refresh can
        // bring it in.
        user.subscriptions.put("1", 2000L);
        ListScreens.pull(screen.findViewById(R.id.ptrClassicFrameLayout_subscription));
        waitFor(() -> Launch.screenTexts(screen).contains("峡谷解说阿哲"));
        assertFalse(Launch.screenTexts(screen).contains("暂无数据"));

        // Without change animations each toggle binds the same row again.
        ((RecyclerView) screen.findViewById(R.id.rv_subscription)).setItemAnimator(null);
        // Edit mode is turned on and off again, so the row tap happens outside edit mode; turning
        // edit mode on afterwards must show the row unchecked.
        ListScreens.titleRight(screen);
        ListScreens.titleRight(screen);
        ListScreens.row(screen, R.id.rv_subscription, 0).performClick();
        ListScreens.titleRight(screen);
        assertFalse(((CheckBox) ListScreens.row(screen, R.id.rv_subscription, 0).findViewById(R.id.ck_sub_delete)).isChecked());
    }
}
