package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.BackendTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Followed anchors: the list, a row opening the anchor, the live icon, delete. */
@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest extends BackendTestSupport {

    @Test
    public void followedAnchorsOpenAndUnfollowOnTheServer() throws Exception {
        Store.Account user = signIn();
        // Row 0 is expected below to hold anchor 1, which has the larger of the two values.
        user.focus.put("2", 1000L);
        user.focus.put("1", 2000L);
        AttentionActivity screen = ListScreens.open(AttentionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttentionActivity.class), "峡谷解说阿哲");
        assertTrue(Launch.screenTexts(screen).contains("手游攻略组"));

        ListScreens.row(screen, R.id.rv_attention, 0).performClick();
        Intent anchor = ListScreens.started(screen);
        assertEquals(LivePersonDetailActivity.class.getName(), anchor.getComponent().getClassName());
        assertEquals("1", anchor.getStringExtra("anchorId"));
        // The live icon inside the row starts its own screen, and that screen receives the same
        // anchor id as liveId.
        ListScreens.row(screen, R.id.rv_attention, 0).findViewById(R.id.tv_live_person_is_live_attention).performClick();
        assertEquals("1", ListScreens.started(screen).getStringExtra("liveId"));

        // Opens edit mode through the title bar's right view. Select-all followed by delete must
        // then empty the focus map on the server.
        ListScreens.titleRight(screen);
        screen.findViewById(R.id.tv_attention_delete_all).performClick();
        screen.findViewById(R.id.tv_attention_delete).performClick();
        waitFor(() -> user.focus.isEmpty());
    }

    @Test
    public void aRowRefreshedToAnAnchorWithNoNewVideosShowsNoBadge() throws Exception {
        Store.Account user = signIn();
        user.focus.put("1", 0L);
        AttentionActivity screen = ListScreens.open(AttentionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttentionActivity.class), "峡谷解说阿哲");
        View badge = ListScreens.row(screen, R.id.rv_attention, 0).findViewById(R.id.ctiv_live_person_update_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The server's list is replaced before the pull, so after the refresh row 0 holds a
        // different anchor, and its badge must turn from visible to gone.
        user.focus.clear();
        user.focus.put("2", 4000000000L);
        ListScreens.pull(screen.findViewById(R.id.ptrClassicFrameLayout_attention));
        waitFor(() -> Launch.screenTexts(screen).contains("手游攻略组"));
        assertEquals(View.GONE, ListScreens.row(screen, R.id.rv_attention, 0).findViewById(R.id.ctiv_live_person_update_count).getVisibility());
    }
}
