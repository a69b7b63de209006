/*
 * Tests the red packet screen, whose tab fragments are told apart by a "tag" argument equal to a
 * packet status ("0", "1" or "2"). The first test moves one seeded packet to status 2 and checks
 * that each tab lists only its own packets. It then checks that "use" on the first unused packet
 * opens the product page for product "1", while the second row only toasts. The second test hands
 * the screen to a shared offline check.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.BackendTestSupport;
import com.activity.mall.GoodDetailActivity;
import com.activity.mall.MallOrders;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import tv.vellalio.app.R;

/** My red packets: unused, used and expired tabs; "use" opens the product a packet is for. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketActivityTest extends BackendTestSupport {

    /**
     * Looks up the tab whose "tag" argument equals the status. The test fails outright if there is
     * none.
     */
    private static Fragment page(RedPacketActivity screen, String status) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (status.equals(f.getArguments().getString("tag"))) {
                return f;
            }
        }
        throw new AssertionError("no tab " + status);
    }

    private static List<String> texts(RedPacketActivity screen, String status) {
        Fragment f = page(screen, status);
        // A tab whose view is not created yet counts as empty. This lets waitFor keep polling
        // instead of throwing.
        return f.getView() == null ? Collections.<String>emptyList() : Launch.texts(f.getView());
    }

    @Test
    public void tabsByStateAndUseOpensTheProduct() throws Exception {
        Store.Account account = signIn();
        account.cashgifts.get(0).put("status", 2);
        RedPacketActivity screen = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        waitFor(() -> texts(screen, "0").contains("键盘专享红包") && texts(screen, "1").contains("过期红包") && texts(screen, "2").contains("新人红包"));
        assertFalse(texts(screen, "0").contains("新人红包"));
        assertFalse(texts(screen, "0").contains("过期红包"));

        RecyclerView unused = page(screen, "0").getView().findViewById(R.id.red_packet_recylerview);
        // The rows of tab "0" are used in their display order: row 0's use button starts
        // GoodDetailActivity with product "1", and row 1's starts nothing and toasts.
        unused.getChildAt(0).findViewById(R.id.red_packet_unuse_use_imageview).performClick();
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("product"));
        unused.getChildAt(1).findViewById(R.id.red_packet_unuse_use_imageview).performClick();
        assertEquals("暂时无法跳转", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadSaysSoAndEndsTheRefresh() throws Exception {
        signIn();
        // The shared offline check receives a factory that builds the screen and the id of its
        // pull-to-refresh layout.
        MallOrders.offline(() -> Robolectric.buildActivity(RedPacketActivity.class).setup().get(), R.id.red_packet_ptrlayout);
    }
}
