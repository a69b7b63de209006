package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.BackendTestSupport;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Favourites: the list, a row opening its item, edit, select all, delete; and paging. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest extends BackendTestSupport {

    private static void collect(Store.Account user, String typeid, String aid, long time) {
        JSONObject c = new JSONObject();
        c.put("aid", aid);
        c.put("typeid", typeid);
        c.put("time", time);
        // Keying by typeid and aid means that storing the same item twice replaces the earlier
        // entry.
        user.collections.put(typeid + "-" + aid, c);
    }

    private static CollectActivity open(String shown) throws Exception {
        return ListScreens.open(CollectActivity.class, new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class), shown);
    }

    @Test
    public void favouritesOpenTheirItemsAndSelectAllDeletesThemOnTheServer() throws Exception {
        Store.Account user = signIn();
        collect(user, "1", "101", 1000);
        collect(user, "3", "103", 2000);
        // This video has the latest time and is expected in row 0, while the news item with the
        // earliest time is expected in row 2, so favourites are listed newest first.
        collect(user, "2", "201", 3000);
        CollectActivity screen = open("一周五杀集锦：逆风翻盘的四十秒");
        assertTrue(Launch.screenTexts(screen).containsAll(java.util.Arrays.asList("视频", "图集", "资讯", "图集：冠军战队训练基地探访")));

        ListScreens.row(screen, R.id.rv_collect, 0).performClick();
        Intent video = ListScreens.started(screen);
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("201", video.getStringExtra("videoId"));
        ListScreens.row(screen, R.id.rv_collect, 2).performClick();
        // A news item opens as a web page whose address is built from the server base URL and the
        // aid.
        assertEquals(server.baseUrl() + "/article/101.html", ListScreens.started(screen).getStringExtra("Hurl"));

        ListScreens.titleRight(screen);
        screen.findViewById(R.id.tv_collect_batch_delete_all).performClick();
        screen.findViewById(R.id.tv_collect_batch_delete).performClick();
        waitFor(() -> user.collections.isEmpty());
        // Once everything is deleted, the empty-state layout must be shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_collect_no_data).getVisibility());
    }

    @Test
    public void loadMoreFetchesTheNextPageUntilTheServerHasNoMore() throws Exception {
        Store.Account user = signIn();
        // Twelve favourites: ten fill the first page and two go on the second.
        String[] news = {"101", "103", "104", "105", "106", "111", "112", "113", "114", "115", "116", "121"};
        for (int i = 0; i < news.length; i++) {
            collect(user, "1", news[i], 1000 + i);
        }
        CollectActivity screen = open("我的收藏");
        RecyclerView list = screen.findViewById(R.id.rv_collect);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling far past the end triggers loading of the next page.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollBy(0, 100000);
        // The next load finds nothing more, so after the looper idles the list must show the
        // no-more text.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Launch.screenTexts(screen).contains("没有更多了"));
    }
}
