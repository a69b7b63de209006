/*
 * Tests the video tab of MainActivity against the stub server. It covers the channel tabs and one
 * channel's rows, and the inline player going fullscreen into the main container and back. It also
 * checks that sharing to QQ credits score, that a row opens VideoPlayActivity and that the catalog
 * icon opens ChooseChannelActivity. The second test adds saved interests and posts an
 * UpdateActiveVideoEvent, then expects the tabs rebuilt to the chosen channels with the chosen one
 * selected. Native graphics make tab title widths real, so a cut title would be noticed.
 */
package com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.BackendTestSupport;
import com.activity.ChooseChannelActivity;
import com.activity.Launch;
import com.activity.MainActivity;
import com.activity.VideoPlayActivity;
import com.utils.EventBusMessage;
import com.widget.VideoPlayerNormal;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.Store;
import tv.vellalio.app.R;

/** The video tab: channel tabs (their titles shown whole), a channel's videos with the inline player, share, a row opening the detail; the tab a choice selects. */
@RunWith(RobolectricTestRunner.class)
public class ActiveVideoCatalogFragmentTest extends BackendTestSupport {

    private static MainActivity videoTab(String shown) throws Exception {
        // Opens MainActivity, switches to the video tab and waits for the given text as a sign
        // that the first channel's list has loaded.
        MainActivity main = Launch.toMainActivity();
        main.findViewById(R.id.rb_video).performClick();
        waitFor(() -> Launch.screenTexts(main).contains(shown));
        return main;
    }

    /** The list of the page shown now. */
    private static RecyclerView list(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.vp_active_video_catalog);
        // The ViewPager keeps neighbouring pages as children placed side by side. The page on
        // screen is the child whose left edge equals the pager's scroll offset; with page width W
        // and current item 1, scrollX is W, so the child whose left is W is the one returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(R.id.rv_active_video);
            }
        }
        // Fails when no child lines up with the scroll offset, for example in the middle of a
        // scroll.
        throw new AssertionError("no page shown");
    }

    @Test
    public void channelVideosPlayInlineShareAndOpenTheirDetail() throws Exception {
        Store.Account user = signIn();
        // Gives video 201's URL a 60-second length so the inline player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/v201.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = videoTab("12034次播放");
        TabLayout tabs = main.findViewById(R.id.tl_active_video_catalog);
        // Before any saved choice there are six channel tabs, and "电竞" is the first.
        assertEquals(6, tabs.getTabCount());
        assertEquals("电竞", tabs.getTabAt(0).getText().toString());
        assertTrue(Launch.texts(list(main)).containsAll(Arrays.asList("01:35", "峡谷解说阿哲", "12034次播放", "新版本打野路线详解")));

        View row = Launch.row(list(main), "一周五杀集锦：逆风翻盘的四十秒");
        VideoPlayerNormal player = row.findViewById(R.id.vp_active_video);
        player.startButton.performClick();
        // Waits for the player state to reach 2 and for the user's history in the server to hold
        // video 201.
        waitFor(() -> player.mCurrentState == 2 && user.history.containsKey("201"));
        // Fullscreen moves the player into the activity's main container and asks for landscape;
        // back moves it into the row's own container again.
        player.fullscreenButton.performClick();
        assertSame(main.findViewById(R.id.fl_main_container), player.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        main.onBackPressed();
        assertSame(row.findViewById(R.id.fl_active_video_container), player.getParent());

        row.findViewById(R.id.tv_active_video_share).performClick();
        // The share menu is the latest popup window; its QQ item is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qq_rl).performClick();
        // The exact score of 5 is checked, so a share credited twice would fail the wait.
        waitFor(() -> user.score == 5);
        row.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("201", video.getStringExtra("videoId"));
        // The catalog icon at the end of the tab strip opens the channel chooser.
        main.findViewById(R.id.iv_active_video_catalog).performClick();
        assertEquals(ChooseChannelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths: a title too wide for its tab is cut to "…"
    public void aSavedChoiceShowsTheChosenChannelsAndSelectsTheChosenOne() throws Exception {
        Store.Account user = signIn();
        MainActivity main = videoTab("12034次播放");
        // titlesShow checks that no tab title is cut, which is what native text measuring makes
        // real.
        assertTrue(Launch.titlesShow(main.findViewById(R.id.tl_active_video_catalog)));
        // The saved list puts channel 3 first, yet the pager must end on item 2 with title "主机",
        // so the chosen channel sits third among the four tabs rather than in saved order.
        user.interests.addAll(Arrays.asList("3", "1", "2", "4"));
        EventBus.getDefault().post(new EventBusMessage.UpdateActiveVideoEvent("3"));
        TabLayout tabs = main.findViewById(R.id.tl_active_video_catalog);
        ViewPager pager = main.findViewById(R.id.vp_active_video_catalog);
        waitFor(() -> tabs.getTabCount() == 4 && pager.getCurrentItem() == 2);
        assertEquals("主机", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }
}
