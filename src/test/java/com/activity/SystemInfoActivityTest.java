/*
 * Tests the system notice list and detail. For a signed-in user, read marks are kept on the
 * server: opening a notice adds its id to readNotices, and a reopened list shows one fewer "[未读]".
 * For a guest, marks are kept in the "Localnid" preference as comma-terminated ids. A further test
 * starts from an empty seed and checks that a pull refresh finding notices replaces the no-data
 * view.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.BackendTestSupport;
import com.alibaba.fastjson.JSONArray;
import com.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Store;
import tv.vellalio.app.R;

/** System messages: the list with unread marks, the detail, and where the read marks are kept. */
@RunWith(RobolectricTestRunner.class)
public class SystemInfoActivityTest extends BackendTestSupport {

    /**
     * Builds a fresh list with no extras and returns once "版本更新公告" is shown, so each call re-reads
     * the read marks.
     */
    private static SystemInfoActivity openList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemInfoActivity.class);
        return ListScreens.open(SystemInfoActivity.class, intent, "版本更新公告");
    }

    @Test
    public void readingANoticeShowsItsDetailAndClearsItsUnreadMarkOnTheServer() throws Exception {
        Store.Account user = signIn();
        SystemInfoActivity list = openList();
        // All three seeded notices start unread. "没有更多了" shows that the list reached its end.
        assertEquals(3, ListScreens.count(list, "[未读]"));
        assertTrue(Launch.screenTexts(list).contains("没有更多了"));

        ListScreens.row(list, R.id.rv_systemInfo, 0).performClick();
        // Row 0 opens the detail with nid "1". Showing the detail is what records notice 1 as read
        // on the server.
        Intent detail = ListScreens.started(list);
        assertEquals("1", detail.getStringExtra("nid"));
        SystemInfoDetailActivity page = Robolectric.buildActivity(SystemInfoDetailActivity.class, detail).setup().get();
        waitFor(() -> Launch.screenTexts(page).contains("新版本已上线：新增直播回放，修复已知问题。请在设置中检查更新。"));
        assertTrue(Launch.screenTexts(page).contains("版本更新公告"));
        assertTrue(user.readNotices.contains("1"));

        assertEquals(2, ListScreens.count(openList(), "[未读]"));
    }

    @Test
    public void aRefreshThatFindsNoticesHidesTheNoDataView() throws Exception {
        // The seed's notices are emptied only while the list first loads and are restored before
        // the pull, so only the refresh can bring them in.
        JSONArray notices = server.store.seed.getJSONArray("notices");
        server.store.seed.put("notices", new JSONArray());
        SystemInfoActivity list = ListScreens.open(SystemInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemInfoActivity.class), "暂无数据");
        server.store.seed.put("notices", notices);
        ListScreens.pull(list.findViewById(R.id.srl_systemInfo));
        waitFor(() -> Launch.screenTexts(list).contains("版本更新公告"));
        assertFalse(Launch.screenTexts(list).contains("暂无数据"));
    }

    @Test
    public void aGuestsReadMarksAreKeptLocallyAsWholeIds() throws Exception {
        SharedPreferenceUtil.setString("userToken", server.store.newToken(server.store.newGuest()));
        // Ids 11 and 2 start marked. Only two notices show unread, so "11" does not count as
        // reading "1": ids match whole, not by substring.
        SharedPreferenceUtil.setString("Localnid", "11,2,");
        SystemInfoActivity list = openList();
        assertEquals(2, ListScreens.count(list, "[未读]"));

        ListScreens.row(list, R.id.rv_systemInfo, 0).performClick();
        // Reading notice 1 appends "1," to the stored string, after which one unread mark remains.
        assertEquals("11,2,1,", SharedPreferenceUtil.getString("Localnid"));
        assertEquals(1, ListScreens.count(openList(), "[未读]"));
    }
}
