package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.page;
import static stubs.server.MallApi.money;
import static stubs.server.Store.str;

/**
 * The mall's v2 order side (its own shapes, no envelope): shipping vendors, red packets, orders made by purchase or
 * cart checkout and priced by {@link MallApi#price}, Alipay payment, the order list and detail, cancel, confirm
 * receipt, review, tracking, liked products.
 * An order's status: 0 unpaid, 1 paid (waiting to be shipped), 2 shipped, 3 received (waiting for the buyer's review),
 * 4 reviewed, 5 cancelled. Payment: payment/pay hands the app an order string; Alipay then tells the server through
 * payment/notify, which marks the order paid. An order whose total is 0 is paid when made. {@link #ship} is the
 * seller's step.
 */
public final class MallOrderApi {

    static void register(BackendServer s) {
        s.route("/v2/shipping/vendor/list", MallOrderApi::vendors);
        s.route("/v2/cashgift/available", MallOrderApi::cashgiftsAvailable);
        s.route("/v2/cashgift/list", MallOrderApi::cashgifts);
        s.route("/v2/product/purchase", MallOrderApi::purchase);
        s.route("/v2/cart/checkout", MallOrderApi::checkout);
        s.route("/v2/payment/pay", MallOrderApi::pay);
        s.route("/v2/payment/notify", MallOrderApi::notifyPaid);
        s.route("/v2/order/list", MallOrderApi::orders);
        s.route("/v2/order/get", r -> obj("order", orderOut(r, order(r.needUser(), r.intParam("order", 0)))));
        s.route("/v2/order/cancel", MallOrderApi::cancel);
        s.route("/v2/order/confirm", r -> obj("order", step(order(r.needUser(), r.intParam("order", 0)), 2, 3, "finish_at").getIntValue("id")));
        s.route("/v2/order/review", MallOrderApi::review);
        s.route("/v2/shipping/status/get", MallOrderApi::tracking);
        s.route("/v2/product/liked/list", MallOrderApi::liked);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JSONObject paged(List<?> all, int pageNo, int perPage) {
        return obj("page", pageNo, "size", perPage, "count", all.size(), "more", BackendServer.hasMore(all, pageNo, perPage) ? 1 : 0);
    }

    /**
     * POST v2/shipping/vendor/list?token, JSON {shop, address (consignee id), products ("[{goods_id, num}]")}:
     * {vendors[] {id, name, fee}}, each fee for all the pieces.
     */
    static Object vendors(Req r) {
        MallApi.consignee(r.needUser(), r.intParam("address", 0));
        int count = 0;
        for (JSONObject item : JSON.parseArray(r.param("products")).toJavaList(JSONObject.class)) {
            count += item.getIntValue("num");
        }
        JSONArray list = new JSONArray();
        for (JSONObject v : r.store.list("shipping_vendors")) {
            list.add(obj("id", v.getIntValue("id"), "name", str(v, "name"), "fee", money(MallApi.shippingFee(v, count))));
        }
        return obj("vendors", list);
    }

    /** A red packet's state now: its stored status, 1 (expired) once past its expiry while unused. */
    static int giftStatus(JSONObject gift) {
        return gift.getIntValue("status") == 0 && gift.getLongValue("expires") < now() ? 1 : gift.getIntValue("status");
    }

    static JSONObject giftOut(JSONObject g) {
        return obj("id", g.getIntValue("id"), "name", str(g, "name"), "value", str(g, "value"), "effective", g.getLongValue("effective"),
                "expires", g.getLongValue("expires"), "condition", "满" + str(g, "condition") + "元可用",
                "act_range", str(g, "act_range"), "act_range_ext", str(g, "act_range_ext"));
    }

    static Object giftPage(Req r, List<JSONObject> found) {
        int pageNo = Math.max(1, r.intParam("page", 1));
        int perPage = Math.max(1, r.intParam("per_page", 10));
        JSONArray list = new JSONArray();
        for (JSONObject g : page(found, pageNo, perPage)) {
            list.add(giftOut(g));
        }
        return obj("cashgifts", list, "paged", paged(found, pageNo, perPage));
    }

    /**
     * POST v2/cashgift/available?token, JSON {page, per_page, total_price, goods_id, cats_id}: {cashgifts[], paged}, the
     * caller's unused red packets whose condition the total meets and whose range (act_range 0 all, 2 a category,
     * 3 a product, named by act_range_ext) takes the goods.
     */
    static Object cashgiftsAvailable(Req r) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : r.needUser().cashgifts) {
            String range = str(g, "act_range");
            if (giftStatus(g) == 0 && g.getDoubleValue("condition") <= Double.parseDouble("0" + r.param("total_price"))
                    && ("0".equals(range) || "2".equals(range) && str(g, "act_range_ext").equals(r.param("cats_id"))
                    || "3".equals(range) && str(g, "act_range_ext").equals(r.param("goods_id")))) {
                found.add(g);
            }
        }
        return giftPage(r, found);
    }

    /** POST v2/cashgift/list?token, JSON {status (0 unused, 1 expired, 2 used), page, per_page}: {cashgifts[], paged}. */
    static Object cashgifts(Req r) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : r.needUser().cashgifts) {
            if (giftStatus(g) == r.intParam("status", 0)) {
                found.add(g);
            }
        }
        return giftPage(r, found);
    }

    /**
     * Makes an order of items {goods_id, num, property} priced by {@link MallApi#price} (which refuses short stock,
     * score or an unusable red packet): takes the stock, the score and the red packet, and is paid at once when the
     * total is 0. Answers {order {id, sn, total}}.
     */
    static Object newOrder(Req r, Store.Account a, List<JSONObject> items, String comment) {
        JSONObject consignee = MallApi.consignee(a, r.intParam("consignee", 0));
        JSONObject vendor = r.store.find("shipping_vendors", r.param("shipping"));
        if (vendor == null || items.isEmpty()) {
            throw new BackendServer.ApiError("400", "请选择配送方式和商品");
        }
        int score = r.intParam("score", 0);
        int cashgift = r.intParam("cashgift", 0);
        JSONObject price = MallApi.price(r, a, items, vendor.getIntValue("id"), score, cashgift);
        int id = ++r.store.mallId;
        JSONArray goods = new JSONArray();
        for (JSONObject item : items) {
            JSONObject p = MallApi.findProduct(r, str(item, "goods_id"));
            double unit = p.getDoubleValue("current_price");
            StringBuilder names = new StringBuilder();
            for (JSONObject attr : MallApi.attrs(p, MallApi.attrIds(item.get("property")))) {
                names.append(names.length() == 0 ? "" : " ").append(str(attr, "attr_name"));
                unit += attr.getDoubleValue("attr_price");
            }
            int num = item.getIntValue("num");
            r.store.stock.put(str(p, "id"), r.store.stock.get(str(p, "id")) - num);
            goods.add(obj("id", ++r.store.mallId, "product", str(p, "id"), "property", names.toString(),
                    "product_price", money(unit), "total_price", money(unit * num), "total_amount", num));
        }
        a.score -= score;
        for (JSONObject g : a.cashgifts) {
            if (g.getIntValue("id") == cashgift) {
                g.put("status", 2);
            }
        }
        StringBuilder regions = new StringBuilder();
        for (JSONObject g : MallApi.regionPath(r.store.list("regions"), consignee.getIntValue("region"), true).toJavaList(JSONObject.class)) {
            regions.append(str(g, "name")).append(" ");
        }
        long now = now();
        JSONObject order = obj("id", id, "sn", String.format("%tY%<tm%<td%06d", new Date(), id), "status", 0,
                "total", money(price.getDoubleValue("total_price")), "product_price", str(price, "product_price"),
                "discount_price", str(price, "discount_price"), "promos", price.getJSONArray("promos"),
                "shipping", obj("id", vendor.getIntValue("id"), "vendor_name", str(vendor, "name"), "price", str(price, "shipping_price"), "code", ""),
                "consignee", obj("name", str(consignee, "name"), "mobile", str(consignee, "mobile"), "regions", regions.toString(),
                        "address", str(consignee, "address")),
                "goods", goods, "score", score, "cashgift", cashgift, "comment", comment,
                "created_at", now, "updated_at", now, "canceled_at", 0, "paied_at", 0, "shipping_at", 0, "finish_at", 0);
        if (price.getDoubleValue("total_price") == 0) {
            step(order, 0, 1, "paied_at");
        }
        a.orders.add(0, order);
        return obj("order", obj("id", id, "sn", str(order, "sn"), "total", str(order, "total")));
    }

    /** POST v2/product/purchase?token, JSON {product, property ("[3,7]"), amount, consignee, shipping, score, cashgift, comment}. */
    static Object purchase(Req r) {
        List<JSONObject> items = new ArrayList<>();
        items.add(obj("goods_id", r.param("product"), "num", r.intParam("amount", 0), "property", r.param("property")));
        return newOrder(r, r.needUser(), items, r.param("comment"));
    }

    /**
     * POST v2/cart/checkout?token, JSON {cart_good_id ("[line ids]"), shop, consignee, shipping, score, cashgift?, comment}:
     * an order of those cart lines, which then leave the cart.
     */
    static Object checkout(Req r) {
        Store.Account a = r.needUser();
        List<Integer> ids = MallApi.attrIds(r.param("cart_good_id"));
        List<JSONObject> lines = new ArrayList<>();
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject l : a.cart) {
            if (ids.contains(l.getIntValue("id"))) {
                lines.add(l);
                items.add(obj("goods_id", str(l, "product"), "num", l.getIntValue("amount"), "property", str(l, "attrs")));
            }
        }
        Object out = newOrder(r, a, items, r.param("comment"));
        a.cart.removeAll(lines);
        return out;
    }

    /** The caller's order with this id, refusing an unknown one. */
    static JSONObject order(Store.Account a, int id) {
        for (JSONObject o : a.orders) {
            if (o.getIntValue("id") == id) {
                return o;
            }
        }
        throw new BackendServer.ApiError("404", "订单不存在");
    }

    /** Moves an order from status from to status to, stamping the time field; refuses an order in another status. */
    static JSONObject step(JSONObject order, int from, int to, String timeField) {
        if (order.getIntValue("status") != from) {
            throw new BackendServer.ApiError("400", "订单状态已变化，无法操作");
        }
        order.put("status", to);
        order.put(timeField, now());
        order.put("updated_at", now());
        return order;
    }

    /** The seller ships a paid order: status 2 with a tracking number. */
    public static void ship(JSONObject order) {
        step(order, 1, 2, "shipping_at").getJSONObject("shipping").put("code", "YD" + str(order, "sn"));
    }

    /**
     * POST v2/payment/pay?token, JSON {order, code ("alipay.app"), referer}: {alipay {order_string}}, the request the
     * Alipay SDK takes, naming payment/notify as where Alipay reports the payment.
     */
    static Object pay(Req r) throws Exception {
        JSONObject order = order(r.needUser(), r.intParam("order", 0));
        if (order.getIntValue("status") != 0 || !"alipay.app".equals(r.param("code"))) {
            throw new BackendServer.ApiError("400", "订单无法支付");
        }
        order.put("payment", r.param("code"));
        String biz = JSON.toJSONString(obj("out_trade_no", str(order, "sn"), "total_amount", str(order, "total"), "subject", "商城订单"));
        return obj("alipay", obj("order_string", "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&notify_url="
                + URLEncoder.encode(r.url("/v2/payment/notify"), "UTF-8") + "&biz_content=" + URLEncoder.encode(biz, "UTF-8")));
    }

    /**
     * POST v2/payment/notify, form {out_trade_no, trade_status, total_amount} (Alipay's report): a successful payment
     * of the whole total marks the order paid. Answers "success" as Alipay expects.
     */
    static Object notifyPaid(Req r) {
        for (Store.Account a : r.store.accounts) {
            for (JSONObject o : a.orders) {
                if (str(o, "sn").equals(r.param("out_trade_no")) && o.containsKey("payment") && "TRADE_SUCCESS".equals(r.param("trade_status"))
                        && str(o, "total").equals(r.param("total_amount")) && o.getIntValue("status") == 0) {
                    step(o, 0, 1, "paied_at");
                    return new BackendServer.Resp(200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return new BackendServer.Resp(200, "text/plain", "fail".getBytes(StandardCharsets.UTF_8));
    }

    /** An order in the answer shape: as stored, with each goods line's product {id, name, photos[], ...}. */
    static JSONObject orderOut(Req r, JSONObject o) {
        JSONObject out = (JSONObject) o.clone();
        JSONArray goods = new JSONArray();
        for (JSONObject g : Store.objects(o, "goods")) {
            goods.add(((JSONObject) g.clone()).fluentPut("product", MallApi.product(r, r.store.find("products", str(g, "product")))));
        }
        out.put("goods", goods);
        return out;
    }

    /** POST v2/order/list?token, JSON {page, per_page, status?}: {orders[], paged}, newest first; no status: all. */
    static Object orders(Req r) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : r.needUser().orders) {
            if (!r.body.containsKey("status") || o.getIntValue("status") == r.intParam("status", 0)) {
                found.add(o);
            }
        }
        int pageNo = Math.max(1, r.intParam("page", 1));
        int perPage = Math.max(1, r.intParam("per_page", 10));
        JSONArray list = new JSONArray();
        for (JSONObject o : page(found, pageNo, perPage)) {
            list.add(orderOut(r, o));
        }
        return obj("orders", list, "paged", paged(found, pageNo, perPage));
    }

    /** POST v2/order/cancel?token, JSON {order, reason}: an unpaid order is cancelled; its stock, score and red packet come back. */
    static Object cancel(Req r) {
        Store.Account a = r.needUser();
        JSONObject order = step(order(a, r.intParam("order", 0)), 0, 5, "canceled_at");
        for (JSONObject g : Store.objects(order, "goods")) {
            r.store.stock.put(str(g, "product"), r.store.stock.get(str(g, "product")) + g.getIntValue("total_amount"));
        }
        a.score += order.getIntValue("score");
        for (JSONObject g : a.cashgifts) {
            if (g.getIntValue("id") == order.getIntValue("cashgift")) {
                g.put("status", 0);
            }
        }
        return obj("order", order.getIntValue("id"));
    }

    /**
     * POST v2/order/review?token, JSON {order, review ("[{goods, grade 3/2/1, content}]"), is_anonymous}: a received
     * order's goods lines are reviewed (each one, once) and the order is done; the reviews join their products'.
     */
    static Object review(Req r) {
        Store.Account a = r.needUser();
        JSONObject order = order(a, r.intParam("order", 0));
        List<JSONObject> reviews = JSON.parseArray(r.param("review")).toJavaList(JSONObject.class);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : Store.objects(order, "goods")) {
            for (JSONObject v : reviews) {
                if (v.getIntValue("goods") == g.getIntValue("id") && v.getIntValue("grade") >= 1 && v.getIntValue("grade") <= 3) {
                    found.add(obj("id", ++r.store.mallId, "product", str(g, "product"), "order", order.getIntValue("id"),
                            "author", r.intParam("is_anonymous", 0) == 1 ? "匿名用户" : a.nick, "grade", v.getIntValue("grade"),
                            "content", str(v, "content"), "created_at", now()));
                }
            }
        }
        if (found.size() != order.getJSONArray("goods").size() || found.size() != reviews.size()) {
            throw new BackendServer.ApiError("400", "请评价完再提交");
        }
        step(order, 3, 4, "updated_at");
        r.store.reviews.addAll(0, found);
        return obj("order", order.getIntValue("id"));
    }

    /** POST v2/shipping/status/get?token, JSON {order_id}: {vendor_name, code} of a shipped order. */
    static Object tracking(Req r) {
        JSONObject order = order(r.needUser(), r.intParam("order_id", 0));
        if (order.getLongValue("shipping_at") == 0) {
            throw new BackendServer.ApiError("400", "订单尚未发货");
        }
        JSONObject shipping = order.getJSONObject("shipping");
        return obj("vendor_name", str(shipping, "vendor_name"), "code", str(shipping, "code"));
    }

    /** POST v2/product/liked/list?token, JSON {page, per_page}: {products[], paged}, the caller's liked products, last liked first. */
    static Object liked(Req r) {
        List<Integer> likes = new ArrayList<>(r.needUser().likes);
        Collections.reverse(likes);
        int pageNo = Math.max(1, r.intParam("page", 1));
        int perPage = Math.max(1, r.intParam("per_page", 10));
        JSONArray list = new JSONArray();
        for (Integer id : page(likes, pageNo, perPage)) {
            list.add(MallApi.product(r, r.store.find("products", String.valueOf(id))));
        }
        return obj("products", list, "paged", paged(likes, pageNo, perPage));
    }
}
