package com.activity.mall;

import static org.junit.Assert.assertEquals;

import com.BackendTestSupport;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

import stubs.server.Store;

/** The rules under the cart and order confirmation: the price with shipping, score and red packet, and the stock caps. */
public class MallPriceRulesTest extends BackendTestSupport {
    private Store.Account account;
    private String token;

    @Before
    public void user() {
        account = server.store.newGuest();
        account.guest = false;
        account.score = 200;
        token = server.store.newToken(account);
        account.consignees.add(JSON.parseObject("{id:7, is_default:true, name:'张三', mobile:'13800138000', region:4419, address:'南城街道1号'}"));
        long later = System.currentTimeMillis() / 1000 + 86400;
        account.cashgifts.add(JSON.parseObject("{id:9, value:'30.00', condition:'300.00', status:0, act_range:'3', act_range_ext:'1', expires:" + later + "}"));
        account.cashgifts.add(JSON.parseObject("{id:10, value:'50.00', condition:'0', status:0, act_range:'0', expires:" + later + "}"));
        account.cashgifts.add(JSON.parseObject("{id:11, value:'5.00', condition:'0', status:2, act_range:'0', expires:" + later + "}"));
        account.cashgifts.add(JSON.parseObject("{id:12, value:'5.00', condition:'0', status:0, act_range:'0', expires:1000}"));
    }

    /** POSTs a JSON body as the app does; the answer's body, or "HTTP status" for a refusal. */
    private String post(String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/v2/" + path + "?token=" + token).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        if (http.getResponseCode() != 200) {
            return "HTTP " + http.getResponseCode();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private String price(String goods, String extra) throws Exception {
        String answer = post("order/price", "{\"order_product\":\"[" + goods.replace("\"", "\\\"") + "]\",\"consignee\":7" + extra + "}");
        return answer.startsWith("HTTP") ? answer : JSON.parseObject(answer, Feature.OrderedField).getJSONObject("order_price").toJSONString();
    }

    @Test
    public void priceAddsSpecsAndShippingAndTakesScoreAndRedPacket() throws Exception {
        String keyboards = "{\"goods_id\":1,\"num\":2,\"property\":[12],\"total_amount\":2}";
        assertEquals("{\"total_price\":698.0,\"product_price\":\"698.00\",\"shipping_price\":\"0.00\",\"discount_price\":\"0.00\",\"promos\":[]}",
                price(keyboards, ""));
        assertEquals("{\"total_price\":671.0,\"product_price\":\"698.00\",\"shipping_price\":\"9.00\",\"discount_price\":\"36.00\","
                        + "\"promos\":[{\"promo\":\"cashgift\",\"price\":\"30.00\"},{\"promo\":\"score\",\"price\":\"6.00\"}]}",
                price(keyboards, ",\"shipping\":2,\"score\":\"60\",\"cashgift\":9"));
        assertEquals(0.0, JSON.parseObject(price("{\"goods_id\":4,\"num\":1,\"property\":[]}", ",\"cashgift\":10")).getDoubleValue("total_price"), 0);
    }

    @Test
    public void priceRefusesScoreAndRedPacketsOutsideTheRules() throws Exception {
        String pad = "{\"goods_id\":4,\"num\":2,\"property\":[]}";
        assertEquals("HTTP 400", price(pad, ",\"score\":\"21\""));
        account.score = 10;
        assertEquals("HTTP 400", price("{\"goods_id\":1,\"num\":1,\"property\":[]}", ",\"score\":\"11\""));
        assertEquals("HTTP 400", price(pad, ",\"cashgift\":9"));
        assertEquals("HTTP 400", price(pad, ",\"cashgift\":11"));
        assertEquals("HTTP 400", price(pad, ",\"cashgift\":12"));
        assertEquals("HTTP 400", price("{\"goods_id\":3,\"num\":1,\"property\":[]}", ",\"cashgift\":9"));
    }

    @Test
    public void cartAndPriceStayWithinTheStock() throws Exception {
        JSONObject line = JSON.parseObject(post("cart/add", "{\"product\":\"3\",\"property\":\"[]\",\"amount\":10}"));
        assertEquals("HTTP 400", post("cart/add", "{\"product\":\"3\",\"property\":\"[]\",\"amount\":3}"));
        assertEquals(10, account.cart.get(0).getIntValue("amount"));
        assertEquals("HTTP 400", post("cart/update", "{\"good\":" + line.getIntValue("good") + ",\"amount\":13}"));
        assertEquals("HTTP 400", post("cart/update", "{\"good\":" + line.getIntValue("good") + ",\"amount\":0}"));
        post("cart/update", "{\"good\":" + line.getIntValue("good") + ",\"amount\":12}");
        assertEquals(12, account.cart.get(0).getIntValue("amount"));
        assertEquals("HTTP 400", price("{\"goods_id\":3,\"num\":13,\"property\":[]}", ""));
        assertEquals("HTTP 400", post("cart/add", "{\"product\":\"8\",\"property\":\"[]\",\"amount\":1}"));
    }
}
