package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.BackendServer.esc;
import static stubs.server.BackendServer.hasMore;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;
import static stubs.server.BackendServer.page;
import static stubs.server.Store.objects;
import static stubs.server.Store.str;

/** Home feed and channels: news items (Htype 1 article, 2 video, 3 gallery) by channel. */
final class HomeApi {

    static final int PAGE_SIZE = 10;

    static void register(BackendServer s) {
        s.route("/apiv2/home/category", HomeApi::category);
        s.route("/apiv2/home/init", HomeApi::init);
        s.route("/apiv1/home/init", HomeApi::init);
        s.route("/apiv1/home/news_category", HomeApi::newsCategory);
        s.route("/apiv1/subscription/addInterest", HomeApi::addInterest);
        s.route("/apiv1/token/open_app", HomeApi::openApp);
        s.route("/article/", HomeApi::articlePage);
    }

    /** The caller's chosen channels, or every channel when none is chosen. */
    static List<JSONObject> myChannels(Req r) {
        List<JSONObject> mine = new ArrayList<>();
        Store.Account a = r.account();
        for (String id : a == null ? new ArrayList<String>() : a.interests) {
            JSONObject c = r.store.find("channels", id);
            if (c != null) {
                mine.add(c);
            }
        }
        return mine.isEmpty() ? r.store.list("channels") : mine;
    }

    /** GET Apiv2/home/category?token: returnData = ["title,channelId", ...]. */
    static Object category(Req r) {
        JSONArray tabs = new JSONArray();
        for (JSONObject c : myChannels(r)) {
            tabs.add(c.getString("name") + "," + c.getString("id"));
        }
        return ok(tabs);
    }

    /** GET Apiv2/home/init?pageNo&channel (apiv1/home/init?pageNo: every channel): returnData.list[], pageNo and hasmore beside returnData. Pinned first, then newest. */
    static Object init(Req r) {
        String channel = r.param("channel");
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        List<JSONObject> news = new ArrayList<>();
        for (JSONObject n : r.store.list("news")) {
            if (channel.isEmpty() || channel.equals(str(n, "channel"))) {
                news.add(n);
            }
        }
        news.sort(Comparator.comparing((JSONObject n) -> !n.getBooleanValue("top")).thenComparing(n -> n.getLongValue("ago")));
        JSONArray list = new JSONArray();
        for (JSONObject n : page(news, pageNo, PAGE_SIZE)) {
            list.add(item(r, n));
        }
        JSONObject answer = ok(obj("list", list));
        answer.put("pageNo", String.valueOf(pageNo));
        answer.put("hasmore", hasMore(news, pageNo, PAGE_SIZE));
        return answer;
    }

    /** One feed item as the app's HomeBean reads it. */
    static JSONObject item(Req r, JSONObject n) {
        String type = str(n, "type");
        String oid = "2".equals(type) ? str(n, "video") : str(n, "id");
        String url = "2".equals(type) ? r.url("/video/" + oid + ".html") : r.url("/article/" + oid + ".html");
        String time = String.valueOf(r.store.time(n));
        return obj("Hid", str(n, "id"), "Hoid", oid, "Htype", type, "Htypeid", type,
                "Htitle", str(n, "title"), "Hfrom", str(n, "from"), "Hcatid", str(n, "channel"),
                "Htags", str(n, "tags"), "Hthumb", r.img(str(n, "thumb")),
                // A gallery's (3) or two-picture item's (4) Hcontent holds its first picture URLs; otherwise the summary.
                "Hcontent", "3".equals(type) ? picUrls(r, n, 3) : "4".equals(type) ? picUrls(r, n, 2) : str(n, "summary"),
                "Hurl", url, "Hshareurl", url, "Hhits", str(n, "hits"),
                "HcommentNum", r.store.commentCount(oid), "Histop", n.getBooleanValue("top") ? "1" : "0",
                "Hinputtime", time, "Hupdatetime", time);
    }

    static String picUrls(Req r, JSONObject n, int max) {
        List<String> urls = new ArrayList<>();
        for (JSONObject p : objects(n, "pics")) {
            if (urls.size() < max) {
                urls.add(r.img(p.getString("img")));
            }
        }
        return String.join(",", urls);
    }

    /** GET apiv1/home/news_category: every channel as parallel comma lists, and the caller's chosen ids. */
    static Object newsCategory(Req r) {
        List<JSONObject> all = r.store.list("channels");
        List<String> pics = new ArrayList<>();
        for (JSONObject c : all) {
            pics.add(r.img(c.getString("pic")));
        }
        Store.Account a = r.account();
        return ok(obj("news_category", obj("pic", String.join(",", pics), "chinese", Store.join(all, "name"),
                "nid", Store.join(all, "id")), "user_fource", a == null ? "" : String.join(",", a.interests)));
    }

    /** POST apiv1/subscription/addInterest interest="id1,id2,...": the signed-in caller's channels, in order (four at least). */
    static Object addInterest(Req r) {
        Store.Account a = r.needUser();
        List<String> ids = new ArrayList<>();
        for (String id : r.param("interest").split(",")) {
            if (r.store.find("channels", id.trim()) != null && !ids.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        if (ids.size() < 4) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "至少选择4个兴趣");
        }
        a.interests.clear();
        a.interests.addAll(ids);
        return ok("保存成功");
    }

    /** GET apiv1/token/open_app?aid: returnData, the article as one feed item (what an in-page article link opens). */
    static Object openApp(Req r) {
        JSONObject n = r.store.find("news", r.param("aid"));
        if (n == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "文章不存在");
        }
        return ok(item(r, n));
    }

    /** GET /article/ID.html: the article (or gallery) page that Hurl points at. */
    static Object articlePage(Req r) {
        JSONObject n = r.store.find("news", r.tail());
        if (n == null) {
            return BackendServer.notFound("文章");
        }
        StringBuilder html = new StringBuilder("<p>" + esc(str(n, "from")) + "</p>");
        if (!str(n, "thumb").isEmpty() && objects(n, "pics").isEmpty()) {
            html.append("<img width=\"100%\" src=\"").append(r.img(str(n, "thumb"))).append("\">");
        }
        for (String para : str(n, "body").isEmpty() ? new String[0] : str(n, "body").split("\n")) {
            html.append("<p>").append(esc(para)).append("</p>");
        }
        for (JSONObject p : objects(n, "pics")) {
            html.append("<img width=\"100%\" src=\"").append(r.img(p.getString("img"))).append("\"><p>").append(esc(p.getString("alt"))).append("</p>");
        }
        // In-page links, e.g. {"text": "...", "href": "/video/201.html"}: the app opens an anchor, article, live room or video from them.
        for (JSONObject link : objects(n, "links")) {
            html.append("<p><a href=\"").append(r.url(link.getString("href"))).append("\">").append(esc(link.getString("text"))).append("</a></p>");
        }
        return BackendServer.html(str(n, "title"), html.toString());
    }
}
