/*
 * Redeems points good 7 from its details page and checks each effect. The shown address is the
 * default one, and after the order the points, stock and redemption record have changed. The order
 * screen finishes and its started intent opens the done screen. redeem() is static so other tests
 * can reach the order screen the same way, through the buy button.
 */
package com.activity;

import static com.activity.Launch.screenTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.BackendTestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Redeeming a points good: the default address, the order, the points and stock taken, the done screen. */
@RunWith(RobolectricTestRunner.class)
public class IndentParticularsActivityTest extends BackendTestSupport {

    /** Buys the good from its page and opens the redemption screen the buy button starts. */
    static IndentParticularsActivity redeem(String cid, String... shown) throws Exception {
        ShoppingDetailsActivity details = ShoppingDetailsActivityTest.open(cid, shown);
        View buy = details.findViewById(R.id.integal_shopping_details_button);
        // The buy button gets its click listener only after the good's data arrives.
        waitFor(buy::hasOnClickListeners);
        buy.performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        return Robolectric.buildActivity(IndentParticularsActivity.class, next).setup().get();
    }

    @Test
    public void redeemsWithTheDefaultAddress() throws Exception {
        Store.Account account = signIn();
        account.score = 1000;
        // There are two addresses, and only 1002 is marked default with "1", so 李四 is the one
        // shown.
        PointsScreens.address(account, "1001", "张三", "0");
        PointsScreens.address(account, "1002", "李四", "1");
        IndentParticularsActivity order = redeem("7", "限定周边抱枕");
        waitFor(() -> screenTexts(order).containsAll(Arrays.asList("收货人：李四", "限定周边抱枕", "800神游币")));

        assertTrue(PointsScreens.click(order.getWindow().getDecorView(), "提交订单"));
        Intent done = PointsScreens.nextStarted(order);
        // 1000 points less the good's 800 leaves 200.
        assertEquals(200, account.score);
        // One unit is taken from good 7's stock, leaving 29.
        assertEquals(29, (int) server.store.stock.get("7"));
        assertEquals("限定周边抱枕", account.redemptions.get(0).getString("name"));
        assertTrue(order.isFinishing());
        // The intent the order screen started opens the done screen, which shows the points spent.
        The_OrderiActivity thanks = Robolectric.buildActivity(The_OrderiActivity.class, done).setup().get();
        assertTrue(screenTexts(thanks).contains("兑换成功，本次消耗800神游币"));
    }
}
