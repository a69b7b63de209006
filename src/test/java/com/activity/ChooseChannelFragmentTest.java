/*
 * Tests choosing home channels. From MainActivity the channel chooser is opened, channels are
 * picked and reordered, and leaving the chooser saves them to the signed-in account. Going back
 * with fewer than four picked is refused with a toast. After the chooser returns, the home tab bar
 * and the video tab bar must both show the chosen channels in the saved order.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.BackendTestSupport;
import com.utils.ItemDragHelperCallback;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Choosing channels from the home tab: at least four, in the order dragged, and both tabs follow. */
@RunWith(RobolectricTestRunner.class)
public class ChooseChannelFragmentTest extends BackendTestSupport {

    @Test
    public void choiceOfFourOrMoreIsSavedAndTheTabsFollowIt() throws Exception {
        MainActivity main = Launch.toMainActivity();
        Store.Account account = signIn();
        main.findViewById(R.id.iv_home_title_left).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ChooseChannelActivity choose = Robolectric.buildActivity(ChooseChannelActivity.class, open).setup().get();
        RecyclerView grid = choose.findViewById(R.id.rv_choose_channel);
        waitFor(() -> grid.getAdapter().getItemCount() == 8);
        for (String name : new String[]{"单机", "网游", "二次元"}) {
            Launch.row(grid, name).performClick();
        }
        // Three picks are below the minimum of four, so back must not finish the screen.
        choose.onBackPressed();
        assertEquals("至少选择4个兴趣", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());

        Launch.row(grid, "手游").performClick();
        // Dragging 网游 onto 单机 swaps the two.
        new ItemDragHelperCallback().onMove(grid, grid.findViewHolderForAdapterPosition(2), grid.findViewHolderForAdapterPosition(1));
        choose.onBackPressed();
        waitFor(choose::isFinishing);
        // The account's interests must hold the chosen ids in the order shown after the swap.
        assertEquals(Arrays.asList("5", "4", "6", "2"), account.interests);

        // The result is RESULT_CANCELED, yet the tabs are expected to follow the saved choice, so
        // the reload does not depend on RESULT_OK.
        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
        waitFor(() -> Launch.texts(main.findViewById(R.id.home_catalog_tablayout)).equals(Arrays.asList("网游", "单机", "二次元", "手游")));
        main.findViewById(R.id.rb_video).performClick();
        waitFor(() -> Launch.texts(main.findViewById(R.id.tl_active_video_catalog)).containsAll(Arrays.asList("网游", "单机", "二次元", "手游")));
        // A channel that was not chosen must be absent from the video tabs.
        assertTrue(!Launch.texts(main.findViewById(R.id.tl_active_video_catalog)).contains("电竞"));
    }
}
