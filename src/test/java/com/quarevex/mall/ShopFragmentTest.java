/*
 * Drives the shop tab under Robolectric against the test backend's Store. A signed-in account gets
 * one cart line before launch. The test then opens the tab, waits for its texts and the cart
 * badge, and checks which activity each header button, the lottery float and a product cell start,
 * reading each start from the activity's shadow right after its click.
 */
package com.quarevex.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BackendTestSupport;
import com.activity.Launch;
import com.activity.LotteryActivity;
import com.activity.MainActivity;
import com.activity.mall.GoodDetailActivity;
import com.activity.mall.MallCartActivity;
import com.activity.mall.MallCategoryActivity;
import com.activity.mall.MyOrderActivity;
import com.alibaba.fastjson.JSON;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Store;
import tv.vellalio.app.R;

/** The shop tab: sections of products, the cart badge, the header buttons, a product, the lottery float. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest extends BackendTestSupport {

    /** The grid cell holding the text. */
    private static View cell(View view, String text) {
        // Depth-first search for the first TextView whose whole text matches. That view must sit
        // inside a RecyclerView, since the climb stops only at a RecyclerView parent; it returns
        // the item view, whose listener takes the click.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        // The instanceof check in the condition makes leaf views skip the loop and give null, as
        // does any subtree with no match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String opened(MainActivity main, int button) {
        main.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // the start caused by its own click.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void shopTabShowsSectionsAndBadgeAndOpensItsScreens() throws Exception {
        Store.Account account = signIn();
        account.cart.add(JSON.parseObject("{id:501, product:'2', amount:1, property:'', attrs:'', price:259}"));
        MainActivity main = Launch.toMainActivity();
        main.findViewById(R.id.rb_shop).performClick();
        waitFor(() -> Launch.screenTexts(main).containsAll(Arrays.asList("精品推荐", "电竞机械键盘", "神游币可抵3.0元")));
        // The badge text shares a parent with the cart image, so that parent's texts are searched.
        waitFor(() -> Launch.texts((View) main.findViewById(R.id.main_to_cart_imageview).getParent()).contains("1"));

        assertEquals(MallCategoryActivity.class.getName(), opened(main, R.id.main_to_category));
        assertEquals(MyOrderActivity.class.getName(), opened(main, R.id.main_to_order));
        assertEquals(MallCartActivity.class.getName(), opened(main, R.id.main_to_cart));
        assertEquals(LotteryActivity.class.getName(), opened(main, R.id.shop_to_lottery_imageview));
        cell(main.getWindow().getDecorView(), "电竞机械键盘").performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // String.valueOf turns a missing extra into the text null, so the check fails instead of
        // throwing.
        assertEquals("1", String.valueOf(detail.getCharSequenceExtra("product")));
    }
}
