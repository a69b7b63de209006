/*
 * Robolectric test that makes an order in the stub server with MallOrders, pays and ships it, then
 * opens OrderDetailActivity with that order's id. It checks the consignee, goods, prices, order
 * number and buttons, and which status panel is visible. It also checks that the right-hand button
 * starts OrderConfirmActivity for the same order.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.BackendTestSupport;
import com.activity.Launch;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.vellalio.app.R;

/** Order detail: consignee, goods, prices, times and the status with its buttons. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest extends BackendTestSupport {

    @Test
    public void showsAShippedOrderWithItsButtons() throws Exception {
        JSONObject order = MallOrders.order(MallOrders.buyer(), 1, 1);
        MallOrders.payAndShip(order);
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailActivity.class).putExtra("id", order.getIntValue("id"))).setup().get();
        // The detail arrives after setup returns, so the test waits for the shipped-status text
        // before asserting anything on screen.
        waitFor(() -> Launch.screenTexts(screen).contains("等待买家收货"));
        // The order number is shown with a "#" in front of the sn the server gave the order.
        assertTrue(Launch.screenTexts(screen).containsAll(Arrays.asList("张三", "13800138000", "广东省 广州市 天河区天河路1号", "电竞机械键盘",
                "￥341.00", "￥12.00", "#" + order.getString("sn"), "查看物流", "确认收货")));
        // A shipped order shows the shipping panel and hides the cancel panel.
        assertTrue(screen.findViewById(R.id.order_shipping_relativelayout).isShown());
        assertFalse(screen.findViewById(R.id.order_cancel_relativelayout).isShown());

        screen.findViewById(R.id.order_right_button_item).performClick();
        // getNextStartedActivity takes the intent off the queue, so a second call here would not
        // return it again.
        Intent confirm = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(order.getIntValue("id"), confirm.getIntExtra("id", 0));
    }
}
