/*
 * Exercises the cart with two lines written straight into the account. The list shows each line's
 * unit price times amount, plus a total. The plus and delete buttons update both the server and
 * the sum, and checkout hands the remaining line to the confirm screen. Deleting the last line on
 * a freshly opened cart shows the empty view.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.BackendTestSupport;
import com.activity.Launch;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Store;
import tv.vellalio.app.R;

/** The cart: lines (their unit price with specs, two decimals) and total, a changed amount, a deleted line, checkout, and the empty cart. */
@RunWith(RobolectricTestRunner.class)
public class MallCartActivityTest extends BackendTestSupport {

    @Test
    public void cartChangesAmountsDeletesLinesAndChecksOut() throws Exception {
        Store.Account account = signIn();
        account.cart.add(JSON.parseObject("{id:501, product:'1', amount:1, property:'红轴', attrs:'12', price:349}"));
        account.cart.add(JSON.parseObject("{id:502, product:'4', amount:3, property:'', attrs:'', price:39}"));
        MallCartActivity cart = Robolectric.buildActivity(MallCartActivity.class).setup().get();
        waitFor(() -> Launch.screenTexts(cart).containsAll(Arrays.asList("电竞机械键盘", "红轴", "￥349.00", "大号鼠标垫", "￥117.00", "￥466.00")));

        RecyclerView lines = cart.findViewById(R.id.mall_cart_list_recyclerview);
        lines.getChildAt(0).findViewById(R.id.amount_increase_button).performClick();
        waitFor(() -> Launch.screenTexts(cart).containsAll(Arrays.asList("￥698.00", "￥815.00")));
        assertEquals(2, account.cart.get(0).getIntValue("amount"));

        lines.getChildAt(1).findViewById(R.id.mall_cart_delete_item).performClick();
        waitFor(() -> "￥698.00".equals(((TextView) cart.findViewById(R.id.mall_cart_sum_price)).getText().toString()));
        assertEquals(1, account.cart.size());

        cart.findViewById(R.id.mall_cart_sum_button).performClick();
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(1, checkout.getIntExtra("type", 0));
        // The checkout JSON nests lines under goods_groups, each with a goods array; the one line
        // left must be 501.
        JSONObject line = JSON.parseObject(checkout.getStringExtra("json")).getJSONArray("goods_groups").getJSONObject(0).getJSONArray("goods").getJSONObject(0);
        assertEquals(501, line.getIntValue("id"));

        // A new screen reloads the cart from the server, so this delete runs on freshly fetched
        // data.
        MallCartActivity again = Robolectric.buildActivity(MallCartActivity.class).setup().get();
        waitFor(() -> Launch.screenTexts(again).contains("电竞机械键盘"));
        ((RecyclerView) again.findViewById(R.id.mall_cart_list_recyclerview)).getChildAt(0).findViewById(R.id.mall_cart_delete_item).performClick();
        waitFor(() -> account.cart.isEmpty());
        assertEquals(View.VISIBLE, again.findViewById(R.id.mall_cart_empty_relativelayout).getVisibility());
    }
}
