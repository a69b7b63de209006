/*
 * Checks the favourites list built from the account's likes. With products 3 and 1 liked, the last
 * like shows first. Deleting that row removes the like on the server and the row on screen.
 * Clicking the remaining row opens the product page with its id as a string. The second test runs
 * the shared offline check.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.BackendTestSupport;
import com.activity.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Favourites: the liked products, last liked first; unlike removes one; a row opens its product. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest extends BackendTestSupport {

    @Test
    public void listsLikedProductsUnlikesAndOpens() throws Exception {
        Store.Account account = signIn();
        account.likes.add(3);
        // Product 1 is liked last, so it becomes row 0.
        account.likes.add(1);
        MyFavoriteActivity screen = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        waitFor(() -> Launch.screenTexts(screen).contains("降噪游戏耳机"));
        // A row shows its sales and stock joined in one text.
        assertTrue(Launch.screenTexts(screen).contains("销量210 库存40"));
        RecyclerView list = screen.findViewById(R.id.my_favorite_recyclerview);

        list.getChildAt(0).findViewById(R.id.my_favorite_delete_item).performClick();
        // Both the account's likes and the screen are checked, so the row must disappear only
        // after the server has dropped the like.
        waitFor(() -> !account.likes.contains(1) && !Launch.screenTexts(screen).contains("电竞机械键盘"));
        // After the delete, row 0 is product 3.
        list.getChildAt(0).findViewById(R.id.my_favorite_item_linearlayout).performClick();
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("3", product.getStringExtra("product"));
    }

    @Test
    public void aFailedLoadSaysSoAndEndsTheRefresh() throws Exception {
        signIn();
        MallOrders.offline(() -> Robolectric.buildActivity(MyFavoriteActivity.class).setup().get(), R.id.pfl_my_favorite);
    }
}
