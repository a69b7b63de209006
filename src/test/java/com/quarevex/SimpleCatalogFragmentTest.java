/*
 * Hosts SimpleCatalogFragment in a bare FragmentActivity and waits for the stub server's live
 * data. It then checks the anchor and hot-room sections with their headers. Each tap opens a
 * screen, whose intent is taken from the host's started-activity queue, and anchor and room rows
 * pass their ids as extras.
 */
package com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.BackendTestSupport;
import com.activity.Launch;
import com.activity.LiveCatalogActivity;
import com.activity.LivePersonActivity;
import com.activity.LivePersonDetailActivity;
import com.activity.LiveVideoPlayActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.vellalio.app.R;

/** The live home, shown in any activity: anchors and hot rooms, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class SimpleCatalogFragmentTest extends BackendTestSupport {

    private static Intent tap(FragmentActivity host, String text) throws Exception {
        // Finds in the catalog list the row with the given text, taps it and returns the intent it
        // started.
        Launch.row((RecyclerView) host.findViewById(R.id.rv_simple_catalog), text).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void anchorsAndHotRoomsOpenTheirScreens() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SimpleCatalogFragment()).commitNow();
        // Room titles are shown with a trailing newline, so matches on them include "\n".
        waitFor(() -> Launch.screenTexts(host).contains("春季联赛总决赛第一视角\n"));
        assertTrue(Launch.screenTexts(host).containsAll(Arrays.asList("主播", "峡谷解说阿哲", "萌新主播Mio", "热门", "星光直播:", "5.7万")));

        // The "主播" header opens the anchor list and the "热门" header opens the live catalog.
        assertEquals(LivePersonActivity.class.getName(), tap(host, "主播").getComponent().getClassName());
        Intent anchor = tap(host, "手游攻略组");
        assertEquals(LivePersonDetailActivity.class.getName(), anchor.getComponent().getClassName());
        assertEquals("2", anchor.getStringExtra("anchorId"));
        assertEquals(LiveCatalogActivity.class.getName(), tap(host, "热门").getComponent().getClassName());
        // Tapping this room row opens the live player for room 4.
        Intent room = tap(host, "排位冲分，弹幕点英雄\n");
        assertEquals(LiveVideoPlayActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("4", room.getStringExtra("liveId"));
    }
}
