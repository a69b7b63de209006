package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
}
