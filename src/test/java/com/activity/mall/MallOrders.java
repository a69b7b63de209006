package com.activity.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.BackendTestSupport;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.utils.SharedPreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.shadows.ShadowToast;

import stubs.server.MallOrderApi;
import stubs.server.Store;

/** Orders on the stand-in for the order screens' tests: a signed-in buyer with an address, and orders made as the cashier makes them. */
public final class MallOrders {
    private MallOrders() {
    }

    /** A signed-in buyer with one address, id 1, in 广州市天河区. */
    static Store.Account buyer() {
        Store.Account a = BackendTestSupport.signIn();
        a.consignees.add(new JSONObject().fluentPut("id", 1).fluentPut("is_default", true).fluentPut("name", "张三")
                .fluentPut("mobile", "13800138000").fluentPut("region", 440106).fluentPut("address", "天河路1号"));
        return a;
    }

    /** POSTs {k: v, ...} to the stand-in as the signed-in user; the answer, or an IOException naming the HTTP status. */
    static String post(String path, Object... kv) throws IOException {
        JSONObject body = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            body.put((String) kv[i], kv[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.server") + path + "?token="
                + SharedPreferenceUtil.getString("userToken")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) {
            throw new IOException("HTTP " + c.getResponseCode());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = c.getInputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Buys amount of a product sent by 顺丰速运 to address 1: the new order as the stand-in keeps it. */
    static JSONObject order(Store.Account a, int product, int amount) throws IOException {
        post("/v2/product/purchase", "product", product, "property", "", "amount", amount, "consignee", 1, "shipping", 1, "score", "0");
        return a.orders.get(0);
    }

    /** The order is paid through Alipay: its report reaches the stand-in. */
    static void pay(JSONObject order) throws IOException {
        post("/v2/payment/pay", "order", order.getString("id"), "code", "alipay.app", "referer", "android");
        post("/v2/payment/notify", "out_trade_no", order.getString("sn"), "trade_status", "TRADE_SUCCESS", "total_amount", order.getString("total"));
    }

    /** The order is paid and the seller ships it. */
    static void payAndShip(JSONObject order) throws IOException {
        pay(order);
        MallOrderApi.ship(order);
    }

    /** Opens a screen with the network down: its list's load fails, says so, and its pull-to-refresh ends. */
    public static void offline(Callable<Activity> open, int refresh) throws Exception {
        BackendTestSupport.networkDown(true);
        PtrFrameLayout layout = open.call().findViewById(refresh);
        BackendTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowToast.getTextOfLatestToast() != null && !layout.isRefreshing();
        });
        BackendTestSupport.networkDown(false);
    }
}
