/*
 * Opens the red packet chooser for product 1 in category 62 at a total of 250.0 and checks which
 * of the buyer's red packets are offered. Picking one is observed through EventBus by the Order
 * subscriber, which keeps the posted bean. A second case hands the screen builder and its pull
 * layout to MallOrders.offline to check a failed load.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.BackendTestSupport;
import com.activity.Launch;
import com.bean.CashGiftListBean;
import com.bean.event.RedPacketBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.vellalio.app.R;

/** A red packet for an order: only the unused ones whose condition and range fit are offered; the picked one goes to the order. */
@RunWith(RobolectricTestRunner.class)
public class ChooseRedPacketActivityTest extends BackendTestSupport {

    /**
     * Collects the RedPacketBean the chooser posts; it is registered only around the click.
     */
    public static class Order {
        CashGiftListBean.CashgiftsBean picked;

        @Subscribe
        public void onRedPacket(RedPacketBean event) {
            picked = event.getCashgiftsBean();
        }
    }

    @Test
    public void offersTheFittingRedPacketsAndPicksOne() throws Exception {
        MallOrders.buyer();
        ChooseRedPacketActivity screen = Robolectric.buildActivity(ChooseRedPacketActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChooseRedPacketActivity.class).putExtra("id", "1").putExtra("cat", "62").putExtra("total_price", 250.0)).setup().get();
        waitFor(() -> Launch.screenTexts(screen).contains("外设品类红包"));
        List<String> texts = Launch.screenTexts(screen);
        assertTrue(texts.contains("新人红包"));
        // The 250.0 total meets the 200.00 condition, so this packet is offered.
        assertTrue(texts.contains("使用条件：满200.00元可用"));
        assertFalse(texts.contains("键盘专享红包"));
        assertFalse(texts.contains("过期红包"));

        Order order = new Order();
        // Registering before the click matters, because a plain post with no registered subscriber
        // reaches no one.
        EventBus.getDefault().register(order);
        ((RecyclerView) screen.findViewById(R.id.choose_red_packet_recylerview)).getChildAt(1).performClick();
        // Unregistering straight after the click still leaves picked set, since a default
        // @Subscribe method runs during post on the posting thread.
        EventBus.getDefault().unregister(order);
        // Row 1 holds the 20.00 packet, and picking it closes the chooser.
        assertEquals("20.00", order.picked.getValue());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedLoadSaysSoAndEndsTheRefresh() throws Exception {
        MallOrders.buyer();
        MallOrders.offline(() -> Robolectric.buildActivity(ChooseRedPacketActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChooseRedPacketActivity.class).putExtra("id", "1").putExtra("cat", "62").putExtra("total_price", 250.0)).setup().get(),
                R.id.choose_red_packet_ptrlayout);
    }
}
