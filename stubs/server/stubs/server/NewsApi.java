package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;
import static stubs.server.Store.objects;
import static stubs.server.Store.str;

/**
 * An article's or gallery's page around its content: 顶/踩 with undo and the counts, related
 * articles, gallery pictures, reports and the share reward. Votes sit on each account by
 * "typeid-id" (typeid 1 news, 2 video), so a count is the number of accounts voting that way.
 */
final class NewsApi {

    static final int SHARE_REWARD = 5;

    static void register(BackendServer s) {
        s.route("/apiv1/video/news_num", NewsApi::newsNum);
        s.route("/apiv1/video/addTopstep", NewsApi::addTopstep);
        s.route("/apiv1/video/delTopstep", r -> ok(r.needUser().votes.remove(r.param("typeid") + "-" + r.param("vid")) == null ? "未投票" : "已取消"));
        s.route("/apiv1/home/related_article", NewsApi::related);
        s.route("/apiv1/pic/pic_detail", NewsApi::picDetail);
        s.route("/apiv1/home/report", NewsApi::report);
        s.route("/apiv1/Points/shareNews", NewsApi::shareReward);
    }

    /** Accounts whose vote on key is act. */
    static int votes(Store store, String key, String act) {
        int n = 0;
        for (Store.Account a : store.accounts) {
            n += act.equals(a.votes.get(key)) ? 1 : 0;
        }
        return n;
    }

    /** GET video/news_num?vid: returnData {newsPrides, newsUnPrides, newsAlreadyPrider, newsAlreadyUnPrider, newsAlreadyCollection}. */
    static Object newsNum(Req r) {
        String key = "1-" + r.param("vid");
        Store.Account a = r.account();
        String mine = a == null ? null : a.votes.get(key);
        return ok(obj("newsPrides", String.valueOf(votes(r.store, key, "1")), "newsUnPrides", String.valueOf(votes(r.store, key, "2")),
                "newsAlreadyPrider", "1".equals(mine), "newsAlreadyUnPrider", "2".equals(mine),
                "newsAlreadyCollection", a != null && a.collections.containsKey(key)));
    }

    /** GET video/addTopstep?act (1 顶, 2 踩)&vid&typeid: the caller's vote, replacing an opposite one. */
    static Object addTopstep(Req r) {
        Store.Account a = r.needUser();
        if (!"1".equals(r.param("act")) && !"2".equals(r.param("act"))) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "参数错误");
        }
        a.votes.put(r.param("typeid") + "-" + r.param("vid"), r.param("act"));
        return ok("操作成功");
    }

    /** GET home/related_article?Hcatid: returnData.related_news[], the channel's articles, newest first. */
    static Object related(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject n : r.store.list("news")) {
            if ("1".equals(str(n, "type")) && r.param("Hcatid").equals(str(n, "channel"))) {
                list.add(HomeApi.item(r, n));
            }
        }
        list.sort((x, y) -> ((JSONObject) y).getString("Hupdatetime").compareTo(((JSONObject) x).getString("Hupdatetime")));
        return ok(obj("related_news", list));
    }

    /** POST pic/pic_detail id: returnData {picContent[] {url, alt}, picAlreadyCollection}. */
    static Object picDetail(Req r) {
        JSONObject n = r.store.find("news", r.param("id"));
        if (n == null || objects(n, "pics").isEmpty()) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "图集不存在");
        }
        JSONArray pics = new JSONArray();
        for (JSONObject p : objects(n, "pics")) {
            pics.add(obj("url", r.img(p.getString("img")), "alt", p.getString("alt")));
        }
        Store.Account a = r.account();
        return ok(obj("picContent", pics, "picAlreadyCollection", a != null && a.collections.containsKey("3-" + r.param("id"))));
    }

    /** POST home/report cid, type, content: the signed-in caller's report; returnData is the message shown. */
    static Object report(Req r) {
        Store.Account a = r.needUser();
        if (r.param("cid").isEmpty() || r.param("content").isEmpty()) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "举报内容不能为空");
        }
        r.store.reports.add(obj("uid", a.id, "cid", r.param("cid"), "type", r.param("type"), "content", r.param("content")));
        // the video screen reads status (0: reported), the others returnData
        JSONObject answer = ok("举报成功");
        answer.put("status", 0);
        return answer;
    }

    /** GET Points/shareNews: the reward for a share, added to the signed-in caller's score. */
    static Object shareReward(Req r) {
        Store.Account a = r.needUser();
        a.score += SHARE_REWARD;
        return obj("returnCode", BackendServer.OK, "returnMsg", "分享成功，获得" + SHARE_REWARD + "神游币", "returnData", String.valueOf(a.score));
    }
}
