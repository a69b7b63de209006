/*
 * Drives the product page for product "1" against the test backend. The page loads details and
 * first reviews, and the favourite button toggles the account's likes. The spec popup picks one
 * tag in each of two groups and clamps the amount to stock, and the cart and buy buttons then use
 * that selection. A second test opens a product that does not load and checks that none of the
 * three actions opens a popup or a screen.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.BackendTestSupport;
import com.activity.Launch;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import tv.vellalio.app.R;

/** The product page: details and first reviews, like and unlike, specs and amount, add to cart, buy now. */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailActivityTest extends BackendTestSupport {

    @Test
    public void productPageLikesChoosesSpecsAddsToCartAndBuys() throws Exception {
        // The returned account exposes likes and cart, so the test can check what each click
        // stored on the server side.
        Store.Account account = signIn();
        GoodDetailActivity page = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class).putExtra("product", "1")).setup().get();
        waitFor(() -> Launch.screenTexts(page).contains("路人甲"));
        List<String> texts = Launch.screenTexts(page);
        // Price, stock and the coin discount line come from product 1, and "商品评价（3）" is its review
        // count. Only the first reviews are shown, so the reviewer checked by the assertFalse
        // below must be absent.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("电竞机械键盘", "￥329.00", "库存：40", "神游币可抵5.0元", "键盘侠", "商品评价（3）")));
        assertFalse(texts.contains("小白"));

        page.findViewById(R.id.mall_good_favorite).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The like is stored as the numeric id 1, although the page was opened with the string
        // "1".
        assertEquals(Arrays.asList(1), account.likes);
        page.findViewById(R.id.mall_good_favorite).performClick();
        // A second click on the same button removes the like, so the list returns to empty.
        waitFor(() -> account.likes.isEmpty());

        page.findViewById(R.id.good_detail_linearlayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup is not attached to a window here, so its content is measured at 480 pixels
        // wide and laid out by hand. Without this the attribute RecyclerView has no children and
        // getChildAt returns null.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        RecyclerView groups = content.findViewById(R.id.good_detail_attr_recyclerview);
        ((ViewGroup) groups.getChildAt(0).findViewById(R.id.flowtaglayout_item)).getChildAt(1).performClick();
        ((ViewGroup) groups.getChildAt(1).findViewById(R.id.flowtaglayout_item)).getChildAt(1).performClick();
        // Child 1 of each group's tag layout is that group's second tag. Together they read as 红轴
        // RGB and are sent as property ids [12,14].
        EditText amount = content.findViewById(R.id.amount_edittext);
        amount.setText("99");
        // Typing 99 is clamped to the stock of 40 shown on the page.
        assertEquals("40", amount.getText().toString());
        amount.setText("2");
        content.findViewById(R.id.good_detail_pop_confirm).performClick();
        // Confirming copies the chosen tags onto the page after the 已选 prefix, joined by a space.
        assertEquals("已选  红轴 RGB", ((android.widget.TextView) page.findViewById(R.id.good_detail_tag)).getText().toString());

        page.findViewById(R.id.buy_to_add_to_cart).performClick();
        // The cart badge sits beside the cart icon, so its parent's texts show the count 1 once
        // the add reaches the server.
        waitFor(() -> Launch.texts((View) page.findViewById(R.id.to_mall_cart_imageview).getParent()).contains("1"));
        assertEquals("红轴 RGB", account.cart.get(0).getString("property"));
        assertEquals(2, account.cart.get(0).getIntValue("amount"));

        page.findViewById(R.id.buy_to_confirm_textview).performClick();
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), buy.getComponent().getClassName());
        // Buy now passes the spec ids as a JSON array, the amount 2 and the unit price to the
        // order confirmation screen.
        assertEquals("[12,14]", buy.getStringExtra("property"));
        assertEquals(2, buy.getIntExtra("amount", 0));
        assertEquals("329.00", buy.getStringExtra("price"));
    }

    @Test
    public void aProductThatDidNotLoadOffersNothingToChooseOrBuy() throws Exception {
        signIn();
        GoodDetailActivity page = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class).putExtra("product", "99")).setup().get();
        // Product 99 does not load. Waiting for the loading dialog to close makes sure the failure
        // was handled before the buttons are clicked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        page.findViewById(R.id.good_detail_linearlayout).performClick();
        page.findViewById(R.id.buy_to_add_to_cart).performClick();
        page.findViewById(R.id.buy_to_confirm_textview).performClick();
        // Without product data, none of the three clicks opened the spec popup or started a
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
