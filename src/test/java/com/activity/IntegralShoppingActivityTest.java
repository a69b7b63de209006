/*
 * Opens the points shop for a signed-in account with 320 points and checks everything the shop
 * loads: the score, a two-page banner, the goods grid and the lottery float. Advancing the main
 * looper's clock shows the banner turning by itself. A second test starts with the network down
 * and waits for the pull-to-refresh to end after the failed request.
 */
package com.activity;

import static com.activity.Launch.screenTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.BackendTestSupport;
import com.activity.mall.GoodDetailActivity;

import java.time.Duration;
import java.util.Arrays;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Store;
import tv.vellalio.app.R;

/** The points shop: the score, the turning banner of points goods, the goods grid and the lottery float. */
@RunWith(RobolectricTestRunner.class)
public class IntegralShoppingActivityTest extends BackendTestSupport {

    @Test
    public void showsScoreBannerAndGoodsAndOpensAGood() throws Exception {
        Store.Account account = signIn();
        account.score = 320;
        IntegralShoppingActivity shop = Robolectric.buildActivity(IntegralShoppingActivity.class).setup().get();
        LinearLayout dots = shop.findViewById(R.id.ll_dots);
        waitFor(() -> screenTexts(shop).containsAll(Arrays.asList("320", "限定周边抱枕", "战队签名海报", "库存30", "库存0"))
                && dots.getChildCount() == 2);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.integral_to_lotter_framelayout).getVisibility());

        ViewPager banner = shop.findViewById(R.id.integal_shopping_viewpager);
        int first = banner.getCurrentItem();
        boolean firstDot = dots.getChildAt(0).isSelected();
        // Advancing the main looper by 2.6 s lets the banner's timer turn exactly one page and
        // move the dot selection with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(first + 1, banner.getCurrentItem());
        assertEquals(!firstDot, dots.getChildAt(0).isSelected());

        RecyclerView grid = shop.findViewById(R.id.integal_shopping_recylerview);
        // Grid position 1 is the good with id "7".
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        android.content.Intent opened = shadowOf(shop).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The product extra is read through get and String.valueOf, so the check holds whatever
        // type the extra has.
        assertEquals("7", String.valueOf(opened.getExtras().get("product")));
        shop.findViewById(R.id.integral_to_lottery_imageview).performClick();
        assertEquals(LotteryActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedGoodsRequestEndsTheRefresh() throws Exception {
        signIn();
        networkDown(true);
        IntegralShoppingActivity shop = Robolectric.buildActivity(IntegralShoppingActivity.class).setup().get();
        PtrFrameLayout refresh = shop.findViewById(R.id.integal_shopping_ptrlayout);
        // The pull-to-refresh is already running when setup ends.
        assertTrue(refresh.isRefreshing());
        waitFor(() -> {
            // Each check advances the main looper by 100 ms, so delayed steps of the refresh can
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !refresh.isRefreshing();
        });
    }
}
