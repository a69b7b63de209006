/*
 * Drives four live screens through Robolectric against the server field from BackendTestSupport,
 * whose store the tests read and change: the catalog of lives by game, the anchor ranking, one
 * anchor's page and one live room. Each test builds its activity with open, which adds a single
 * string extra when one is given. Tests then use waitFor to let network answers arrive before
 * asserting on visible texts. Navigation is checked with started, which pops the next Intent the
 * activity launched and checks its id extra. Each call consumes one started screen, so tests that
 * launch several screens check them in launch order.
 */
package com.activity;

import java.time.Duration;

import android.os.Looper;

import static com.activity.VideoPlayActivityTest.idle;
import static com.activity.VideoPlayActivityTest.popup;
import static com.activity.VideoPlayActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.BackendTestSupport;
import com.alibaba.fastjson.JSONObject;
import com.widget.VideoPlayerLive;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import tv.vellalio.app.R;

/** All lives by game, the anchor ranking, an anchor's page and a live room. */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest extends BackendTestSupport {

    /**
     * Builds the screen and runs it through setup (create, start, resume). A null extra leaves the
     * Intent bare, which is how the catalog and ranking start and how the missing-id case is
     * produced.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String extra, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, extra == null ? intent : intent.putExtra(extra, id)).setup();
    }

    /** The list of the pager's page shown now. */
    private static RecyclerView shown(Activity a, int pager, int list) throws Exception {
        ViewPager p = a.findViewById(pager);
        // Robolectric does not draw, and a drawn frame is what moves a pager's scroll along.
        waitFor(() -> {
            // computeScroll advances the pager's scroller one step, and the loop ends once scrollX
            // equals currentItem times width; for example, page 1 of a 480-pixel-wide pager
            // settles at scrollX 480.
            p.computeScroll();
            return p.getScrollX() == p.getCurrentItem() * p.getWidth();
        });
        // Neighbouring pages stay attached as children, so the shown page is the child whose left
        // edge equals scrollX and that holds the list id; taking the first findViewById hit could
        // return a neighbour's list.
        for (int i = 0; i < p.getChildCount(); i++) {
            if (p.getChildAt(i).getLeft() == p.getScrollX() && p.getChildAt(i).findViewById(list) != null) {
                return p.getChildAt(i).findViewById(list);
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Pops the next started Intent, so each call consumes it; if nothing was started, next is null
     * and the call fails on it rather than on an assertion.
     */
    private static Intent started(Activity a, String extra, String id) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(id, next.getStringExtra(extra));
        return next;
    }

    @Test
    public void allLivesShowEachGamesRoomsPageByPageAndOpenARoom() throws Exception {
        LiveCatalogActivity a = open(LiveCatalogActivity.class, null, null).get();
        TabLayout tabs = a.findViewById(R.id.tl_live_catalog);
        waitFor(() -> Launch.screenTexts(a).contains("春季联赛总决赛第一视角"));
        assertEquals(4, tabs.getTabCount());
        assertEquals("英雄联盟", tabs.getTabAt(1).getText().toString());
        // Tab 0's list holds four rooms before any further page is loaded.
        RecyclerView all = shown(a, R.id.vp_live_catalog, R.id.rv_live_list);
        assertEquals(4, all.getAdapter().getItemCount());
        // The row for this room is not among the first four; once it is found the adapter holds
        // five items, so the next page of rooms was appended before the click.
        Launch.row(all, "新番手游首日体验").performClick();
        assertEquals(5, all.getAdapter().getItemCount());
        assertEquals(LiveVideoPlayActivity.class.getName(), started(a, "liveId", "5").getComponent().getClassName());

        // Selecting tab 1 moves the pager to another child, so shown must be called again to get
        // that page's list.
        tabs.getTabAt(1).select();
        RecyclerView lol = shown(a, R.id.vp_live_catalog, R.id.rv_live_list);
        waitFor(() -> Launch.texts(lol).contains("排位冲分，弹幕点英雄"));
        assertEquals(2, lol.getAdapter().getItemCount());
    }

    @Test
    public void rankingPagesFiltersOnlineAnchorsAndOpensAnchorsAndRooms() throws Exception {
        LivePersonActivity a = open(LivePersonActivity.class, null, null).get();
        RecyclerView list = a.findViewById(R.id.rv_live_person);
        // The top anchor's row shows its rank "1" and a game-and-popularity line.
        waitFor(() -> Launch.screenTexts(a).contains("峡谷解说阿哲"));
        assertTrue(Launch.screenTexts(a).containsAll(Arrays.asList("1", "英雄联盟 | 人气 12.8万")));
        assertEquals(4, list.getAdapter().getItemCount());
        // As in the catalog, finding this row brings a fifth item into the adapter.
        View mio = Launch.row(list, "萌新主播Mio");
        assertEquals(5, list.getAdapter().getItemCount());
        // Mio is offline, so the live badge only toasts and starts nothing, while a tap on the row
        // itself opens the anchor page with anchorId 5.
        mio.findViewById(R.id.tv_live_person_is_live).performClick();
        assertEquals("请等待主播的到来", ShadowToast.getTextOfLatestToast());
        mio.performClick();
        started(a, "anchorId", "5");

        // Two seconds of main-looper time pass before the title-bar filter is tapped; after the
        // tap the list reloads with four rows and without Mio.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(R.id.iv_title_bar_right).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4 && !Launch.screenTexts(a).contains("萌新主播Mio"));
        View top = Launch.row(list, "峡谷解说阿哲");
        // For an online anchor the same badge starts the live room, here with liveId 1.
        top.findViewById(R.id.tv_live_person_is_live).performClick();
        assertEquals(LiveVideoPlayActivity.class.getName(), started(a, "liveId", "1").getComponent().getClassName());
    }

    @Test
    public void anchorPageFollowsTogglesTabsSharesAndReports() throws Exception {
        // The signed-in account's focus map and score are read below to check follow and share on
        // the server side.
        Store.Account user = signIn();
        LivePersonDetailActivity a = open(LivePersonDetailActivity.class, "anchorId", "1").get();
        waitFor(() -> Launch.screenTexts(a).contains("订阅：128000  |  播放：23506"));
        assertTrue(Launch.screenTexts(a).containsAll(Arrays.asList("峡谷解说阿哲", "直播中", "+关注", "最热视频", "主播相册", "个人简介")));

        // The follow button toggles: the first tap adds anchor 1 to focus and shows 已关注, and the
        // second tap removes it and restores +关注.
        a.findViewById(R.id.tv_live_anchor_observe).performClick();
        waitFor(() -> Launch.screenTexts(a).contains("已关注") && user.focus.containsKey("1"));
        a.findViewById(R.id.tv_live_anchor_observe).performClick();
        waitFor(() -> Launch.screenTexts(a).contains("+关注") && !user.focus.containsKey("1"));
        a.findViewById(R.id.tv_live_anchor_islive).performClick();
        started(a, "liveId", "1");

        // The row is matched with a trailing newline in its text; the clip opens the video player
        // with videoId 201.
        Launch.row(shown(a, R.id.vp_live_person_detail_recommend, R.id.rv_live_list), "一周五杀集锦：逆风翻盘的四十秒\n").performClick();
        assertEquals(VideoPlayActivity.class.getName(), started(a, "videoId", "201").getComponent().getClassName());
        ((TabLayout) a.findViewById(R.id.tl_live_person_detail_catalog)).getTabAt(1).select();
        // Tab 1 holds the photo wall, and tapping its first picture starts a viewer whose picList
        // carries three pictures.
        shown(a, R.id.vp_live_person_detail_recommend, R.id.rv_pics_wall).getChildAt(0).performClick();
        assertEquals(3, shadowOf(a).getNextStartedActivity().getStringArrayListExtra("picList").size());

        // The title-bar icon opens a popup menu; after 分享 and 300 ms of idle time the share panel
        // is shown, and sharing to one target raises the account's score to 5.
        a.findViewById(R.id.iv_live_anchor_title_bar_right_icon).performClick();
        tap(popup().getContentView(), "分享");
        idle(300);
        popup().getContentView().findViewById(R.id.sina_rl).performClick();
        waitFor(() -> user.score == 5);
        a.findViewById(R.id.iv_live_anchor_title_bar_right_icon).performClick();
        // Reporting goes through two popups, the menu and then the reason list; the last report
        // stored on the server must carry cid 1, type 4 and the chosen reason.
        tap(popup().getContentView(), "举报");
        idle(300);
        tap(popup().getContentView(), "反对政治");
        idle(300);
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject report = server.store.reports.get(server.store.reports.size() - 1);
        assertEquals("1/4/反对政治", report.get("cid") + "/" + report.get("type") + "/" + report.get("content"));
    }

    @Test
    public void liveRoomPlaysGoesFullscreenFollowsSharesAndOpensTheAnchorAndOtherRooms() throws Exception {
        Store.Account user = signIn();
        // Prepares live-1.flv through VideoPlayActivityTest.playable before the room opens, so the
        // player can reach state 2 below.
        VideoPlayActivityTest.playable("live-1.flv");
        ActivityController<LiveVideoPlayActivity> c = open(LiveVideoPlayActivity.class, "liveId", "1");
        LiveVideoPlayActivity a = c.get();
        waitFor(() -> Launch.screenTexts(a).contains("峡谷解说阿哲"));
        assertTrue(Launch.screenTexts(a).containsAll(Arrays.asList("+关注", "王者上分教学直播", "2.3万人观看")));
        VideoPlayerLive player = a.findViewById(R.id.video_player_live);
        idle(500);
        waitFor(() -> player.mCurrentState == 2);

        // Fullscreen only requests landscape. Robolectric does not rotate, so configurationChange
        // delivers the new orientation, and only then is the recommend list hidden.
        player.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        c.configurationChange(orientation(a, Configuration.ORIENTATION_LANDSCAPE));
        assertFalse(a.findViewById(R.id.rv_video_play_recommend).isShown());
        // Back while in fullscreen returns to portrait instead of finishing the activity.
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        c.configurationChange(orientation(a, Configuration.ORIENTATION_PORTRAIT));
        assertTrue(a.findViewById(R.id.rv_video_play_recommend).isShown());
        assertFalse(a.isFinishing());

        a.getHeader().findViewById(R.id.tv_video_play_subscribe).performClick();
        waitFor(() -> Launch.screenTexts(a).contains("已关注") && user.focus.containsKey("1"));
        a.getHeader().findViewById(R.id.tv_video_play_share).performClick();
        popup().getContentView().findViewById(R.id.friend_rl).performClick();
        waitFor(() -> user.score == 5);
        // The header opens the anchor page. A different room in the recommend list opens with its
        // own liveId, and the current room finishes.
        a.getHeader().performClick();
        started(a, "anchorId", "1");
        Launch.row((RecyclerView) a.findViewById(R.id.rv_video_play_recommend), "王者上分教学直播").performClick();
        started(a, "liveId", "2");
        assertTrue(a.isFinishing());
    }

    @Test
    public void aRoomWithoutAnIdClosesWithAToast() {
        // With no liveId the room finishes during setup and toasts 直播ID无效.
        assertTrue(open(LiveVideoPlayActivity.class, null, null).get().isFinishing());
        assertEquals("直播ID无效", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Copies the current configuration so that only the orientation differs when it is passed to
     * configurationChange.
     */
    private static Configuration orientation(Activity a, int orientation) {
        Configuration config = new Configuration(a.getResources().getConfiguration());
        config.orientation = orientation;
        return config;
    }
}
