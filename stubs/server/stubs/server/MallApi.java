package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.page;
import static stubs.server.Store.str;

/** The mall's v2 API (its own shapes, no envelope): banners, products, cart, lottery setting. */
final class MallApi {

    static void register(BackendServer s) {
        s.route("/v2/banner/list", MallApi::banners);
        s.route("/v2/product/list", MallApi::products);
        s.route("/v2/cart/get", MallApi::cart);
        s.route("/v2/lottery/setting", r -> obj("data", obj("start", str(r.store.seed.getJSONObject("lottery"), "start"))));
    }

    static JSONObject photo(Req r, String name) {
        return obj("thumb", r.img(name), "large", r.img(name));
    }

    /** POST v2/banner/list: {banners[] {id, photo {thumb, large}}}. */
    static Object banners(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject b : r.store.list("banners")) {
            list.add(obj("id", b.getIntValue("id"), "photo", photo(r, str(b, "photo"))));
        }
        return obj("banners", list);
    }

    /**
     * POST v2/product/list, JSON {category?, page, per_page, sort_key, sort_value}: {products[], paged}.
     * sort_key 1 price, 2 recommendation, 3 score, 4 sales, 5 newest, else id; sort_value 1 ascending, 2 descending.
     */
    static Object products(Req r) {
        String category = r.param("category");
        int pageNo = Math.max(1, r.intParam("page", 1));
        int perPage = Math.max(1, r.intParam("per_page", 10));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : r.store.list("products")) {
            if (category.isEmpty() || category.equals(str(p, "category"))) {
                found.add(p);
            }
        }
        Comparator<JSONObject> order;
        switch (r.intParam("sort_key", 0)) {
            case 1: order = Comparator.comparing(p -> p.getDoubleValue("current_price")); break;
            case 2: order = Comparator.comparing(p -> p.getIntValue("recommend")); break;
            case 3: order = Comparator.comparing(p -> p.getIntValue("score")); break;
            case 4: order = Comparator.comparing(p -> p.getIntValue("sales_count")); break;
            case 5: order = Comparator.comparing(p -> -p.getLongValue("ago")); break;
            default: order = Comparator.comparing(p -> p.getIntValue("id"));
        }
        found.sort(r.intParam("sort_value", 2) == 1 ? order : order.reversed());
        JSONArray list = new JSONArray();
        for (JSONObject p : page(found, pageNo, perPage)) {
            list.add(product(r, p));
        }
        return obj("products", list, "paged", obj("page", pageNo, "size", perPage, "count", found.size(),
                "more", BackendServer.hasMore(found, pageNo, perPage) ? 1 : 0));
    }

    /** One product in the list shape (ProductList.ProductsBean). */
    static JSONObject product(Req r, JSONObject p) {
        JSONArray photos = new JSONArray();
        for (Object name : p.getJSONArray("photos")) {
            photos.add(photo(r, String.valueOf(name)));
        }
        return obj("id", p.getIntValue("id"), "category", str(p, "category"), "name", str(p, "name"),
                "price", str(p, "price"), "current_price", str(p, "current_price"), "score", p.getIntValue("score"),
                "good_stock", p.getIntValue("good_stock"), "sales_count", p.getIntValue("sales_count"),
                "default_photo", photos.isEmpty() ? photo(r, "") : photos.get(0), "photos", photos);
    }

    /**
     * POST v2/cart/get?token: the caller's cart as one group, {goods_groups[] {total_price, total_amount,
     * goods[] {id, amount, property, attrs, product}}}; the group is there even when the cart is empty.
     */
    static Object cart(Req r) {
        Store.Account a = r.needAccount();
        JSONArray goods = new JSONArray();
        double total = 0;
        int amount = 0;
        for (JSONObject line : a.cart) {
            total += line.getDoubleValue("price") * line.getIntValue("amount");
            amount += line.getIntValue("amount");
            goods.add(obj("id", line.getIntValue("id"), "amount", line.getIntValue("amount"), "property", str(line, "property"),
                    "attrs", str(line, "attrs"), "product", product(r, r.store.find("products", str(line, "product")))));
        }
        JSONArray groups = new JSONArray();
        groups.add(obj("total_price", String.format(Locale.ROOT, "%.2f", total), "total_amount", amount, "goods", goods));
        return obj("goods_groups", groups);
    }
}
