/*
 * Checks the order list tabs, each a fragment found by its "tag" argument. With one paid and one
 * unpaid order, tab "5" shows both with status text, buttons and totals, while tab "1" shows only
 * the paid one. A third order appears with its own pay button after a "refresh" event on the
 * EventBus. The newest row then opens its detail by id, and its left button cancels it.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.BackendTestSupport;
import com.activity.Launch;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Store;
import tv.vellalio.app.R;

/** My orders: the rows by status with their buttons (kept on rows reused after a refresh), a row opening its detail, cancel. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest extends BackendTestSupport {

    /**
     * Finds a tab by the "tag" string in its fragment arguments and fails the test when none
     * matches.
     */
    private static Fragment tab(MyOrderActivity screen, String status) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (status.equals(f.getArguments().getString("tag"))) {
                return f;
            }
        }
        throw new AssertionError("no tab " + status);
    }

    private static List<String> texts(MyOrderActivity screen, String status) {
        Fragment f = tab(screen, status);
        // A tab without a view yet reads as empty, so waitFor keeps polling instead of failing on
        // null.
        return f.getView() == null ? Collections.<String>emptyList() : Launch.texts(f.getView());
    }

    @Test
    public void listsOrdersByStatusOpensOneAndCancels() throws Exception {
        Store.Account account = MallOrders.buyer();
        // Product 4 is ordered and paid, then product 3 is ordered and left unpaid.
        MallOrders.pay(MallOrders.order(account, 4, 1));
        MallOrders.order(account, 3, 1);
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitFor(() -> texts(screen, "5").contains("等待卖家发货") && texts(screen, "1").contains("大号鼠标垫"));
        // The unpaid row shows cancel and pay buttons and a total that includes shipping: ￥411.00
        // with ￥12.00 freight.
        assertTrue(texts(screen, "5").containsAll(Arrays.asList("等待买家付款", "取消订单", "去付款", "合计：￥411.00（含运费￥12.00）", "x1")));
        assertFalse(texts(screen, "1").contains("降噪游戏耳机"));

        JSONObject newest = MallOrders.order(account, 6, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EventBus.getDefault().post("refresh");
        // Two pay buttons means the refreshed list bound the new unpaid order, and reused rows
        // kept their buttons.
        waitFor(() -> Collections.frequency(texts(screen, "5"), "去付款") == 2);

        RecyclerView all = tab(screen, "5").getView().findViewById(R.id.order_recyclerview);
        // The newest order is row 0, so the detail screen must receive that order's id.
        all.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newest.getIntValue("id"), detail.getIntExtra("id", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        all.getChildAt(0).findViewById(R.id.my_order_left_button_item).performClick();
        // The left button on an unpaid row cancels: the order's status becomes 5 and the row reads
        // 订单取消.
        waitFor(() -> newest.getIntValue("status") == 5 && texts(screen, "5").contains("订单取消"));
    }

    @Test
    public void aFailedLoadSaysSoAndEndsTheRefresh() throws Exception {
        MallOrders.buyer();
        MallOrders.offline(() -> Robolectric.buildActivity(MyOrderActivity.class).setup().get(), R.id.pfl_order);
    }
}
