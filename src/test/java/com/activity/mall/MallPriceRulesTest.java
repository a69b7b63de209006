package com.activity.mall;

import static org.junit.Assert.assertEquals;

import com.BackendTestSupport;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;

import stubs.server.Store;

/** The rules under cart and order confirmation: price with specs, shipping, score and red packet; stock caps. */
public class MallPriceRulesTest extends BackendTestSupport {
    private Store.Account account;
    private String token;

    @Before
    public void user() {
        account = server.store.newGuest();
        account.score = 200;
        token = server.store.newToken(account);
        account.guest = false;
        account.consignees.add(JSON.parseObject("{id:7, name:'张三', mobile:'13800138000', region:4419, address:'南城街道1号'}"));
        long later = System.currentTimeMillis() / 1000 + 86400;
        for (String gift : new String[]{"9, value:'30.00', condition:'300.00', status:0, act_range:'3', act_range_ext:'1'",
                "10, value:'50.00', status:0", "11, value:'5.00', status:2", "12, value:'5.00', status:0, expires:1000"}) {
            account.cashgifts.add(JSON.parseObject("{expires:" + later + ", id:" + gift + "}"));
        }
    }

    /** POSTs a JSON body as the app does: the answer, or "HTTP status" for a refusal. */
    private String post(String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/v2/" + path + "?token=" + token).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return http.getResponseCode() != 200 ? "HTTP " + http.getResponseCode()
                : new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private String price(String goods, String extra) throws Exception {
        String answer = post("order/price", "{\"order_product\":\"[" + goods.replace("\"", "\\\"") + "]\",\"consignee\":7" + extra + "}");
        return answer.startsWith("HTTP") ? answer : JSON.parseObject(answer, Feature.OrderedField).getString("order_price");
    }

    @Test
    public void priceAddsSpecsAndShippingAndTakesScoreAndRedPacket() throws Exception {
        String keyboards = "{\"goods_id\":1,\"num\":2,\"property\":[12],\"total_amount\":2}";
        assertEquals("{\"total_price\":698.0,\"product_price\":\"698.00\",\"shipping_price\":\"0.00\",\"discount_price\":\"0.00\",\"promos\":[]}",
                price(keyboards, ""));
        assertEquals("{\"total_price\":671.0,\"product_price\":\"698.00\",\"shipping_price\":\"9.00\",\"discount_price\":\"36.00\","
                        + "\"promos\":[{\"promo\":\"cashgift\",\"price\":\"30.00\"},{\"promo\":\"score\",\"price\":\"6.00\"}]}",
                price(keyboards, ",\"shipping\":2,\"score\":\"60\",\"cashgift\":9"));
        assertEquals(0.0, JSON.parseObject(price("{\"goods_id\":4,\"num\":1}", ",\"cashgift\":10")).getDoubleValue("total_price"), 0);
    }

    @Test
    public void priceRefusesScoreAndRedPacketsOutsideTheRules() throws Exception {
        String pads = "{\"goods_id\":4,\"num\":2}";
        assertEquals("HTTP 400", price(pads, ",\"score\":\"21\""));
        account.score = 10;
        assertEquals("HTTP 400", price("{\"goods_id\":1,\"num\":1}", ",\"score\":\"11\""));
        assertEquals("HTTP 400", price("{\"goods_id\":3,\"num\":1}", ",\"cashgift\":9")); // for another product
        for (int gift : new int[]{9, 11, 12}) { // below its condition, used, expired
            assertEquals("HTTP 400", price(pads, ",\"cashgift\":" + gift));
        }
    }

    @Test
    public void cartAndPriceStayWithinTheStock() throws Exception {
        int good = JSON.parseObject(post("cart/add", "{\"product\":\"3\",\"property\":\"[]\",\"amount\":10}")).getIntValue("good");
        assertEquals("HTTP 400", post("cart/add", "{\"product\":\"3\",\"property\":\"[]\",\"amount\":3}"));
        assertEquals("HTTP 400", post("cart/update", "{\"good\":" + good + ",\"amount\":13}"));
        assertEquals("HTTP 400", post("cart/update", "{\"good\":" + good + ",\"amount\":0}"));
        assertEquals(10, account.cart.get(0).getIntValue("amount"));
        post("cart/update", "{\"good\":" + good + ",\"amount\":12}");
        assertEquals(12, account.cart.get(0).getIntValue("amount"));
        assertEquals("HTTP 400", price("{\"goods_id\":3,\"num\":13}", ""));
        assertEquals("HTTP 400", post("cart/add", "{\"product\":\"8\",\"property\":\"[]\",\"amount\":1}"));
    }
}
