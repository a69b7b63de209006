/*
 * Checks points rules through the lottery, redemption and address screens against the server
 * store. onlyPrize sets prize weights so each draw is known in advance, spin taps the wheel and
 * waits for the result Intent, and addAddress drives the add-address form. Account fields such as
 * score, addresses and redemptions are set or read directly on the store's account.
 */
package com.activity;

import static com.activity.Launch.screenTexts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.BackendTestSupport;
import com.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.Store;
import tv.vellalio.app.R;

/** The rules under the points jobs: the lottery wheel, redemption, the default address. */
@RunWith(RobolectricTestRunner.class)
public class PointsRulesTest extends BackendTestSupport {

    /**
     * Taps start and lets main-looper time pass until the result screen is launched; the drawn
     * prize id is in that Intent's id extra.
     */
    private static Intent spin(LotteryActivity lottery) throws Exception {
        lottery.findViewById(R.id.lottery_circle_start).performClick();
        return PointsScreens.nextStarted(lottery);
    }

    @Test
    public void eachPrizeStopsTheWheelAtItsOwnPlace() throws Exception {
        // A score of 1000 pays for the five spins after the day's free one, at 30 points each: 150
        // in total.
        signIn().score = 1000;
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        float[] angles = new float[6];
        for (int id = 1; id <= 6; id++) {
            PointsScreens.onlyPrize(server.store, id);
            assertEquals(String.valueOf(id), spin(lottery).getStringExtra("id"));
            // The wheel's rotation target is read from the animation's mToDegrees; prizes 1 to 6
            // land on sixths of the circle that are not in id order.
            angles[id - 1] = ReflectionHelpers.getField(lottery.findViewById(R.id.lottery_circle_imageview).getAnimation(), "mToDegrees");
        }
        assertArrayEquals(new float[]{0, 60, 240, 180, 120, 300}, angles, 0f);
    }

    @Test
    public void redemptionNeedsStockAndBalance() throws Exception {
        Store.Account account = signIn();
        // With 100 points, item 7 is too dear: the buy button has no listener and shows the
        // no-shopping background.
        account.score = 100;
        PointsScreens.address(account, "1001", "张三", "1");
        ShoppingDetailsActivity tooDear = ShoppingDetailsActivityTest.open("7", "限定周边抱枕");
        waitFor(() -> ReflectionHelpers.getField(tooDear, "userScore") != null);
        View buy = tooDear.findViewById(R.id.integal_shopping_details_button);
        assertFalse(buy.hasOnClickListeners());
        assertEquals(R.drawable.integal_nogoshopping, shadowOf(buy.getBackground()).getCreatedFromResId());
        account.score = 1000;
        // Item 8 with 数量：0 is sold out, which is shown by the grab-the background, again without a
        // listener.
        ShoppingDetailsActivity soldOut = ShoppingDetailsActivityTest.open("8", "战队签名海报", "数量：0");
        View grab = soldOut.findViewById(R.id.integal_shopping_details_button);
        waitFor(() -> shadowOf(grab.getBackground()).getCreatedFromResId() == R.drawable.integal_nogoshopping_grab_the);
        assertFalse(grab.hasOnClickListeners());

        IndentParticularsActivity order = IndentParticularsActivityTest.redeem("7", "限定周边抱枕");
        waitFor(() -> screenTexts(order).contains("收货人：张三"));
        // Stock drops to zero after the order screen has loaded, so the refusal must come at
        // submit, and score and redemptions stay unchanged.
        server.store.stock.put("7", 0);
        PointsScreens.click(order.getWindow().getDecorView(), "提交订单");
        waitFor(() -> "对不起呢 库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, account.score);
        assertTrue(account.redemptions.isEmpty());
    }

    /**
     * Fills the add form (type 1, empty addressid), confirms the region wheel's current choice and
     * saves, then waits until the form finishes.
     */
    private static void addAddress(String name) throws Exception {
        EditTheAddressActivity add = Robolectric.buildActivity(EditTheAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditTheAddressActivity.class).putExtra("type", "1").putExtra("addressid", "")).setup().get();
        ((EditText) add.findViewById(R.id.edit_the_address_username)).setText(name);
        ((EditText) add.findViewById(R.id.edit_the_address_userphone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.edit_the_address_userminutehome)).setText("科技路1号");
        add.findViewById(R.id.edit_the_address_userhome).performClick();
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        wheel.getContentView().findViewById(R.id.address_wheel_confirm).performClick();
        PointsScreens.click(add.getWindow().getDecorView(), "保存");
        waitFor(add::isFinishing);
    }

    @Test
    public void theFirstAddressIsTheDefaultUntilAnotherIsChosen() throws Exception {
        Store.Account account = signIn();
        addAddress("张三");
        addAddress("李四");
        // The first saved address is the default (1) and the second is not (0), so the joined
        // flags read 10.
        assertEquals("10", account.addresses.get(0).getString("defaultadd") + account.addresses.get(1).getString("defaultadd"));
        ActivityController<IndentParticularsActivity> controller = Robolectric.buildActivity(IndentParticularsActivity.class).setup();
        waitFor(() -> screenTexts(controller.get()).contains("收货人：张三"));

        // settle lets the list's start-up loads answer first, so a late answer cannot undo the
        // default tap.
        ReceivingManagementActivity list = ListScreens.open(ReceivingManagementActivity.class, new Intent(), "李四");
        PointsScreens.settle();
        // Making row 1 the default checks its box and sets Default_Address_isChange. Pausing and
        // resuming the order screen then shows 李四 as consignee, and the flags swap to 01.
        ListScreens.row(list, R.id.receiving_management_autorecyler_view, 1).findViewById(R.id.ll_setDefault).performClick();
        waitFor(() -> ((CheckBox) ListScreens.row(list, R.id.receiving_management_autorecyler_view, 1)
                .findViewById(R.id.receiving_management_adater_radiobutton_mo)).isChecked()
                && SharedPreferenceUtil.getBoolean("Default_Address_isChange"));
        controller.pause().resume();
        waitFor(() -> screenTexts(controller.get()).contains("收货人：李四"));
        assertEquals("01", account.addresses.get(0).getString("defaultadd") + account.addresses.get(1).getString("defaultadd"));
    }
}
