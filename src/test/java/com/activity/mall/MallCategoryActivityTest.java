/*
 * Walks from the category screen to a product. The left list shows top categories and the right
 * grid their sub-categories. Clicking the second category, then its first cell, opens the product
 * list for category 20 with its name. That list shows its title, sort tabs and products, and a row
 * opens product 5. The second test runs the shared offline check on the product list.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.BackendTestSupport;
import com.activity.Launch;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.vellalio.app.R;

/** Categories: the left list and the sub-category grid, "全部" opening the parent's products, a product its page. */
@RunWith(RobolectricTestRunner.class)
public class MallCategoryActivityTest extends BackendTestSupport {

    @Test
    public void categoryOpensItsProductsAndAProductItsPage() throws Exception {
        MallCategoryActivity page = Robolectric.buildActivity(MallCategoryActivity.class).setup().get();
        // The first category is selected on start, and 全部 heads its sub-category grid.
        waitFor(() -> Launch.screenTexts(page).containsAll(Arrays.asList("游戏外设", "虚拟商品", "全部", "键鼠耳机", "手柄")));
        ((RecyclerView) page.findViewById(R.id.mall_category_left)).getChildAt(1).performClick();
        waitFor(() -> Launch.screenTexts(page).contains("点卡会员"));
        RecyclerView cells = page.findViewById(R.id.mall_category_right);
        // Cell 0 is 全部, which opens the parent category itself: id 20 with its name.
        cells.getChildAt(0).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(20, open.getIntExtra("id", 0));
        assertEquals("虚拟商品", open.getStringExtra("name"));

        // The intent the category screen started is reused unchanged to open the list screen.
        MallCategoryListActivity list = Robolectric.buildActivity(MallCategoryListActivity.class, open).setup().get();
        RecyclerView products = list.findViewById(R.id.fragment_category_recyclerview);
        waitFor(() -> Launch.texts(products).containsAll(Arrays.asList("游戏点卡 100 元", "月卡会员")));
        assertTrue(Launch.screenTexts(list).containsAll(Arrays.asList("虚拟商品", "推荐", "销量", "新品", "价格", "神游币可抵2.0元")));
        products.getChildAt(0).performClick();
        // The extra is read as a CharSequence and compared through String.valueOf, so either text
        // type put in by the list matches.
        assertEquals("5", String.valueOf(shadowOf(list).getNextStartedActivity().getCharSequenceExtra("product")));
    }

    @Test
    public void aFailedProductLoadSaysSoAndEndsTheRefresh() throws Exception {
        MallOrders.offline(() -> Robolectric.buildActivity(MallCategoryListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MallCategoryListActivity.class).putExtra("id", 20).putExtra("name", "虚拟商品")).setup().get(), R.id.pfl_fragment_category);
    }
}
