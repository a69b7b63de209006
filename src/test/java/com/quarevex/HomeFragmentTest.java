/*
 * Tests the home tab in MainActivity, and HomePageFragment on its own, against the stub server. It
 * covers the first-run mask, the feed rows and what each kind of row opens, the title-bar buttons
 * for a guest and a signed-in user, and the lottery float. It also checks failure handling with
 * the network off: the refresh spinner stops and a failed load-more adds nothing. Finally it
 * checks paging, with 18 articles arriving in two loads. offline() must be called in true/false
 * pairs, because turning the network back on waits for the failure toast raised in between.
 */
package com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.BackendTestSupport;
import com.activity.ChooseChannelActivity;
import com.activity.GalleryActivity;
import com.activity.GeneralNewsActivity;
import com.activity.Launch;
import com.activity.LoginActivity;
import com.activity.MainActivity;
import com.activity.SearchActivity;
import com.activity.VideoPlayActivity;
import com.alibaba.fastjson.JSONObject;
import com.utils.SharedPreferenceUtil;

import java.time.Duration;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.vellalio.app.R;

/** The home tab: channel tabs, each channel's feed with its rows, taps, title-bar buttons, the mask and the lottery float. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends BackendTestSupport {

    private static Intent tap(MainActivity main, String title) throws Exception {
        // Finds the row with the title in the channel list and taps it; the returned intent is
        // taken off the started-activity queue.
        Launch.row((RecyclerView) main.findViewById(R.id.rv_home_sub), title).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void feedShowsRowsAndOpensEachKindOfItem() throws Exception {
        MainActivity main = Launch.toMainActivity();
        // The first-run mask goes after two taps.
        View mask = ShadowDialog.getLatestDialog().findViewById(R.id.mask_progress_linearlayout);
        mask.performClick();
        mask.performClick();
        // The flag is stored true once the mask has gone after the second tap.
        assertTrue(SharedPreferenceUtil.getBoolean("isMaskShow"));
        waitFor(() -> Launch.screenTexts(main).contains("春季联赛总决赛门票今日开售"));
        List<String> texts = Launch.screenTexts(main);
        assertTrue(texts.containsAll(java.util.Arrays.asList("电竞", "手游", "主机", "置顶", "2评", "30分钟前")));
        assertTrue(Launch.titlesShow(main.findViewById(R.id.home_catalog_tablayout)));
        // The lottery float only becomes visible after the feed loads, so the test waits for it.
        waitFor(() -> main.findViewById(R.id.to_lotter_framelayout).getVisibility() == View.VISIBLE);

        // Each kind of row opens with its own extra: news carries "Hoid", video "videoId" and
        // gallery "picId".
        assertEquals("101", tap(main, "春季联赛总决赛门票今日开售").getStringExtra("Hoid"));
        Intent video = tap(main, "一周五杀集锦：逆风翻盘的四十秒");
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("201", video.getStringExtra("videoId"));
        Intent gallery = tap(main, "图集：冠军战队训练基地探访");
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("103", gallery.getStringExtra("picId"));

        main.findViewById(R.id.iv_home_title_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // For a guest, the left title button opens LoginActivity; after signIn on the same
        // activity it opens ChooseChannelActivity, so the button reads the sign-in state at click
        // time.
        main.findViewById(R.id.iv_home_title_left).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        signIn();
        main.findViewById(R.id.iv_home_title_left).performClick();
        assertEquals(ChooseChannelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.to_lottery_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.to_lotter_framelayout).getVisibility());
    }

    /**
     * Toast count saved when the network went off; offline(false) waits until more toasts than
     * this have shown.
     */
    private static int toasts;

    /** Turns the network off (no server answers); back on once a request failed meanwhile and its toast showed. */
    private static void offline(boolean off) throws Exception {
        // Off: saves the toast count before the network drops. On: waits for a new toast, which is
        // the failure report, then lets one second of main-looper time pass. Only after that is
        // the network restored, so a retry cannot succeed before the failure is seen.
        if (off) {
            toasts = ShadowToast.shownToastCount();
        } else {
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        networkDown(off);
    }

    @Test
    public void aFailedRefreshEndsTheSpinner() throws Exception {
        MainActivity main = Launch.toMainActivity();
        waitFor(() -> Launch.screenTexts(main).contains("春季联赛总决赛门票今日开售"));
        // Lets a second of main-looper time pass so the first load's UI work has settled before
        // the refresh starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PtrFrameLayout ptr = main.findViewById(R.id.pfl_home_sub);
        offline(true);
        // The refresh runs while offline, so its request fails and raises the toast that
        // offline(false) waits for.
        ptr.autoRefresh();
        offline(false);
        assertFalse(ptr.isRefreshing());
    }

    @Test
    public void theHomePageStartsOfflineAndAFailedLoadMoreAddsNothing() throws Exception {
        // Going offline before the fragment exists makes its very first load fail.
        offline(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Hosts HomePageFragment alone in a bare FragmentActivity; commitNow makes its views exist
        // before the refresh below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomePageFragment()).commitNow();
        offline(false);
        ((PtrFrameLayout) host.findViewById(R.id.pfl_home_news)).autoRefresh();
        RecyclerView list = host.findViewById(R.id.rv_home_news);
        // Back online, the refresh returns the first page of ten articles.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        offline(true);
        // Bringing the footer row into view asks for the next page, which fails offline, so the
        // count stays at 10.
        Launch.row(list, "上拉加载更多");
        offline(false);
        assertEquals(10, list.getAdapter().getItemCount());
        // Jumps back to the top; -100000 pixels is far enough to reach the top of a list this
        // size.
        list.scrollBy(0, -100000);
        Launch.row(list, "两款武侠手游画面对比"); // the eleventh article: the second page comes next
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() throws Exception {
        // Channel 1 gets 12 more articles: 18 in all, two pages of ten.
        for (int i = 0; i < 12; i++) {
            // Adds twelve channel-1 news rows of type 1 with ids 900 to 911, titles 旧闻0 to 旧闻11
            // and an empty thumb.
            server.store.seed.getJSONArray("news").add(new JSONObject().fluentPut("id", String.valueOf(900 + i)).fluentPut("channel", "1")
                    .fluentPut("type", "1").fluentPut("ago", 3000 + i).fluentPut("title", "旧闻" + i).fluentPut("thumb", "").fluentPut("from", "档案"));
        }
        MainActivity main = Launch.toMainActivity();
        // Checks the view and its adapter as well as the count, because the channel list only
        // exists once the channel fragment is created; 10 is the first page.
        waitFor(() -> main.findViewById(R.id.rv_home_sub) != null && ((RecyclerView) main.findViewById(R.id.rv_home_sub)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.rv_home_sub)).getAdapter().getItemCount() == 10);
        RecyclerView list = main.findViewById(R.id.rv_home_sub);
        Launch.row(list, "旧闻11");
        // Finding 旧闻11 and then the footer brings the end of the list into view, which asks for
        // the next page.
        Launch.row(list, "上拉加载更多");
        waitFor(() -> list.getAdapter().getItemCount() >= 18);
        // The wait accepts 18 or more, but the assertion wants exactly 18, ten plus eight, so a
        // page loaded twice would show up as extra rows.
        assertEquals(18, list.getAdapter().getItemCount());
    }
}
