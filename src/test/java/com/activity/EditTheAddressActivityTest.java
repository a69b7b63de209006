/*
 * Drives the address form through its checks and the region wheel, saves a new address through the
 * backend, then edits that saved address from the receiving list. fill types the three text fields
 * and taps the save button, so each call is one submit attempt, and the latest toast shows which
 * check stopped it. account.addresses shows what the server stored. The second half edits the row
 * the first half saved, so the two halves must run in this order.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.BackendTestSupport;
import com.master.MyWheelView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Adding an address with the province/city/district wheel and the form's checks, then editing it from the list. */
@RunWith(RobolectricTestRunner.class)
public class EditTheAddressActivityTest extends BackendTestSupport {

    /**
     * Each call is one save attempt. The region field is not touched here, so it keeps whatever
     * the wheel last wrote into it.
     */
    private static void fill(Object screen, String name, String phone, String detail) {
        EditTheAddressActivity a = (EditTheAddressActivity) screen;
        ((EditText) a.findViewById(R.id.edit_the_address_username)).setText(name);
        ((EditText) a.findViewById(R.id.edit_the_address_userphone)).setText(phone);
        ((EditText) a.findViewById(R.id.edit_the_address_userminutehome)).setText(detail);
        PointsScreens.click(a.getWindow().getDecorView(), "保存");
    }

    @Test
    public void addsWithTheWheelThenEditsFromTheList() throws Exception {
        Store.Account account = signIn();
        // Type "1" with an empty addressid opens the form for a new address.
        ActivityController<EditTheAddressActivity> adding = Robolectric.buildActivity(EditTheAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditTheAddressActivity.class).putExtra("type", "1").putExtra("addressid", "")).setup();
        EditTheAddressActivity add = adding.get();
        // A 10-digit phone fails the phone check, which comes before the region check.
        fill(add, "王五", "1391234567", "科技路1号");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // With an 11-digit phone but no region picked yet, the form stops at the format check.
        fill(add, "王五", "13912345678", "科技路1号");
        assertEquals("请输入正确的格式", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.edit_the_address_userhome).performClick();
        // The wheel is a PopupWindow, so it is reached through the application's shadow and not
        // through the activity's views.
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(wheel.isShowing());
        View content = wheel.getContentView();
        ((MyWheelView) content.findViewById(R.id.address_wheel_province)).setCurrentItem(2, false);
        ((MyWheelView) content.findViewById(R.id.address_wheel_city)).setCurrentItem(1, false);
        ((MyWheelView) content.findViewById(R.id.address_wheel_district)).setCurrentItem(2, false);
        content.findViewById(R.id.address_wheel_confirm).performClick();
        // The wheel writes the three names separated by single spaces.
        assertEquals("广东省 深圳市 南山区", ((EditText) add.findViewById(R.id.edit_the_address_userhome)).getText().toString());
        fill(add, "王五", "13912345678", "科技路1号");
        // The screen finishes once the server accepts the save, so the toast is read only after
        // that.
        waitFor(add::isFinishing);
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
        adding.destroy();
        // Destroying the screen must also unregister it from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(add));
        // The picked region is stored split into the provice, city and area fields, and this first
        // address is kept with defaultadd "1".
        assertEquals("广东省深圳市南山区科技路1号王五1", account.addresses.get(0).getString("provice") + account.addresses.get(0).getString("city")
                + account.addresses.get(0).getString("area") + account.addresses.get(0).getString("address")
                + account.addresses.get(0).getString("name") + account.addresses.get(0).getString("defaultadd"));

        ReceivingManagementActivity list = ListScreens.open(ReceivingManagementActivity.class, new Intent(), "王五");
        // The edit button on row 0 starts the form with the saved address in its extras.
        ListScreens.row(list, R.id.receiving_management_autorecyler_view, 0).findViewById(R.id.receiving_management_adater_radiobutton_compile).performClick();
        EditTheAddressActivity edit = Robolectric.buildActivity(EditTheAddressActivity.class, ListScreens.started(list)).setup().get();
        // In edit mode the region field is filled from the stored parts, with no spaces between
        // them.
        assertEquals("广东省深圳市南山区", ((EditText) edit.findViewById(R.id.edit_the_address_userhome)).getText().toString());
        fill(edit, "王小五", "13912345678", "科技路2号");
        waitFor(edit::isFinishing);
        // The edit changed address 0 in place and did not add a second one.
        assertEquals("王小五科技路2号南山区", account.addresses.get(0).getString("name") + account.addresses.get(0).getString("address")
                + account.addresses.get(0).getString("area"));
    }
}
