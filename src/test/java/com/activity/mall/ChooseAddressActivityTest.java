/*
 * Drives the consignee list and its form screen as a pair. form taps a button on the list, keeps
 * the startActivityForResult intent in asked, and builds the form from it; the list is later given
 * a result on that same intent. The single test walks through adding with the region picker and
 * phone check, a failed and then a successful edit, picking a row for the caller, and deletion.
 * The account's consignees in the server store are checked after each step.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.BackendTestSupport;
import com.activity.Launch;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import tv.vellalio.app.R;

/** Consignees: add one with the region picker and the form checks, edit it (the form closing once saved), pick it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAddressActivityTest extends BackendTestSupport {

    /**
     * Depth-first search for the first TextView showing exactly text; returns null if the tree has
     * none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Intent of the latest form launch. receiveResult must be given this intent to reach the
     * list's result handling.
     */
    private Intent asked;

    private ChangeAddressActivity form(ChooseAddressActivity choose, View button) {
        button.performClick();
        asked = shadowOf(choose).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ChangeAddressActivity.class, asked).setup().get();
    }

    @Test
    public void consigneeIsAddedEditedPickedAndDeleted() throws Exception {
        Store.Account account = signIn();
        ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class).setup().get();
        ChangeAddressActivity add = form(choose, choose.findViewById(R.id.choose_address_add_button));
        ((EditText) add.findViewById(R.id.address_name_edittext)).setText("李四");
        ((EditText) add.findViewById(R.id.address_number_edittext)).setText("1390013900");
        ((EditText) add.findViewById(R.id.address_regoin_detail_edittext)).setText("南城街道1号");
        add.findViewById(R.id.change_regoin_linearlayout).performClick();
        // The wait holds until the picker dialog is showing and has its 确定 button. Confirming its
        // initial choice yields 广东省 东莞市 with a trailing space.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("广东省 东莞市 ", ((TextView) add.findViewById(R.id.address_regoin_textview)).getText().toString());
        // 1390013900 has only 10 digits, so the form answers with a toast and stays open.
        add.findViewById(R.id.address_confirm_button).performClick();
        assertEquals("手机号码须为11位", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.address_number_edittext)).setText("13900139000");
        add.findViewById(R.id.address_confirm_button).performClick();
        // The form does not close on the tap itself but once the server answers, which the
        // following wait covers.
        assertFalse(add.isFinishing());
        waitFor(add::isFinishing);
        assertEquals(1, account.consignees.size());
        // The picked region is stored as the code 4419.
        assertEquals(4419, account.consignees.get(0).getIntValue("region"));

        // Result code 10 with an empty intent makes the list reload. The address line joins
        // province, city and detail without spaces.
        shadowOf(choose).receiveResult(asked, 10, new Intent());
        waitFor(() -> Launch.screenTexts(choose).containsAll(Arrays.asList("李四", "13900139000", "广东省东莞市南城街道1号")));

        RecyclerView rows = choose.findViewById(R.id.choose_address_recyclerview);
        ChangeAddressActivity edit = form(choose, rows.getChildAt(0).findViewById(R.id.choose_item_address_change_imageview));
        assertEquals("广东省 东莞市 ", ((TextView) edit.findViewById(R.id.address_regoin_textview)).getText().toString());
        ((EditText) edit.findViewById(R.id.address_name_edittext)).setText("李四四");
        // With the stored consignee removed, the edit must fail with 修改地址失败 and the form must stay
        // open. The consignee is put back before the retry.
        JSONObject kept = account.consignees.remove(0);
        edit.findViewById(R.id.address_confirm_button).performClick();
        waitFor(() -> "修改地址失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        account.consignees.add(kept);
        edit.findViewById(R.id.address_confirm_button).performClick();
        waitFor(edit::isFinishing);
        assertEquals("李四四", account.consignees.get(0).getString("name"));

        rows.getChildAt(0).findViewById(R.id.choose_item_address_linearlayout).performClick();
        // Picking a row sets result code 10, with the consignee id under the consignees extra.
        assertEquals(10, shadowOf(choose).getResultCode());
        assertEquals(account.consignees.get(0).getIntValue("id"), shadowOf(choose).getResultIntent().getIntExtra("consignees", 0));

        ChangeAddressActivity delete = form(choose, rows.getChildAt(0).findViewById(R.id.choose_item_address_change_imageview));
        // The same form also deletes, after which the account must have no consignees left.
        delete.findViewById(R.id.address_delete_button).performClick();
        waitFor(delete::isFinishing);
        assertTrue(account.consignees.isEmpty());
    }
}
