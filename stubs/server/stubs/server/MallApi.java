package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.page;
import static stubs.server.Store.str;

/**
 * The mall's v2 API (its own shapes, no envelope): banners, categories, products, likes, reviews, cart,
 * consignees and regions, score, the order price rule ({@link #price}), lottery setting.
 */
final class MallApi {

    static void register(BackendServer s) {
        s.route("/v2/banner/list", MallApi::banners);
        s.route("/v2/product/list", MallApi::products);
        s.route("/v2/cart/get", MallApi::cart);
        s.route("/v2/category/list", MallApi::categories);
        s.route("/v2/product/get", MallApi::productGet);
        s.route("/v2/product/like", r -> like(r, true));
        s.route("/v2/product/unlike", r -> like(r, false));
        s.route("/v2/review/product/list", MallApi::reviews);
        s.route("/v2/cart/add", MallApi::cartAdd);
        s.route("/v2/cart/update", MallApi::cartUpdate);
        s.route("/v2/cart/delete", r -> obj("deleted", r.needAccount().cart.remove(line(r, r.needAccount()))));
        s.route("/v2/consignee/list", MallApi::consignees);
        s.route("/v2/consignee/add", r -> consigneeSave(r, new JSONObject(true)));
        s.route("/v2/consignee/update", r -> consigneeSave(r, consignee(r.needUser(), r.intParam("consignee", 0))));
        s.route("/v2/consignee/delete", MallApi::consigneeDelete);
        s.route("/v2/region/list", r -> obj("regions", regions(r.store.list("regions"))));
        s.route("/v2/score/get", r -> obj("score", r.needUser().score, "rule", "10神游币抵1元"));
        s.route("/v2/order/price", MallApi::orderPrice);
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
     * POST v2/product/list, JSON {category?, page, per_page, sort_key, sort_value}: {products[], paged}; a
     * parent category lists its sub-categories' products too.
     * sort_key 1 price, 2 recommendation, 3 score, 4 sales, 5 newest, else id; sort_value 1 ascending, 2 descending.
     */
    static Object products(Req r) {
        List<String> category = new ArrayList<>();
        category.add(r.param("category"));
        for (JSONObject c : r.store.list("categories")) {
            if (str(c, "id").equals(category.get(0))) {
                for (JSONObject sub : Store.objects(c, "categories")) {
                    category.add(str(sub, "id"));
                }
            }
        }
        int pageNo = Math.max(1, r.intParam("page", 1));
        int perPage = Math.max(1, r.intParam("per_page", 10));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : r.store.list("products")) {
            if (category.get(0).isEmpty() || category.contains(str(p, "category"))) {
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
                "good_stock", r.store.stock.get(str(p, "id")), "sales_count", p.getIntValue("sales_count"),
                "default_photo", photos.isEmpty() ? photo(r, "") : photos.get(0), "photos", photos);
    }

    /**
     * POST v2/cart/get?token: the caller's cart as one group, {goods_groups[] {total_price, total_amount,
     * goods[] {id, amount, property, attrs, product}}}, each product's current_price being its line's unit
     * price (with its specs); the group is there even when the cart is empty.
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
                    "attrs", str(line, "attrs"), "product", product(r, r.store.find("products", str(line, "product")))
                    .fluentPut("current_price", String.format(Locale.ROOT, "%.2f", line.getDoubleValue("price")))));
        }
        JSONArray groups = new JSONArray();
        groups.add(obj("total_price", String.format(Locale.ROOT, "%.2f", total), "total_amount", amount, "goods", goods));
        return obj("goods_groups", groups);
    }

    /** POST v2/category/list: {categories[] {id, name, pic, categories[] {id, name, pic}}}. */
    static Object categories(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject c : r.store.list("categories")) {
            JSONArray subs = new JSONArray();
            for (JSONObject sub : Store.objects(c, "categories")) {
                subs.add(obj("id", sub.getIntValue("id"), "name", str(sub, "name"), "pic", r.img(str(sub, "pic"))));
            }
            list.add(obj("id", c.getIntValue("id"), "name", str(c, "name"), "pic", r.img(str(c, "pic")), "categories", subs));
        }
        return obj("categories", list);
    }

    /** The seed product, refusing an unknown id. */
    static JSONObject findProduct(Req r, String id) {
        JSONObject p = r.store.find("products", id);
        if (p == null) {
            throw new BackendServer.ApiError("404", "商品不存在");
        }
        return p;
    }

    /**
     * POST v2/product/get?token, JSON {product}: {product} in the list shape plus category (a number), is_liked,
     * goods_desc (HTML with the description pictures) and properties[] {name, is_multiselect, attrs[] {id, attr_name, attr_price}}.
     */
    static Object productGet(Req r) {
        JSONObject p = findProduct(r, r.param("product"));
        Store.Account a = r.account();
        StringBuilder desc = new StringBuilder("<style>.main img {width: 100%; height: auto;}</style><div class=\"main\"><p>")
                .append(BackendServer.esc(str(p, "desc"))).append("</p>");
        for (Object name : p.getJSONArray("photos")) {
            desc.append("<img src=\"").append(r.img(String.valueOf(name))).append("\"/>");
        }
        JSONObject out = product(r, p);
        out.put("category", p.getIntValue("category"));
        out.put("is_liked", a != null && a.likes.contains(p.getIntValue("id")) ? 1 : 0);
        out.put("goods_desc", desc.append("</div>").toString());
        out.put("properties", p.getJSONArray("properties") == null ? new JSONArray() : p.getJSONArray("properties"));
        return obj("product", out);
    }

    /** POST v2/product/like or unlike?token, JSON {product}: {is_liked}. */
    static Object like(Req r, boolean like) {
        Store.Account a = r.needUser();
        Integer id = findProduct(r, r.param("product")).getIntValue("id");
        a.likes.remove(id);
        if (like) {
            a.likes.add(id);
        }
        return obj("is_liked", like ? 1 : 0);
    }

    /**
     * POST v2/review/product/list?token, JSON {product, grade (0 all, 3 good, 2 middling, 1 bad), page, per_page}:
     * {reviews[] {id, author {nickname}, grade, content, created_at}, paged}, the ones written here first, then the seed's.
     */
    static Object reviews(Req r) {
        int grade = r.intParam("grade", 0);
        int pageNo = Math.max(1, r.intParam("page", 1));
        int perPage = Math.max(1, r.intParam("per_page", 10));
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(r.store.reviews);
        for (JSONObject v : r.store.list("reviews")) {
            all.add(obj("id", v.getIntValue("id"), "product", str(v, "product"), "author", str(v, "author"),
                    "grade", v.getIntValue("grade"), "content", str(v, "content"), "created_at", r.store.time(v)));
        }
        for (JSONObject v : all) {
            if (str(v, "product").equals(r.param("product")) && (grade == 0 || grade == v.getIntValue("grade"))) {
                found.add(v);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject v : page(found, pageNo, perPage)) {
            list.add(obj("id", v.getIntValue("id"), "author", obj("nickname", str(v, "author")), "grade", v.getIntValue("grade"),
                    "content", str(v, "content"), "created_at", v.getLongValue("created_at")));
        }
        return obj("reviews", list, "paged", obj("page", pageNo, "size", perPage, "count", found.size(),
                "more", BackendServer.hasMore(found, pageNo, perPage) ? 1 : 0));
    }

    /** Attribute ids from a list, "[3,7]" or "3,7". */
    static List<Integer> attrIds(Object property) {
        List<Integer> ids = new ArrayList<>();
        for (String id : String.valueOf(property).replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (!id.isEmpty() && !"null".equals(id)) {
                ids.add(Integer.valueOf(id));
            }
        }
        return ids;
    }

    /** The product's attributes with these ids, refusing an id the product does not have. */
    static List<JSONObject> attrs(JSONObject p, List<Integer> ids) {
        List<JSONObject> found = new ArrayList<>();
        for (Integer id : ids) {
            JSONObject attr = null;
            for (JSONObject property : Store.objects(p, "properties")) {
                for (JSONObject a : Store.objects(property, "attrs")) {
                    attr = a.getIntValue("id") == id ? a : attr;
                }
            }
            if (attr == null) {
                throw new BackendServer.ApiError("400", "规格不存在");
            }
            found.add(attr);
        }
        return found;
    }

    /** Refuses an amount below 1 or above the product's stock. */
    static void checkStock(Req r, JSONObject p, int amount) {
        if (amount < 1 || amount > r.store.stock.get(str(p, "id"))) {
            throw new BackendServer.ApiError("400", "库存不足");
        }
    }

    /**
     * POST v2/cart/add?token, JSON {product, property ("[3,7]"), amount}: {good (the line id)}. The same product
     * with the same specs adds to its line; a line's amount never passes the stock.
     */
    static Object cartAdd(Req r) {
        Store.Account a = r.needAccount();
        JSONObject p = findProduct(r, r.param("product"));
        List<Integer> ids = attrIds(r.param("property"));
        StringBuilder names = new StringBuilder();
        double price = p.getDoubleValue("current_price");
        for (JSONObject attr : attrs(p, ids)) {
            names.append(names.length() == 0 ? "" : " ").append(str(attr, "attr_name"));
            price += attr.getDoubleValue("attr_price");
        }
        String attrs = ids.toString().replaceAll("[\\[\\] ]", "");
        JSONObject line = null;
        for (JSONObject l : a.cart) {
            line = str(l, "product").equals(str(p, "id")) && str(l, "attrs").equals(attrs) ? l : line;
        }
        int amount = r.intParam("amount", 1) + (line == null ? 0 : line.getIntValue("amount"));
        checkStock(r, p, amount);
        if (line == null) {
            line = obj("id", ++r.store.mallId, "product", str(p, "id"), "property", names.toString(), "attrs", attrs, "price", price);
            a.cart.add(line);
        }
        line.put("amount", amount);
        return obj("good", line.getIntValue("id"));
    }

    /** The caller's cart line named by "good", refusing an unknown one. */
    static JSONObject line(Req r, Store.Account a) {
        for (JSONObject l : a.cart) {
            if (l.getIntValue("id") == r.intParam("good", 0)) {
                return l;
            }
        }
        throw new BackendServer.ApiError("404", "购物车中没有该商品");
    }

    /** POST v2/cart/update?token, JSON {good, amount}: {good, amount}, the amount within 1 and the stock. */
    static Object cartUpdate(Req r) {
        JSONObject line = line(r, r.needAccount());
        checkStock(r, findProduct(r, str(line, "product")), r.intParam("amount", 0));
        line.put("amount", r.intParam("amount", 0));
        return obj("good", line.getIntValue("id"), "amount", line.getIntValue("amount"));
    }

    /** The region tree in the answer shape, {id, name, more, regions[]}. */
    static JSONArray regions(List<JSONObject> list) {
        JSONArray out = new JSONArray();
        for (JSONObject g : list) {
            List<JSONObject> subs = Store.objects(g, "regions");
            out.add(obj("id", g.getIntValue("id"), "name", str(g, "name"), "more", subs.isEmpty() ? 0 : 1, "regions", regions(subs)));
        }
        return out;
    }

    /** The path from below the country down to region id, as {id, name, more}, or null when not found. */
    static JSONArray regionPath(List<JSONObject> list, int id, boolean top) {
        for (JSONObject g : list) {
            List<JSONObject> subs = Store.objects(g, "regions");
            JSONArray path = g.getIntValue("id") == id ? new JSONArray() : regionPath(subs, id, false);
            if (path != null) {
                if (!top) {
                    path.add(0, obj("id", g.getIntValue("id"), "name", str(g, "name"), "more", subs.isEmpty() ? 0 : 1));
                }
                return path;
            }
        }
        return null;
    }

    /** POST v2/consignee/list?token: {consignees[] {id, is_default, name, mobile, tel, zip_code, address, regions[]}}. */
    static Object consignees(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject c : r.needUser().consignees) {
            list.add(obj("id", c.getIntValue("id"), "is_default", c.getBooleanValue("is_default"), "name", str(c, "name"),
                    "mobile", str(c, "mobile"), "tel", str(c, "tel"), "zip_code", str(c, "zip_code"), "address", str(c, "address"),
                    "regions", regionPath(r.store.list("regions"), c.getIntValue("region"), true)));
        }
        return obj("consignees", list);
    }

    /** The caller's consignee with this id, refusing an unknown one. */
    static JSONObject consignee(Store.Account a, int id) {
        for (JSONObject c : a.consignees) {
            if (c.getIntValue("id") == id) {
                return c;
            }
        }
        throw new BackendServer.ApiError("404", "收货地址不存在");
    }

    /**
     * POST v2/consignee/add or update?token, JSON {consignee (update), name, mobile, tel, zip_code, region, address}:
     * {consignee}. The region must be a known place; the first address is the default.
     */
    static Object consigneeSave(Req r, JSONObject c) {
        Store.Account a = r.needUser();
        if (r.param("name").trim().isEmpty() || r.param("address").trim().isEmpty() || r.param("mobile").length() != 11
                || regionPath(r.store.list("regions"), r.intParam("region", 0), true) == null) {
            throw new BackendServer.ApiError("400", "收货地址不完整");
        }
        if (!a.consignees.contains(c)) {
            c.put("id", ++r.store.mallId);
            c.put("is_default", a.consignees.isEmpty());
            a.consignees.add(c);
        }
        for (String k : new String[]{"name", "mobile", "tel", "zip_code", "address"}) {
            c.put(k, r.param(k));
        }
        c.put("region", r.intParam("region", 0));
        return obj("consignee", c.getIntValue("id"));
    }

    /** POST v2/consignee/delete?token, JSON {consignee}: {consignee}; the next one becomes the default. */
    static Object consigneeDelete(Req r) {
        Store.Account a = r.needUser();
        JSONObject c = consignee(a, r.intParam("consignee", 0));
        a.consignees.remove(c);
        if (c.getBooleanValue("is_default") && !a.consignees.isEmpty()) {
            a.consignees.get(0).put("is_default", true);
        }
        return obj("consignee", c.getIntValue("id"));
    }

    /**
     * POST v2/order/price?token, JSON {order_product ("[{goods_id, num, property}]"), consignee, shipping?, score?,
     * cashgift?}: {order_price} as {@link #price} gives it.
     */
    static Object orderPrice(Req r) {
        Store.Account a = r.needUser();
        consignee(a, r.intParam("consignee", 0));
        return obj("order_price", price(r, a, JSON.parseArray(r.param("order_product")).toJavaList(JSONObject.class),
                r.intParam("shipping", 0), r.intParam("score", 0), r.intParam("cashgift", 0)));
    }

    /**
     * The order price rule, for order/price and the order endpoints. items: {goods_id, num, property (attr ids as a
     * list, "[3,7]" or "3,7")}, each num within the stock. shipping: a shipping_vendors id, {@link #shippingFee} for
     * all the pieces added (0: none chosen yet). score: 神游币 used, 10 take 1 元, at most the balance and the items'
     * score × num. cashgift: an unused, unexpired red packet of the account (0: none) whose condition (a minimum
     * goods price) is met; with act_range "3" its product (act_range_ext) must be among the items, with "2" its
     * category. Refuses what breaks these rules. Returns {total_price (a number, never below 0), product_price,
     * shipping_price, discount_price, promos[] {promo "cashgift"|"score", price}}.
     */
    static JSONObject price(Req r, Store.Account a, List<JSONObject> items, int shipping, int score, int cashgift) {
        double goods = 0;
        int scoreCap = 0;
        int count = 0;
        List<String> ids = new ArrayList<>();
        List<String> cats = new ArrayList<>();
        for (JSONObject item : items) {
            JSONObject p = findProduct(r, str(item, "goods_id"));
            checkStock(r, p, item.getIntValue("num"));
            double unit = p.getDoubleValue("current_price");
            for (JSONObject attr : attrs(p, attrIds(item.get("property")))) {
                unit += attr.getDoubleValue("attr_price");
            }
            goods += unit * item.getIntValue("num");
            scoreCap += p.getIntValue("score") * item.getIntValue("num");
            count += item.getIntValue("num");
            ids.add(str(p, "id"));
            cats.add(str(p, "category"));
        }
        double fee = 0;
        if (shipping != 0) {
            JSONObject vendor = r.store.find("shipping_vendors", String.valueOf(shipping));
            if (vendor == null) {
                throw new BackendServer.ApiError("400", "配送方式不存在");
            }
            fee = shippingFee(vendor, count);
        }
        JSONArray promos = new JSONArray();
        double discount = 0;
        if (cashgift != 0) {
            JSONObject gift = null;
            for (JSONObject g : a.cashgifts) {
                gift = g.getIntValue("id") == cashgift ? g : gift;
            }
            if (gift == null || gift.getIntValue("status") != 0 || gift.getLongValue("expires") * 1000 < System.currentTimeMillis()
                    || goods < Double.parseDouble("0" + str(gift, "condition").replaceAll("[^0-9.]", ""))
                    || "3".equals(str(gift, "act_range")) && !ids.contains(str(gift, "act_range_ext"))
                    || "2".equals(str(gift, "act_range")) && !cats.contains(str(gift, "act_range_ext"))) {
                throw new BackendServer.ApiError("400", "红包不可用");
            }
            discount += gift.getDoubleValue("value");
            promos.add(obj("promo", "cashgift", "price", money(gift.getDoubleValue("value"))));
        }
        if (score != 0) {
            if (score < 0 || score > a.score || score > scoreCap) {
                throw new BackendServer.ApiError("400", "神游币不足或超出本单可用");
            }
            discount += score / 10.0;
            promos.add(obj("promo", "score", "price", money(score / 10.0)));
        }
        double total = Math.max(0, Math.round((goods + fee - discount) * 100) / 100.0);
        return obj("total_price", total, "product_price", money(goods), "shipping_price", money(fee),
                "discount_price", money(discount), "promos", promos);
    }

    /** A vendor's fee for count pieces: fee for the first, add for each further one. */
    static double shippingFee(JSONObject vendor, int count) {
        return vendor.getDoubleValue("fee") + vendor.getDoubleValue("add") * Math.max(0, count - 1);
    }

    static String money(double yuan) {
        return String.format(Locale.ROOT, "%.2f", yuan);
    }
}
