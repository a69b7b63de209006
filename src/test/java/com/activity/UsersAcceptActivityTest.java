/*
 * Opens a user's page for a freshly signed-in account whose comment, favourite and follow are put
 * straight into the server store, then walks its three ViewPager tabs. Rows and started intents
 * are reached through ListScreens, and on-screen texts through Launch. Besides the main path, it
 * checks that paging comments keeps the scroll position, and that each tab ends its
 * pull-to-refresh with a toast once the network is down.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;

import com.BackendTestSupport;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.Arrays;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CommentApi;
import stubs.server.Store;
import tv.vellalio.app.R;

/** A user's page: the counts, and the comments, favourites and follows tabs, each row opening its item. */
@RunWith(RobolectricTestRunner.class)
public class UsersAcceptActivityTest extends BackendTestSupport {

    @Test
    public void theThreeTabsListTheUsersItemsAndOpenThem() throws Exception {
        Store.Account user = signIn();
        // One comment by this user on item 101, whose row must later open 101 through the Hoid
        // extra.
        CommentApi.add(server.store, user, "101", "决赛门票秒光了", "", "");
        JSONObject favourite = new JSONObject();
        favourite.put("aid", "201");
        favourite.put("typeid", "2");
        favourite.put("time", 1000L);
        // Favourites are keyed as typeid-aid, here 2-201, and follows map the anchor id to a
        // timestamp.
        user.collections.put("2-201", favourite);
        user.focus.put("1", 1000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsersAcceptActivity.class)
                .putExtra("userId", String.valueOf(user.id));
        UsersAcceptActivity page = ListScreens.open(UsersAcceptActivity.class, intent, "决赛门票秒光了");
        assertTrue(Launch.screenTexts(page).containsAll(Arrays.asList(user.nick, "评论", "收藏", "订阅", "春季联赛总决赛门票今日开售")));

        ListScreens.row(page, R.id.ua_base_pager_recylerview, 0).findViewById(R.id.useraa_ll).performClick();
        assertEquals("101", ListScreens.started(page).getStringExtra("Hoid"));

        ViewPager tabs = page.findViewById(R.id.vp_users_accept);
        // Tab 1 lists favourites and tab 2 follows. Each tab's text is waited for after it is
        // selected.
        tabs.setCurrentItem(1);
        waitFor(() -> Launch.screenTexts(page).contains("一周五杀集锦：逆风翻盘的四十秒"));
        ListScreens.row(page, R.id.ua_collect_recyclerview, 0).performClick();
        assertEquals("201", ListScreens.started(page).getStringExtra("videoId"));

        tabs.setCurrentItem(2);
        waitFor(() -> Launch.screenTexts(page).contains("峡谷解说阿哲"));
        ListScreens.row(page, R.id.ua_subscribe_recyclerview, 0).performClick();
        assertEquals("1", ListScreens.started(page).getStringExtra("anchorId"));
        // Inside the follow row this view passes liveId, while a tap on the row itself passes
        // anchorId; both carry anchor 1.
        ListScreens.row(page, R.id.ua_subscribe_recyclerview, 0).findViewById(R.id.ua_subap_person_is_live_attention).performClick();
        assertEquals("1", ListScreens.started(page).getStringExtra("liveId"));
    }

    /**
     * Builds the page intent for the user and passes the text the page is expected to show.
     */
    private static UsersAcceptActivity open(Store.Account user, String shown) throws Exception {
        return ListScreens.open(UsersAcceptActivity.class, new Intent(RuntimeEnvironment.getApplication(), UsersAcceptActivity.class)
                .putExtra("userId", String.valueOf(user.id)), shown);
    }

    @Test
    public void loadingMoreCommentsKeepsTheListWhereItWas() throws Exception {
        Store.Account user = signIn();
        // Eleven comments are one more than the first page holds, so scrolling to the end must
        // bring the count to 11.
        for (int i = 0; i < 11; i++) {
            CommentApi.add(server.store, user, "101", "评论" + i, "", "");
        }
        RecyclerView list = open(user, "评论10").findViewById(R.id.ua_base_pager_recylerview);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Idling the main looper lets the appended row be laid out before the visible position is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void aTabWhoseRequestFailsStopsRefreshingAndSaysWhy() throws Exception {
        UsersAcceptActivity page = open(signIn(), "订阅");
        ViewPager tabs = page.findViewById(R.id.vp_users_accept);
        int[] lists = {R.id.ua_base_pager_recylerview, R.id.ua_collect_recyclerview, R.id.ua_subscribe_recyclerview};
        tabs.setCurrentItem(1);
        // Every list must be attached and have an adapter before the network is cut.
        waitFor(() -> Arrays.stream(lists).allMatch(id -> page.findViewById(id) != null && ((RecyclerView) page.findViewById(id)).getAdapter() != null));
        networkDown(true);
        // The middle tab keeps both others attached: each is pulled once the network is gone.
        for (int id : lists) {
            PtrFrameLayout ptr = (PtrFrameLayout) page.findViewById(id).getParent();
            ListScreens.pull(ptr);
            waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
            // Resetting the toast keeps the next pull's wait from matching this pull's message.
            ShadowToast.reset();
            // A second of idle time lets the refresh header finish before isRefreshing is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(ptr.isRefreshing());
        }
    }
}
