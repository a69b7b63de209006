/*
 * Covers two ways the cashier screen ends in success. One is a type 6 payment for an existing
 * order, where PayAnswer sets the answer the Alipay SDK gives. The other is a type 0 purchase from
 * the product page whose coin credit covers the whole price. Each ends by starting a screen with
 * status 4; the second also checks the order and coin balance on the server side.
 */
package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.BackendTestSupport;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayAnswer;
import com.bean.mall.PurchaseFromDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import tv.vellalio.app.R;

/** The cashier's paid answers: Alipay reporting the payment, and an order with nothing left to pay. */
@RunWith(RobolectricTestRunner.class)
public class MallOrderRulesTest extends BackendTestSupport {

    /**
     * Opens the cashier with the order type and a JSON body as its "type" and "json" extras.
     */
    private static PurchaseActivity cashier(int type, String json) {
        return Robolectric.buildActivity(PurchaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity.class)
                .putExtra("type", type).putExtra("json", json)).setup().get();
    }

    @Test
    public void aPaidAlipayAnswerAndAZeroTotalShowSuccess() throws Exception {
        Store.Account account = MallOrders.buyer();
        JSONObject order = MallOrders.order(account, 6, 1);
        // Sets the answer the Alipay SDK returns. The finally block restores "6001" so later tests
        // get that answer again, even if an assertion fails.
        PayAnswer.set("9000");
        try {
            // The cashier only needs the order's id, sn and total, copied from the order as the
            // server keeps it.
            PurchaseActivity cashier = cashier(6, new JSONObject().fluentPut("id", order.getIntValue("id")).fluentPut("sn", order.getString("sn"))
                    .fluentPut("total", order.getString("total")).toJSONString());
            cashier.findViewById(R.id.msp_radio_button).performClick();
            cashier.findViewById(R.id.purchase_button).performClick();
            // Waits for the next screen to start, then checks both the toast and the status passed
            // to that screen.
            waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals(4, shadowOf(cashier).getNextStartedActivity().getIntExtra("status", 0));
        } finally {
            PayAnswer.set("6001");
        }

        // 200 coins on the account. The request spends 120 of them, leaving the 80 checked below.
        account.score = 200;
        PurchaseFromDetailBean bean = new PurchaseFromDetailBean();
        bean.setProduct(7);
        bean.setAmount(1);
        bean.setConsignee(1);
        bean.setShipping(1);
        // The score is sent as a string, and here it covers product 7's price, so the order is
        // paid without any payment method.
        bean.setScore("120");
        PurchaseActivity free = cashier(0, JSON.toJSONString(bean));
        waitFor(() -> shadowOf(free).peekNextStartedActivity() != null);
        assertEquals(4, shadowOf(free).getNextStartedActivity().getIntExtra("status", 0));
        // The new order is first in the list, has status 1 and a paid time set.
        assertEquals(1, account.orders.get(0).getIntValue("status"));
        assertEquals(80, account.score);
        assertTrue(account.orders.get(0).getLongValue("paied_at") > 0);
    }
}
