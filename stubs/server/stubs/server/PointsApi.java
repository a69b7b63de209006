package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok200;
import static stubs.server.Store.str;

/**
 * Points centre: the sign-in record, daily sign-in and its streak, tasks, the points ledger and
 * redemptions, the points goods (the seed's products of category 61, their stock shared with the
 * mall) and the points addresses with a default. Its callers compare returnCode with "200".
 */
final class PointsApi {

    static final int PAGE = 10;

    static void register(BackendServer s) {
        s.route("/apiv1/Points/sign_recode", PointsApi::signRecord);
        s.route("/apiv1/Points/sign", PointsApi::sign);
        s.route("/apiv1/Points/signDetail", PointsApi::signDetail);
        s.route("/apiv1/Points/signTask", r -> ok200(obj("list", tasks(r).get(0).get("department"))));
        s.route("/apiv1/Points/userDetail", r -> ok200(obj("signInfo", tasks(r))));
        s.route("/apiv1/Points/integralDetail", PointsApi::integralDetail);
        s.route("/apiv1/Points/getRotationMap", PointsApi::rotationMap);
        s.route("/apiv1/points/gooddetail", PointsApi::goodDetail);
        s.route("/pointsgoods/", PointsApi::goodPage);
        s.route("/apiv1/points/doexchange", PointsApi::exchange);
        s.route("/apiv1/points/addresslist", PointsApi::addressList);
        s.route("/apiv1/points/useaddress", PointsApi::useAddress);
        s.route("/apiv1/points/setDefaultAdd", PointsApi::setDefault);
        s.route("/apiv1/Points/activityRules", r -> ok200(r.url("/pointsrules.html")));
        s.route("/pointsrules.html", PointsApi::rulesPage);
    }

    /** GET apiv1/Points/sign_recode?token: returnData {userAvatar, userName, score, signTotal, isSign}. */
    static Object signRecord(Req r) {
        Store.Account a = r.needAccount();
        return ok200(obj("userAvatar", r.img(a.avatar), "userName", a.nick, "score", String.valueOf(a.score),
                "signTotal", String.valueOf(Store.signStreak(a)), "isSign", a.signDays.contains(Store.today())));
    }

    /** Points for the n-th day of a streak: 5 a day more, up to 35 from the 7th day on. */
    static int reward(int day) {
        return 5 * Math.min(Math.max(day, 1), 7);
    }

    /** GET pointsrules.html: the rules page (activityRules answers its URL): the sign-in rewards, the lottery's cost and prizes. */
    static Object rulesPage(Req r) {
        StringBuilder prizes = new StringBuilder();
        for (JSONObject p : LotteryApi.prizes(r)) {
            prizes.append(prizes.length() > 0 ? "、" : "").append(str(p, "title"));
        }
        return BackendServer.html("游戏规则", "<p>每日签到：连续签到第1天得" + reward(1) + "神游币，每多1天多得" + reward(1)
                + "神游币，第7天起每天" + reward(7) + "神游币，中断后重新计算。</p><p>幸运抽奖：每天第1次免费，之后每次消耗"
                + r.store.seed.getJSONObject("lottery").getIntValue("cost") + "神游币。奖品：" + BackendServer.esc(prizes.toString()) + "。</p>");
    }

    /** Adds points to the account with a ledger line; a negative amount spends them. */
    static void addPoints(Store.Account a, String name, int amount) {
        a.score += amount;
        a.pointsLog.add(0, obj("name", name, "inputtime", String.valueOf(System.currentTimeMillis() / 1000),
                "type", amount < 0 ? "2" : "1", "score", String.valueOf(Math.abs(amount))));
    }

    /** POST apiv1/Points/sign, form {userToken}: signs today in once; the reward grows with the streak. */
    static Object sign(Req r) {
        Store.Account a = r.needUser();
        if (!a.signDays.add(Store.today())) {
            throw new BackendServer.ApiError("300", "今天已经签到过了");
        }
        addPoints(a, "每日签到", reward(Store.signStreak(a)));
        return ok200("签到成功");
    }

    /**
     * GET apiv1/Points/signDetail?token: returnData {signInfo[] {addtime (s, noon of the day)} oldest first,
     * score (points signed in today, 0 when not yet), total (streak), nextscore (tomorrow's reward)}.
     */
    static Object signDetail(Req r) {
        Store.Account a = r.needUser();
        JSONArray days = new JSONArray();
        for (String day : a.signDays) {
            long noon = LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 12 * 3600;
            days.add(obj("addtime", String.valueOf(noon)));
        }
        int streak = Store.signStreak(a);
        boolean today = a.signDays.contains(Store.today());
        return ok200(obj("signInfo", days, "score", String.valueOf(today ? reward(streak) : 0),
                "total", String.valueOf(streak), "nextscore", String.valueOf(reward(streak + 1))));
    }

    /** One task: {name, pic, score, type ("0" done or not, "1" progress), num (needed), total (done)}. */
    static JSONObject task(Req r, String name, String pic, int score, String type, int num, int done) {
        return obj("name", name, "pic", r.img(pic), "score", "+" + score, "type", type,
                "num", String.valueOf(num), "total", String.valueOf(Math.min(done, num)));
    }

    /** The task groups {item, department[]} with the account's progress. */
    static List<JSONObject> tasks(Req r) {
        Store.Account a = r.needUser();
        int streak = Store.signStreak(a);
        boolean signed = a.signDays.contains(Store.today());
        List<JSONObject> groups = new ArrayList<>();
        groups.add(obj("item", "每日任务", "department", new JSONArray(Arrays.<Object>asList(
                task(r, "每日签到", "task-sign", reward(signed ? streak : streak + 1), "0", 1, signed ? 1 : 0),
                task(r, "幸运抽奖", "task-lottery", 0, "0", 1, Store.today().equals(a.lotteryDay) ? 1 : 0)))));
        groups.add(obj("item", "成长任务", "department", new JSONArray(Arrays.<Object>asList(
                task(r, "连续签到7天", "task-streak", reward(7), "1", 7, streak),
                task(r, "兑换一件积分商品", "task-exchange", 0, "0", 1, a.redemptions.size())))));
        return groups;
    }

    /**
     * GET apiv1/Points/integralDetail?token&types&pageNo (from 0, 10 a page): types 1 the ledger
     * {name, inputtime, type, score}, types 2 the redemptions {inputtime, pic, name, score, tracking};
     * returnData {detail[]}, returnHasmore at the top.
     */
    static Object integralDetail(Req r) {
        Store.Account a = r.needUser();
        List<JSONObject> all = "2".equals(r.param("types")) ? a.redemptions : a.pointsLog;
        int pageNo = r.intParam("pageNo", 0) + 1;
        JSONObject out = ok200(obj("detail", BackendServer.page(all, pageNo, PAGE)));
        out.put("returnHasmore", BackendServer.hasMore(all, pageNo, PAGE));
        return out;
    }

    /** The points goods: the seed's products of category 61. */
    static List<JSONObject> goods(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : r.store.list("products")) {
            if ("61".equals(str(p, "category"))) {
                out.add(p);
            }
        }
        return out;
    }

    static String firstPhoto(Req r, JSONObject p) {
        return r.img(p.getJSONArray("photos").getString(0));
    }

    /** GET apiv1/Points/getRotationMap?token: returnData[] {thumb, cid}, one a points good. */
    static Object rotationMap(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject p : goods(r)) {
            list.add(obj("thumb", firstPhoto(r, p), "cid", str(p, "id")));
        }
        return ok200(list);
    }

    static JSONObject good(Req r, String cid) {
        JSONObject p = r.store.find("products", cid);
        if (p == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "商品不存在");
        }
        return p;
    }

    /** GET apiv1/points/gooddetail?token&cid: returnData {pic[], title, score, num (stock), content (page URL), thumb, cid}. */
    static Object goodDetail(Req r) {
        JSONObject p = good(r, r.param("cid"));
        JSONArray pics = new JSONArray();
        for (Object name : p.getJSONArray("photos")) {
            pics.add(r.img(String.valueOf(name)));
        }
        return ok200(obj("pic", pics, "title", str(p, "name"), "score", str(p, "score"),
                "num", String.valueOf(r.store.stock.get(str(p, "id"))), "content", r.url("/pointsgoods/" + str(p, "id") + ".html"),
                "thumb", firstPhoto(r, p), "cid", p.getIntValue("id")));
    }

    /** GET pointsgoods/{cid}.html: the good's description page. */
    static Object goodPage(Req r) {
        JSONObject p = good(r, r.tail());
        return BackendServer.html(str(p, "name"), "<p>" + BackendServer.esc(str(p, "desc")) + "</p><p>" + str(p, "score") + "神游币</p>");
    }

    /**
     * POST apiv1/points/doexchange, form {token, cid, aid, num, usescord, message}: takes num from the
     * stock ("500" when short) and score × num points (the server's price) from the balance, records the
     * redemption; returnScore the balance left.
     */
    static Object exchange(Req r) {
        Store.Account a = r.needUser();
        JSONObject p = good(r, r.param("cid"));
        int num = Math.max(1, r.intParam("num", 1));
        if (address(a, r.param("aid")) == null) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "请填写地址");
        }
        int stock = r.store.stock.get(str(p, "id"));
        if (stock < num) {
            throw new BackendServer.ApiError("500", "库存不足");
        }
        int cost = p.getIntValue("score") * num;
        if (a.score < cost) {
            throw new BackendServer.ApiError("400", "积分不足");
        }
        r.store.stock.put(str(p, "id"), stock - num);
        addPoints(a, "兑换" + str(p, "name"), -cost);
        a.redemptions.add(0, obj("inputtime", String.valueOf(System.currentTimeMillis() / 1000), "pic", firstPhoto(r, p),
                "name", str(p, "name"), "score", String.valueOf(cost), "tracking", "", "message", r.param("message")));
        JSONObject out = ok200("兑换成功");
        out.put("returnScore", String.valueOf(a.score));
        return out;
    }

    static JSONObject address(Store.Account a, String id) {
        for (JSONObject o : a.addresses) {
            if (str(o, "addressid").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** GET apiv1/points/addresslist?token&defaultadd: every address, or with defaultadd=1 the default one only (an empty list when none). */
    static Object addressList(Req r) {
        Store.Account a = r.needUser();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : a.addresses) {
            if (!"1".equals(r.param("defaultadd")) || "1".equals(str(o, "defaultadd"))) {
                out.add(o);
            }
        }
        return ok200(out);
    }

    /**
     * POST apiv1/points/useaddress, form {token, type 1 add / 2 edit / 3 delete, provice, city, area,
     * telephone, name, address, addressid}: the first address added becomes the default; deleting the
     * default leaves none.
     */
    static Object useAddress(Req r) {
        Store.Account a = r.needUser();
        String type = r.param("type");
        JSONObject o = "1".equals(type) ? new JSONObject(true) : address(a, r.param("addressid"));
        if (o == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "地址不存在");
        }
        if ("3".equals(type)) {
            a.addresses.remove(o);
            return ok200("删除成功");
        }
        for (String key : new String[]{"name", "telephone", "provice", "city", "area", "address"}) {
            if (r.param(key).trim().isEmpty()) {
                throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "请填写完整的地址");
            }
            o.put(key, r.param(key).trim());
        }
        if ("1".equals(type)) {
            o.put("addressid", String.valueOf(++r.store.mallId));
            o.put("defaultadd", a.addresses.isEmpty() ? "1" : "0");
            a.addresses.add(o);
        }
        return ok200(o.getString("addressid"));
    }

    /** GET apiv1/points/setDefaultAdd?token&addressid: that address becomes the only default. */
    static Object setDefault(Req r) {
        Store.Account a = r.needUser();
        JSONObject chosen = address(a, r.param("addressid"));
        if (chosen == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "地址不存在");
        }
        for (JSONObject o : a.addresses) {
            o.put("defaultadd", o == chosen ? "1" : "0");
        }
        return ok200("设置成功");
    }
}
