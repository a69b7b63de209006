/*
 * Tests PurchaseActivity, the cashier, against the stub server. Launched with type 0 and a
 * PurchaseFromDetailBean as JSON, it creates the order and shows its number and amount due. Paying
 * then asks Alipay, whose answer is left unpaid. The first test follows that failure through to
 * PayResultActivity. The second sets the product's stock to zero, so no order is made and paying
 * only toasts that the order information could not be got.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.BackendTestSupport;
import com.activity.Launch;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bean.mall.PurchaseFromDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import tv.vellalio.app.R;

/** The cashier: the order is made, Alipay is asked, and the stand-in answers unpaid: "支付失败" and its result screen. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest extends BackendTestSupport {

    @Test
    public void makesTheOrderAndAnUnpaidAlipayAnswerShowsFailure() throws Exception {
        // The buyer account whose orders list the server fills when the cashier creates the order.
        Store.Account account = MallOrders.buyer();
        PurchaseFromDetailBean bean = new PurchaseFromDetailBean();
        // Two units of product 4 with an empty property string; the consignee and shipping ids are
        // the ones the server answers to.
        bean.setProduct(4);
        bean.setProperty("");
        bean.setAmount(2);
        bean.setConsignee(1);
        bean.setShipping(2);
        bean.setScore("0");
        PurchaseActivity cashier = Robolectric.buildActivity(PurchaseActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PurchaseActivity.class).putExtra("type", 0).putExtra("json", JSON.toJSONString(bean))).setup().get();
        // Both the order in the account and the cashier's text must be present: the text line
        // carries the new order's sn and the amount due, so it can only match after the order
        // exists.
        waitFor(() -> !account.orders.isEmpty() && Launch.screenTexts(cashier).contains("订单号：#" + account.orders.get(0).getString("sn") + "\n应付金额：￥87.00"));
        JSONObject order = account.orders.get(0);
        // Making the order has already reduced product 4's stock in the server, which now reads
        // 198.
        assertEquals(198, (int) server.store.stock.get("4"));

        // Taps the payment row first, then the pay button.
        cashier.findViewById(R.id.purchase_relativelayout).performClick();
        cashier.findViewById(R.id.purchase_button).performClick();
        // The payment answer comes back asynchronously; peek waits without consuming the intent,
        // which getNextStartedActivity takes below.
        waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment leaves the order at status 0.
        assertEquals(0, order.getIntValue("status"));
        Intent result = shadowOf(cashier).getNextStartedActivity();
        // The result intent carries status 5, which PayResultActivity renders as the failure text
        // checked below.
        assertEquals(5, result.getIntExtra("status", 0));
        assertTrue(cashier.isFinishing());

        // Builds the result screen from the exact intent the cashier started, so it sees the same
        // extras.
        PayResultActivity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertTrue(Launch.screenTexts(shown).contains("支付失败"));
        shown.findViewById(R.id.pay_result_known_button).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void payingAnOrderThatWasNotMadeSaysSo() throws Exception {
        MallOrders.buyer();
        // With zero stock for product 8, the server refuses to create the order.
        server.store.stock.put("8", 0);
        PurchaseFromDetailBean bean = new PurchaseFromDetailBean();
        bean.setProduct(8);
        bean.setAmount(1);
        bean.setConsignee(1);
        bean.setShipping(2);
        PurchaseActivity cashier = Robolectric.buildActivity(PurchaseActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PurchaseActivity.class).putExtra("type", 0).putExtra("json", JSON.toJSONString(bean))).setup().get();
        // Waits until the latest dialog, shown while the order request runs, has closed, which
        // means the failing answer arrived.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        cashier.findViewById(R.id.purchase_relativelayout).performClick();
        cashier.findViewById(R.id.purchase_button).performClick();
        // With no order made there is nothing to pay, so the pay button only toasts.
        assertEquals("获取订单信息失败", ShadowToast.getTextOfLatestToast());
    }
}
