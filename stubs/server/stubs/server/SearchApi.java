package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static stubs.server.BackendServer.hasMore;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;
import static stubs.server.BackendServer.page;
import static stubs.server.Store.str;

/**
 * Search over anchors (by name), videos (by title), articles and galleries (by title or tag),
 * newest first. The category tabs are "title,cat"; the cats 57, 1 and 3 are the ones the "all"
 * page's "more" links ask for.
 */
final class SearchApi {

    static final String[] CATS = {"全部,all", "视频,57", "资讯,1", "图集,3", "主播,anchor"};

    static void register(BackendServer s) {
        s.route("/apiv1/home/searchCat", r -> ok(new JSONArray(Arrays.asList((Object[]) CATS))));
        s.route("/apiv1/home/search", SearchApi::search);
    }

    static boolean matches(String q, String... texts) {
        for (String t : texts) {
            if (t.toLowerCase(Locale.ROOT).contains(q)) {
                return true;
            }
        }
        return false;
    }

    /** The matching entries of a seed list, newest first ("ago" ascending); news of the given type only. */
    static List<JSONObject> found(Req r, String key, String newsType) {
        String q = r.param("search").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : r.store.list(key)) {
            boolean ok = key.equals("anchors") ? matches(q, str(o, "name"))
                    : key.equals("videos") ? matches(q, str(o, "title"))
                    : newsType.equals(str(o, "type")) && matches(q, str(o, "title"), str(o, "tags"));
            if (!q.isEmpty() && ok) {
                out.add(o);
            }
        }
        out.sort((x, y) -> Long.compare(x.getLongValue("ago"), y.getLongValue("ago")));
        return out;
    }

    /**
     * GET home/search?search&pageNo (from 1)&pageSize&type. type "all": returnData {anchorList,
     * videoList, newsList, picList}, each one page. Any other cat: returnData {resultList[], hasMore},
     * rows typed "1" anchor, "2" video, "3" article, "4" gallery.
     */
    static Object search(Req r) {
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        int size = Math.max(1, r.intParam("pageSize", 10));
        String type = r.param("type");
        if ("all".equals(type)) {
            JSONArray anchors = new JSONArray(), videos = new JSONArray(), news = new JSONArray(), pics = new JSONArray();
            for (JSONObject a : page(found(r, "anchors", ""), pageNo, size)) {
                anchors.add(obj("anchorId", str(a, "id"), "anchorTitle", str(a, "name"), "anchorThumb", r.img(str(a, "photo"))));
            }
            for (JSONObject v : page(found(r, "videos", ""), pageNo, size)) {
                JSONObject item = VideoApi.item(r, v);
                videos.add(obj("videoId", str(v, "id"), "videoTitle", str(v, "title"), "videoThumb", item.getString("videoThumb"),
                        "videoFrom", item.getString("videoProviders"), "videoHits", str(v, "views"),
                        "videoUpdatetime", String.valueOf(r.store.time(v))));
            }
            for (JSONObject n : page(found(r, "news", "1"), pageNo, size)) {
                JSONObject h = HomeApi.item(r, n);
                news.add(obj("newsId", h.getString("Hoid"), "newsTitle", h.getString("Htitle"), "newsThumb", h.getString("Hthumb"),
                        "newsFrom", h.getString("Hfrom"), "newsHits", h.getString("Hhits"), "newsUpdatetime", h.getString("Hupdatetime"),
                        "newsUrl", h.getString("Hurl"), "newsShareurl", h.getString("Hshareurl"), "catId", h.getString("Hcatid"),
                        "newsTags", h.getString("Htags"), "newsContent", h.getString("Hcontent")));
            }
            for (JSONObject n : page(found(r, "news", "3"), pageNo, size)) {
                JSONObject h = HomeApi.item(r, n);
                pics.add(obj("picId", h.getString("Hoid"), "picTitle", h.getString("Htitle"), "picThumb", h.getString("Hthumb"),
                        "picContent", h.getString("Hcontent"), "picFrom", h.getString("Hfrom"), "picHits", h.getString("Hhits"),
                        "picUpdatetime", h.getString("Hupdatetime"), "picShareurl", h.getString("Hshareurl"), "catId", h.getString("Hcatid")));
            }
            return ok(obj("anchorList", anchors, "videoList", videos, "newsList", news, "picList", pics));
        }
        List<JSONObject> rows = new ArrayList<>();
        if ("anchor".equals(type)) {
            for (JSONObject a : found(r, "anchors", "")) {
                int hits = 0;
                String game = "";
                JSONObject live = LiveApi.roomOf(r, str(a, "id"));
                for (JSONObject v : r.store.list("videos")) {
                    if (str(a, "id").equals(str(v, "anchor"))) {
                        hits += v.getIntValue("views");
                        JSONObject c = r.store.find("channels", str(v, "channel"));
                        game = c == null ? game : str(c, "name");
                    }
                }
                rows.add(obj("hId", a.getIntValue("id"), "hTitle", str(a, "name"), "hThumb", r.img(str(a, "photo")),
                        "hHits", String.valueOf(hits), "hGame_type", game, "hContent", live == null ? "0" : str(live, "id"),
                        "isonlive", live != null && live.getBooleanValue("online") ? "1" : "0", "type", "1"));
            }
        } else if ("57".equals(type)) {
            for (JSONObject v : found(r, "videos", "")) {
                JSONObject item = VideoApi.item(r, v);
                rows.add(obj("hId", v.getIntValue("id"), "hTitle", str(v, "title"), "hThumb", item.getString("videoThumb"),
                        "hFrom", item.getString("videoProviders"), "hHits", str(v, "views"),
                        "hUpdatetime", String.valueOf(r.store.time(v)), "hCatid", str(v, "channel"), "type", "2"));
            }
        } else if ("1".equals(type) || "3".equals(type)) {
            for (JSONObject n : found(r, "news", type)) {
                JSONObject h = HomeApi.item(r, n);
                rows.add(obj("hId", n.getIntValue("id"), "hTitle", h.getString("Htitle"), "hThumb", h.getString("Hthumb"),
                        "hUpdatetime", h.getString("Hupdatetime"), "hUrl", h.getString("Hurl"), "hShareurl", h.getString("Hshareurl"),
                        "hHits", h.getString("Hhits"), "hContent", h.getString("Hcontent"), "hCatid", h.getString("Hcatid"),
                        "hFrom", h.getString("Hfrom"), "hTags", h.getString("Htags"), "type", "1".equals(type) ? "3" : "4"));
            }
        } else {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "参数错误");
        }
        return ok(obj("resultList", page(rows, pageNo, size), "hasMore", hasMore(rows, pageNo, size)));
    }
}
