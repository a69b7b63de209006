/*
 * Robolectric tests for the consignee address list, run against a stub server store. The first
 * test seeds three addresses, reaches the list from the order screen and then sets a default,
 * deletes a row, starts a new address and picks one back into the order. The second test shows the
 * empty message for an unknown token, and again after a resume refresh finds the store emptied.
 * Server-side effects are read straight from account.addresses, while the screen changes only
 * after replies arrive, so most checks poll with waitFor.
 */
package com.activity;

import static com.activity.Launch.screenTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.BackendTestSupport;
import com.utils.SharedPreferenceUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import tv.vellalio.app.R;

/** The points addresses: listed, picked for a redemption, made the default, deleted, and a new one begun. */
@RunWith(RobolectricTestRunner.class)
public class ReceivingManagementActivityTest extends BackendTestSupport {

    @Test
    public void picksSetsDefaultDeletesAndAddsAddresses() throws Exception {
        Store.Account account = signIn();
        PointsScreens.address(account, "1001", "张三", "1");
        PointsScreens.address(account, "1002", "李四", "0");
        PointsScreens.address(account, "1003", "王五", "0");
        IndentParticularsActivity order = Robolectric.buildActivity(IndentParticularsActivity.class).setup().get();
        waitFor(() -> screenTexts(order).contains("收货人：张三"));
        order.findViewById(R.id.indent_particulars_consignee).performClick();
        Intent asked = shadowOf(order).getNextStartedActivity();
        // The list counts as opened once 王五, the last seeded address, is on screen, so all three
        // rows are present before rows are indexed.
        ReceivingManagementActivity list = ListScreens.open(ReceivingManagementActivity.class, asked, "王五");
        PointsScreens.settle();

        // Row 1 is 李四. Making it default must also reset 张三's flag in the store, and the row's
        // checkbox ticks only after the screen refreshes, hence a separate wait.
        ListScreens.row(list, R.id.receiving_management_autorecyler_view, 1).findViewById(R.id.ll_setDefault).performClick();
        waitFor(() -> "1".equals(account.addresses.get(1).getString("defaultadd")));
        assertEquals("0", account.addresses.get(0).getString("defaultadd"));
        waitFor(() -> ((CheckBox) ListScreens.row(list, R.id.receiving_management_autorecyler_view, 1)
                .findViewById(R.id.receiving_management_adater_radiobutton_mo)).isChecked());

        // Row 2 is 王五. The deletion is confirmed three ways: the toast, the store shrinking from 3
        // to 2, and the name leaving the screen.
        ListScreens.row(list, R.id.receiving_management_autorecyler_view, 2).findViewById(R.id.receiving_management_adater_radiobutton_delete).performClick();
        waitFor(() -> "地址删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, account.addresses.size());
        waitFor(() -> !screenTexts(list).contains("王五"));

        assertTrue(PointsScreens.click(list.getWindow().getDecorView(), "新建收货地址"));
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(EditTheAddressActivity.class.getName(), add.getComponent().getClassName());
        // A new address is started with type "1".
        assertEquals("1", add.getStringExtra("type"));

        // After the deletion, row 1 is still 李四. Picking it finishes the list with a result
        // intent. Robolectric does not pass that result to the separately built order screen, so
        // it is delivered by hand.
        ListScreens.row(list, R.id.receiving_management_autorecyler_view, 1).findViewById(R.id.receving_management_llayout).performClick();
        assertTrue(list.isFinishing());
        shadowOf(order).receiveResult(asked, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertTrue(screenTexts(order).containsAll(Arrays.asList("收件人：李四", "收货地址：北京市北京市东城区李四家")));
    }

    @Test
    public void aRefreshWithNoAddressesEmptiesTheList() throws Exception {
        // With a token the store does not know, the first load shows the no-address message
        // instead of rows.
        SharedPreferenceUtil.setString("userToken", "expired");
        ReceivingManagementActivity expired = Robolectric.buildActivity(ReceivingManagementActivity.class).setup().get();
        waitFor(() -> screenTexts(expired).contains("您还没有收货地址"));

        Store.Account account = signIn();
        PointsScreens.address(account, "1001", "张三", "1");
        ActivityController<ReceivingManagementActivity> list = Robolectric.buildActivity(ReceivingManagementActivity.class).setup();
        waitFor(() -> screenTexts(list.get()).contains("张三"));
        // Emptying the store and cycling pause/resume checks that the refresh on resume replaces
        // old rows with the empty message rather than keeping 张三.
        account.addresses.clear();
        list.pause().resume();
        waitFor(() -> screenTexts(list.get()).contains("您还没有收货地址") && !screenTexts(list.get()).contains("张三"));
    }
}
