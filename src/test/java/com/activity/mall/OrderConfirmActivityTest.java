/*
 * Follows a shipped order through three screens that share one id extra. Tracking shows a waybill
 * number built from the order's sn, plus the carrier name. Opening the confirm screen moves the
 * order to status 3. The review screen it starts writes a grade-3 review whose choice and text
 * survive a full rebind of the row. The second test submits a review for an order id that never
 * loaded and checks that no screen starts.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.BackendTestSupport;
import com.activity.Launch;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tv.vellalio.app.R;

/** A shipped order: tracking, confirm receipt, then a review whose grade survives a rebind of its row. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest extends BackendTestSupport {

    @Test
    public void tracksConfirmsReceiptAndReviews() throws Exception {
        // Product 2 is bought, then paid and shipped, so tracking has a waybill to show.
        JSONObject order = MallOrders.order(MallOrders.buyer(), 2, 1);
        MallOrders.payAndShip(order);
        // One intent carries the id. Each screen gets a copy set to its own class, so byId itself
        // stays unchanged.
        Intent byId = new Intent().putExtra("id", order.getIntValue("id"));
        VendorStatusActivity tracking = Robolectric.buildActivity(VendorStatusActivity.class,
                new Intent(byId).setClass(RuntimeEnvironment.getApplication(), VendorStatusActivity.class)).setup().get();
        waitFor(() -> Launch.screenTexts(tracking).contains("运单编号：YD" + order.getString("sn")));
        assertTrue(Launch.screenTexts(tracking).contains("物流公司：顺丰速运"));

        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent(byId).setClass(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)).setup().get();
        // Just opening the confirm screen is expected to bring the order to status 3.
        waitFor(() -> order.getIntValue("status") == 3);
        confirm.findViewById(R.id.order_comment_button).performClick();

        // The review screen is built from the intent the confirm screen started, so it receives
        // whatever extras that screen passes.
        OrderCommentActivity review = Robolectric.buildActivity(OrderCommentActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        waitFor(() -> Launch.screenTexts(review).contains("无线游戏手柄"));
        RecyclerView rows = review.findViewById(R.id.comment_recyclerview);
        rows.getChildAt(0).findViewById(R.id.comment_radio_good).performClick();
        ((EditText) rows.getChildAt(0).findViewById(R.id.comment_edittext)).setText("手感不错");
        // Rebinding the row before submitting checks that the chosen grade and typed text live in
        // the adapter's data, not only in the views.
        rows.getAdapter().notifyDataSetChanged();
        // Idling lets the rebind run before the row is read again.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) rows.getChildAt(0).findViewById(R.id.comment_edittext)).append("，续航长");
        review.findViewById(R.id.comment_button).performClick();
        waitFor(() -> shadowOf(review).peekNextStartedActivity() != null);
        JSONObject written = server.store.reviews.get(0);
        // The good radio is saved as grade 3, and the review is filed under product "2".
        assertEquals(3, written.getIntValue("grade"));
        assertEquals("手感不错，续航长", written.getString("content"));
        assertEquals("2", written.getString("product"));
        assertEquals(OrderCommentConfirmActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submittingAReviewWhoseOrderDidNotLoadSendsNothing() throws Exception {
        MallOrders.buyer();
        OrderCommentActivity review = Robolectric.buildActivity(OrderCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderCommentActivity.class).putExtra("id", 99)).setup().get();
        // Order 99 does not load. Waiting for the loading dialog to close makes sure the failure
        // was handled before the submit.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        review.findViewById(R.id.comment_button).performClick();
        // Nothing was sent, so no confirmation screen starts.
        assertNull(shadowOf(review).getNextStartedActivity());
    }
}
