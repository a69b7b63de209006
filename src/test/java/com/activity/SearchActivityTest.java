/*
 * Tests the search screen as opened with an empty "tag" extra. search() types words and taps the
 * search button, and each such call is also recorded in the history kept in shared preferences.
 * Taps go through tap(), which finds a visible text with find() and climbs to the nearest ancestor
 * with a click listener. The tests cover results per category and their "more" link, opening a
 * live anchor's room, clearing history, each result fragment's list, and the history's five-item
 * limit.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.BackendTestSupport;
import com.utils.SharedPreferenceUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.vellalio.app.R;

/** Search from the home tab's button: history, the category tabs, the "all" page and its "more" links, a result opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends BackendTestSupport {

    /**
     * Each call builds a fresh screen and submits the words, so a loop of calls fills the history
     * one word at a time.
     */
    private static SearchActivity search(String words) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("tag", "")).setup().get();
        ((EditText) search.findViewById(R.id.et_search_content)).setText(words);
        search.findViewById(R.id.tv_search_right_search).performClick();
        return search;
    }

    /** Taps the shown text (its nearest clickable view), as a person taps a row or link. */
    private static void tap(android.view.View root, String text) {
        // find returns null when the text is absent, so the listener check below then fails with a
        // NullPointerException rather than a clear assertion.
        android.view.View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the target exactly.
     * isShown skips views on pager pages or containers that are hidden.
     */
    private static android.view.View find(android.view.View v, String text) {
        if (v.isShown() && v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View hit = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void searchShowsEachKindAndOpensResults() throws Exception {
        SearchActivity search = search("新版本");
        waitFor(() -> Launch.screenTexts(search).containsAll(Arrays.asList("全部", "视频", "资讯", "图集", "新版本平衡性调整一览", "新版本打野路线详解")));
        // History is one comma-joined string, newest first.
        assertEquals("新版本", SharedPreferenceUtil.getString("searchHistory").split(",")[0]);
        tap(search.getWindow().getDecorView(), "新版本平衡性调整一览");
        // A news result opens with Hoid "106". "更多相关视频" switches the pager to page index 1, where
        // the video result opens with videoId "202".
        assertEquals("106", shadowOf(search).getNextStartedActivity().getStringExtra("Hoid"));
        tap(search.getWindow().getDecorView(), "更多相关视频");
        ViewPager pages = search.findViewById(R.id.vp_search_content);
        assertEquals(1, pages.getCurrentItem());
        tap(pages, "新版本打野路线详解");
        assertEquals("202", shadowOf(search).getNextStartedActivity().getStringExtra("videoId"));
    }

    @Test
    public void anOnAirAnchorsLiveIconOpensItsRoom() throws Exception {
        SearchActivity search = search("阿哲");
        waitFor(() -> Launch.screenTexts(search).contains("主播"));
        ((android.view.View) find(search.getWindow().getDecorView(), "主播").getParent()).performClick();
        waitFor(() -> search.findViewById(R.id.tv_live_person_is_live) != null);
        search.findViewById(R.id.tv_live_person_is_live).performClick();
        Intent live = shadowOf(search).getNextStartedActivity();
        assertEquals(LiveVideoPlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("1", live.getStringExtra("liveId"));
    }

    @Test
    public void aWordWithACommaStillLeavesTheClearAllRow() throws Exception {
        // The last word contains the comma used as the history separator, so the stored string
        // splits into more pieces than words were searched. The clear-all row must still be shown
        // and clear the history to an empty string.
        for (String w : new String[]{"一", "二", "三", "四", "五,六"}) {
            search(w);
        }
        tap(search("").getWindow().getDecorView(), "清除全部搜索记录");
        assertEquals("", SharedPreferenceUtil.getString("searchHistory"));
    }

    @Test
    public void theOtherResultPagesFindTheirLists() {
        SearchActivity search = search("");
        // Each result fragment is attached directly to the list container to check that its layout
        // has a shown rv_news_search.
        for (android.support.v4.app.Fragment page : new android.support.v4.app.Fragment[]{new com.quarevex.NewsSearchFragment(),
                new com.quarevex.VideoSearchFragment(), new com.quarevex.LiveSearchFragment(), new com.quarevex.LivePersonSearchFragment()}) {
            search.getSupportFragmentManager().beginTransaction().add(R.id.ll_search_list, page).commitNow();
            assertTrue(page.getView().findViewById(R.id.rv_news_search).isShown());
        }
    }

    @Test
    public void historyKeepsTheFiveNewestFirst() throws Exception {
        // Six searches against a five-item limit: "一", the oldest, is dropped. Stored order and a
        // freshly opened screen both list the newest first.
        for (String w : new String[]{"一", "二", "三", "四", "五", "六"}) {
            search(w);
        }
        assertEquals(Arrays.asList("六", "五", "四", "三", "二"), Arrays.asList(SharedPreferenceUtil.getString("searchHistory").split(",")));
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("tag", "")).setup().get();
        assertTrue(Launch.screenTexts(again).containsAll(Arrays.asList("六", "五", "四", "三", "二")));
        assertTrue(!Launch.screenTexts(again).contains("一"));
    }
}
