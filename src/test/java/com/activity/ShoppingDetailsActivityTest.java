/*
 * Tests the points goods detail screen for good "7", opened by CommodityId. open() waits for the
 * good's texts and then reports the web description as fully loaded. The test then checks one
 * picture dot and that, with 1000 points against a price of 800, the buy button leads to the
 * redemption order screen.
 */
package com.activity;

import static com.activity.Launch.screenTexts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.BackendTestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Store;
import tv.vellalio.app.R;

/** A points good opened from the shop's banner: its pictures, name, price and stock, and buying it. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingDetailsActivityTest extends BackendTestSupport {

    /** Opens the good as the shop's banner does and lets its page load. */
    static ShoppingDetailsActivity open(String cid, String... shown) throws Exception {
        // The given texts must all be on screen before returning. The WebView's chrome client is
        // then told progress reached 100, as a loaded page would report.
        ShoppingDetailsActivity details = Robolectric.buildActivity(ShoppingDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingDetailsActivity.class).putExtra("CommodityId", cid)).setup().get();
        waitFor(() -> screenTexts(details).containsAll(Arrays.asList(shown)));
        WebView page = details.findViewById(R.id.integal_shopping_details_web);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        return details;
    }

    @Test
    public void showsTheGoodAndBuyingOpensTheRedemption() throws Exception {
        Store.Account account = signIn();
        // 1000 points covers the price of 800 shown for this good, and the buy button is expected
        // to be visible.
        account.score = 1000;
        ShoppingDetailsActivity details = open("7", "限定周边抱枕", "800", "数量：30");
        // One dot per picture: this good has one.
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.integal_shopping_dots)).getChildCount());
        View buy = details.findViewById(R.id.integal_shopping_details_button);
        assertEquals(View.VISIBLE, buy.getVisibility());
        // The click listener is attached after the good's data arrives, so the test waits for it
        // before clicking.
        waitFor(buy::hasOnClickListeners);
        buy.performClick();
        assertEquals(IndentParticularsActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
