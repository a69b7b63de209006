package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Random;

import static stubs.server.BackendServer.obj;
import static stubs.server.Store.str;

/**
 * The lottery (mall v2 shapes): its prizes (seed lottery.prizes, picked by weight), the winners list,
 * and a draw: the day's first spin is free, each later one costs lottery.cost points. Prize 6 pays
 * points, the others a red packet.
 */
final class LotteryApi {

    static final Random RANDOM = new Random();

    static void register(BackendServer s) {
        s.route("/v2/lottery/index", r -> obj("prizes", prizes(r), "cost", r.store.seed.getJSONObject("lottery").getIntValue("cost")));
        s.route("/v2/lottery/list", LotteryApi::winners);
        s.route("/v2/lottery/startlottery", LotteryApi::draw);
    }

    static List<JSONObject> prizes(Req r) {
        return Store.objects(r.store.seed.getJSONObject("lottery"), "prizes");
    }

    static JSONObject winner(String nickname, String username, String title) {
        return obj("userinfo", obj("nickname", nickname, "username", username), "giftinfo", obj("title", title));
    }

    /** GET v2/lottery/list?token: {info[] {userinfo {nickname, username}, giftinfo {title}}}, the 20 newest draws, then the seed's winners. */
    static Object winners(Req r) {
        JSONArray info = new JSONArray();
        for (JSONObject d : r.store.lotteryDraws) {
            info.add(winner(str(d, "nickname"), str(d, "username"), str(d, "title")));
        }
        for (JSONObject w : Store.objects(r.store.seed.getJSONObject("lottery"), "winners")) {
            for (JSONObject p : prizes(r)) {
                if (p.getIntValue("id") == w.getIntValue("prize")) {
                    info.add(winner(str(w, "nickname"), "", str(p, "title")));
                }
            }
        }
        return obj("info", info.size() > 20 ? info.subList(0, 20) : info);
    }

    /** GET v2/lottery/startlottery?token: {info {id, title}}, the prize picked and given to the caller. */
    static Object draw(Req r) {
        Store.Account a = r.needUser();
        int cost = r.store.seed.getJSONObject("lottery").getIntValue("cost");
        if (Store.today().equals(a.lotteryDay)) {
            if (a.score < cost) {
                throw new BackendServer.ApiError("400", "积分不足！");
            }
            PointsApi.addPoints(a, "幸运抽奖", -cost);
        }
        a.lotteryDay = Store.today();
        List<JSONObject> prizes = prizes(r);
        int total = 0;
        for (JSONObject p : prizes) {
            total += p.getIntValue("weight");
        }
        int pick = RANDOM.nextInt(total);
        JSONObject prize = prizes.get(0);
        for (JSONObject p : prizes) {
            pick -= p.getIntValue("weight");
            if (pick < 0) {
                prize = p;
                break;
            }
        }
        if (prize.getIntValue("score") > 0) {
            PointsApi.addPoints(a, "抽奖获得" + str(prize, "title"), prize.getIntValue("score"));
        } else {
            a.cashgifts.add(obj("id", ++r.store.mallId, "name", "抽奖" + str(prize, "title"), "value", str(prize, "value"),
                    "condition", str(prize, "condition"), "effective", System.currentTimeMillis() / 1000 - 60,
                    "expires", System.currentTimeMillis() / 1000 + prize.getLongValue("days") * 86400,
                    "act_range", "0", "act_range_ext", "", "status", 0));
        }
        r.store.lotteryDraws.add(0, obj("nickname", a.nick, "username", a.phone, "title", str(prize, "title")));
        return obj("info", obj("id", prize.getIntValue("id"), "title", str(prize, "title")));
    }
}
