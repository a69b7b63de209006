package com.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.BackendTestSupport;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayAnswer;
import com.bean.mall.PurchaseFromDetailBean;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MallOrderApi;
import stubs.server.Store;
import tv.vellalio.app.R;

/** The order rules: states move only forward (cancel gives back what the order took), checkout takes the cart lines, payment by Alipay's report, paid answers. */
@RunWith(RobolectricTestRunner.class)
public class MallOrderRulesTest extends BackendTestSupport {

    private static void refused(String path, Object... kv) {
        try {
            MallOrders.post(path, kv);
            fail(path + " was allowed");
        } catch (IOException expected) {
            assertEquals("HTTP 400", expected.getMessage());
        }
    }

    private static PurchaseActivity cashier(int type, String json) {
        return Robolectric.buildActivity(PurchaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity.class)
                .putExtra("type", type).putExtra("json", json)).setup().get();
    }

    @Test
    public void ordersMoveOnlyForwardAndCancelGivesBackStockScoreAndRedPacket() throws Exception {
        Store.Account account = MallOrders.buyer();
        account.score = 100;
        JSONObject gift = account.cashgifts.get(1);
        MallOrders.post("/v2/product/purchase", "product", 1, "property", "[12]", "amount", 2, "consignee", 1, "shipping", 1,
                "score", "50", "cashgift", gift.getIntValue("id"));
        JSONObject order = account.orders.get(0);
        assertEquals("677.00", order.getString("total"));
        assertEquals(50, account.score);
        assertEquals(2, gift.getIntValue("status"));
        assertEquals(38, (int) server.store.stock.get("1"));
        refused("/v2/order/confirm", "order", order.getIntValue("id"));
        refused("/v2/shipping/status/get", "order_id", order.getString("id"));
        MallOrders.post("/v2/order/cancel", "order", order.getIntValue("id"), "reason", 1);
        assertEquals(5, order.getIntValue("status"));
        assertEquals(100, account.score);
        assertEquals(0, gift.getIntValue("status"));
        assertEquals(40, (int) server.store.stock.get("1"));
        refused("/v2/payment/pay", "order", order.getString("id"), "code", "alipay.app");

        account.cart.add(new JSONObject().fluentPut("id", 7).fluentPut("product", "2").fluentPut("property", "白色").fluentPut("attrs", "22")
                .fluentPut("price", 259.0).fluentPut("amount", 2));
        MallOrders.post("/v2/cart/checkout", "cart_good_id", "[7]", "shop", 1, "consignee", 1, "shipping", 2, "score", "", "comment", "周末送");
        assertTrue(account.cart.isEmpty());
        assertEquals("527.00", account.orders.get(0).getString("total"));
        assertEquals("白色", account.orders.get(0).getJSONArray("goods").getJSONObject(0).getString("property"));

        JSONObject next = MallOrders.order(account, 4, 1);
        MallOrders.post("/v2/payment/pay", "order", next.getString("id"), "code", "alipay.app");
        MallOrders.post("/v2/payment/notify", "out_trade_no", next.getString("sn"), "trade_status", "TRADE_SUCCESS", "total_amount", "1.00");
        assertEquals(0, next.getIntValue("status"));
        MallOrders.pay(next);
        assertEquals(1, next.getIntValue("status"));
        refused("/v2/order/cancel", "order", next.getIntValue("id"), "reason", 1);
        MallOrderApi.ship(next);
        MallOrders.post("/v2/order/confirm", "order", next.getIntValue("id"));
        refused("/v2/order/review", "order", next.getString("id"), "review", "[]", "is_anonymous", 0);
        int goods = next.getJSONArray("goods").getJSONObject(0).getIntValue("id");
        MallOrders.post("/v2/order/review", "order", next.getString("id"), "review", "[{\"goods\":" + goods + ",\"grade\":2}]", "is_anonymous", 1);
        assertEquals(4, next.getIntValue("status"));
        assertEquals("匿名用户", server.store.reviews.get(0).getString("author"));
        refused("/v2/order/confirm", "order", next.getIntValue("id"));
    }

    @Test
    public void aPaidAlipayAnswerAndAZeroTotalShowSuccess() throws Exception {
        Store.Account account = MallOrders.buyer();
        JSONObject order = MallOrders.order(account, 6, 1);
        PayAnswer.set("9000");
        try {
            PurchaseActivity cashier = cashier(6, new JSONObject().fluentPut("id", order.getIntValue("id")).fluentPut("sn", order.getString("sn"))
                    .fluentPut("total", order.getString("total")).toJSONString());
            cashier.findViewById(R.id.msp_radio_button).performClick();
            cashier.findViewById(R.id.purchase_button).performClick();
            waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals(4, shadowOf(cashier).getNextStartedActivity().getIntExtra("status", 0));
        } finally {
            PayAnswer.set("6001");
        }

        account.score = 200;
        PurchaseFromDetailBean bean = new PurchaseFromDetailBean();
        bean.setProduct(7);
        bean.setAmount(1);
        bean.setConsignee(1);
        bean.setShipping(1);
        bean.setScore("120");
        PurchaseActivity free = cashier(0, JSON.toJSONString(bean));
        waitFor(() -> shadowOf(free).peekNextStartedActivity() != null);
        assertEquals(4, shadowOf(free).getNextStartedActivity().getIntExtra("status", 0));
        assertEquals(1, account.orders.get(0).getIntValue("status"));
        assertEquals(80, account.score);
        assertTrue(account.orders.get(0).getLongValue("paied_at") > 0);
    }
}
