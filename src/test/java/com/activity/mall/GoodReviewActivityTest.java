/*
 * Checks the review list of product 1. The first tab loads reviews ten at a time and fetches more
 * when scrolled to the end. The fourth tab lists only the one review of the lowest grade. The
 * second test runs the shared offline check against the screen's pull-to-refresh layout.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.BackendTestSupport;
import com.activity.Launch;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.vellalio.app.R;

/** A product's reviews, all of them a page at a time, and one grade alone. */
@RunWith(RobolectricTestRunner.class)
public class GoodReviewActivityTest extends BackendTestSupport {

    @Test
    public void reviewsPageByTenAndFilterByGrade() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Adds twelve grade-3 reviews on product 1, ids 2001 to 2012, so the all tab needs
            // more than one page.
            server.store.reviews.add(JSON.parseObject("{id:" + (2000 + i) + ", product:'1', author:'买家" + i + "', grade:3, content:'第" + i + "条好评', created_at:1700000000}"));
        }
        GoodReviewActivity page = Robolectric.buildActivity(GoodReviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodReviewActivity.class).putExtra("id", "1")).setup().get();
        RecyclerView all = page.findViewById(R.id.review_recyclerview);
        // The adapter is set only after the first response arrives, hence the null check.
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 10);
        all.scrollBy(0, 100000);
        // Scrolling far past the end triggers the next page, which brings the list from 10 to 16
        // rows.
        waitFor(() -> all.getAdapter().getItemCount() == 16);

        ((ViewPager) page.findViewById(R.id.good_review_viewpager)).setCurrentItem(3);
        // Fragments are looked up by position, so index 3 must match the pager page just selected.
        RecyclerView bad = page.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.review_recyclerview);
        waitFor(() -> Launch.texts(bad).contains("有一个键不灵敏。"));
        assertEquals(1, bad.getAdapter().getItemCount());
        // That row shows its grade as 差评.
        assertTrue(Launch.texts(bad).contains("差评"));
    }

    @Test
    public void aFailedLoadSaysSoAndEndsTheRefresh() throws Exception {
        MallOrders.offline(() -> Robolectric.buildActivity(GoodReviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodReviewActivity.class).putExtra("id", "1")).setup().get(), R.id.pfl_review);
    }
}
