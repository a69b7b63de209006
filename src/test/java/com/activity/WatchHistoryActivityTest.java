/*
 * Fills a signed-in account's watch history in the server store and drives the history list
 * through ListScreens. It covers opening a row, checking one row in edit mode and deleting it, and
 * refreshing an empty list once history exists.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.BackendTestSupport;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Watch history: the list, a row opening its video, edit and delete one row. */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryActivityTest extends BackendTestSupport {

    @Test
    public void historyOpensAVideoAndDeletesTheCheckedRowOnTheServer() throws Exception {
        Store.Account user = signIn();
        user.history.put("204", 1000L);
        // 201 has the later timestamp, 2000 against 1000, and it is expected at row 0.
        user.history.put("201", 2000L);
        WatchHistoryActivity screen = ListScreens.open(WatchHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WatchHistoryActivity.class), "一周五杀集锦：逆风翻盘的四十秒");

        ListScreens.row(screen, R.id.rv_watch_history, 0).performClick();
        assertEquals("201", ListScreens.started(screen).getStringExtra("videoId"));

        // After titleRight, a tap on row 0 selects the row for deletion instead of opening the
        // video.
        ListScreens.titleRight(screen);
        ListScreens.row(screen, R.id.rv_watch_history, 0).performClick();
        screen.findViewById(R.id.tv_watch_history_delete).performClick();
        // The wait ends once the server keeps only 204, and the adapter must then be down to one
        // row as well.
        waitFor(() -> user.history.size() == 1);
        assertEquals(Collections.singleton("204"), user.history.keySet());
        assertEquals(1, ((android.support.v7.widget.RecyclerView) screen.findViewById(R.id.rv_watch_history)).getAdapter().getItemCount());
    }

    @Test
    public void aRefreshThatFindsHistoryHidesTheNoDataView() throws Exception {
        Store.Account user = signIn();
        WatchHistoryActivity screen = ListScreens.open(WatchHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WatchHistoryActivity.class), "暂无数据");
        // History is added only after the screen showed 暂无数据, so only the pull-to-refresh can
        // bring it in.
        user.history.put("201", 2000L);
        ListScreens.pull(screen.findViewById(R.id.ptrClassicFrameLayout_watch_history));
        waitFor(() -> Launch.screenTexts(screen).contains("一周五杀集锦：逆风翻盘的四十秒"));
        assertFalse(Launch.screenTexts(screen).contains("暂无数据"));
    }
}
