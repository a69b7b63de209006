package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stubs.server.BackendServer.hasMore;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;
import static stubs.server.BackendServer.page;
import static stubs.server.Store.objects;
import static stubs.server.Store.str;

/**
 * Live rooms and anchors: the live home, the games and platforms, the rooms of a game, the anchor
 * ranking, an anchor's page, a room's page, and following. Following a room follows its anchor
 * (Account.focus by anchor id); an anchor's fans are the seed's count plus the accounts following it.
 */
final class LiveApi {

    static final int PAGE_SIZE = 4;

    static void register(BackendServer s) {
        s.route("/apiv1/live/init", LiveApi::init);
        s.route("/apiv1/live/source", r -> ok(r.store.seed.getJSONObject("liveSource")));
        s.route("/apiv1/live/live_list", LiveApi::liveList);
        s.route("/apiv1/live/anchorl", LiveApi::anchorRank);
        s.route("/apiv1/live/anchord", LiveApi::anchorDetail);
        s.route("/apiv1/live/anchorFocus", r -> focus(r, r.param("anchorid")));
        s.route("/apiv1/live/live_detail", LiveApi::liveDetail);
        s.route("/apiv1/live/live_focus", r -> focus(r, str(live(r, r.param("liveId")), "anchor")));
        s.route("/live/", LiveApi::livePage);
        s.route("/anchor/", LiveApi::anchorPage);
    }

    /** The rooms on air (and with all, the others after them), most viewers first. */
    static List<JSONObject> rooms(Req r, boolean all) {
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject l : objects(r.store.seed, "lives")) {
            if (all || l.getBooleanValue("online")) {
                rooms.add(l);
            }
        }
        rooms.sort(Comparator.comparing((JSONObject l) -> !l.getBooleanValue("online")).thenComparing(l -> -l.getIntValue("views")));
        return rooms;
    }

    static JSONObject live(Req r, String id) {
        for (JSONObject l : objects(r.store.seed, "lives")) {
            if (str(l, "id").equals(id)) {
                return l;
            }
        }
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "直播不存在");
    }

    /** The anchor's room, or null. */
    static JSONObject roomOf(Req r, String anchorId) {
        for (JSONObject l : objects(r.store.seed, "lives")) {
            if (str(l, "anchor").equals(anchorId)) {
                return l;
            }
        }
        return null;
    }

    /** The Chinese name of a game or platform key, from the seed's liveSource lists. */
    static String name(Req r, String kind, String key) {
        JSONObject names = r.store.seed.getJSONObject("liveSource").getJSONObject(kind);
        List<String> keys = Arrays.asList(names.getString("english").split(","));
        return keys.contains(key) ? names.getString("chinese").split(",")[keys.indexOf(key)] : key;
    }

    static int fans(Req r, JSONObject anchor) {
        int n = anchor.getIntValue("fans");
        for (Store.Account a : r.store.accounts) {
            n += a.focus.containsKey(str(anchor, "id")) ? 1 : 0;
        }
        return n;
    }

    /** One room as the live lists read it. */
    static JSONObject room(Req r, JSONObject l) {
        return obj("liveId", str(l, "id"), "liveThumb", r.img(str(l, "thumb")), "liveTitle", str(l, "title"),
                "liveSource", name(r, "platforms", str(l, "platform")), "liveZbname", str(r.store.find("anchors", str(l, "anchor")), "name"),
                "liveCategory", name(r, "games", str(l, "game")), "liveViews", str(l, "views"));
    }

    static JSONArray rooms(Req r, List<JSONObject> list) {
        JSONArray out = new JSONArray();
        for (JSONObject l : list) {
            out.add(room(r, l));
        }
        return out;
    }

    /** GET live/init?pageNo: returnData {pageNo, hasmore, anchorList[] (every anchor), liveList[] (a page of the rooms on air)}. */
    static Object init(Req r) {
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        JSONArray anchors = new JSONArray();
        for (JSONObject a : r.store.list("anchors")) {
            anchors.add(obj("anchorId", str(a, "id"), "anchorAvatar", r.img(str(a, "photo")), "anchorTitle", str(a, "name")));
        }
        List<JSONObject> rooms = rooms(r, false);
        return ok(obj("pageNo", String.valueOf(pageNo), "hasmore", hasMore(rooms, pageNo, PAGE_SIZE), "anchorList", anchors,
                "liveList", rooms(r, page(rooms, pageNo, PAGE_SIZE))));
    }

    /** GET live/live_list?category&source&pageNo: the rooms of a game and platform ("all": any), on air first. */
    static Object liveList(Req r) {
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        String game = r.param("category"), platform = r.param("source");
        List<JSONObject> rooms = rooms(r, true);
        rooms.removeIf(l -> !"all".equals(game) && !game.equals(str(l, "game")) || !"all".equals(platform) && !platform.equals(str(l, "platform")));
        return ok(obj("pageNo", String.valueOf(pageNo), "hasmore", hasMore(rooms, pageNo, PAGE_SIZE), "liveList", rooms(r, page(rooms, pageNo, PAGE_SIZE))));
    }

    /** GET live/anchorl?pageNo&isOnlive (1: only anchors on air): returnData {pageNo, hasmore, anchorList[]}, most fans first. */
    static Object anchorRank(Req r) {
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        List<JSONObject> anchors = r.store.list("anchors");
        anchors.removeIf(a -> "1".equals(r.param("isOnlive")) && (roomOf(r, str(a, "id")) == null || !roomOf(r, str(a, "id")).getBooleanValue("online")));
        anchors.sort(Comparator.comparing(a -> -fans(r, a)));
        JSONArray list = new JSONArray();
        for (JSONObject a : page(anchors, pageNo, PAGE_SIZE)) {
            JSONObject room = roomOf(r, str(a, "id"));
            list.add(obj("anchorID", str(a, "id"), "anchorThumb", r.img(str(a, "photo")), "anchorTitle", str(a, "name"),
                    "anchorTheme", room == null ? "" : name(r, "games", str(room, "game")), "anchorFans", String.valueOf(fans(r, a)),
                    "anchorLiveid", room == null ? "" : str(room, "id"), "anchorStatus", room != null && room.getBooleanValue("online") ? "1" : "0"));
        }
        return ok(obj("pageNo", String.valueOf(pageNo), "hasmore", hasMore(anchors, pageNo, PAGE_SIZE), "anchorList", list));
    }

    /** GET live/anchord?id: the anchor's page, with its videos (newest, most watched) and photos. */
    static Object anchorDetail(Req r) {
        JSONObject a = r.store.find("anchors", r.param("id"));
        if (a == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "主播不存在");
        }
        String id = str(a, "id");
        List<JSONObject> videos = r.store.list("videos");
        videos.removeIf(v -> !id.equals(str(v, "anchor")));
        int plays = 0;
        for (JSONObject v : videos) {
            plays += v.getIntValue("views");
        }
        videos.sort(Comparator.comparing(v -> v.getLongValue("ago")));
        JSONArray newest = videos(r, videos);
        videos.sort(Comparator.comparing(v -> -v.getIntValue("views")));
        JSONArray photos = new JSONArray();
        for (Object p : a.getJSONArray("photos")) {
            photos.add(r.img((String) p));
        }
        JSONObject room = roomOf(r, id);
        Store.Account me = r.account();
        return ok(obj("anchorThumb", r.img(str(a, "photo")), "anchorTitle", str(a, "name"), "anchorBackground", r.img(str(a, "background")),
                "alreadyConcern", me != null && me.focus.containsKey(id), "anchorLiveid", room == null ? "" : str(room, "id"),
                "anchorIsOnlive", room != null && room.getBooleanValue("online") ? "1" : "0", "anchorContent", str(a, "intro"),
                "anchorHasLive", room == null ? "0" : "1", "anchorSubscriptionsNum", String.valueOf(fans(r, a)),
                "anchorPlaynum", String.valueOf(plays), "anchorShareurl", r.url("/anchor/" + id + ".html"),
                "newestVideoList", newest, "watchestVideoList", videos(r, videos), "anchorPhotos", photos));
    }

    static JSONArray videos(Req r, List<JSONObject> videos) {
        JSONArray out = new JSONArray();
        for (JSONObject v : videos) {
            out.add(obj("videoId", str(v, "id"), "videoTitle", str(v, "title"), "videoThumb", r.img(str(v, "thumb")),
                    "videoDescription", str(v, "summary"), "videoViews", v.getIntValue("views"),
                    "videoAddtime", String.valueOf(r.store.time(v)), "videoType", str(r.store.find("channels", str(v, "channel")), "name")));
        }
        return out;
    }

    /** GET live/live_detail?id: returnData {liveDetail, recommendLive[] (the other rooms on air)}. */
    static Object liveDetail(Req r) {
        JSONObject l = live(r, r.param("id"));
        JSONObject anchor = r.store.find("anchors", str(l, "anchor"));
        Store.Account me = r.account();
        JSONObject detail = room(r, l);
        detail.put("liveAnchorId", str(l, "anchor"));
        detail.put("liveAvatar", r.img(str(anchor, "photo")));
        detail.put("liveShareUrl", r.url("/live/" + str(l, "id") + ".html"));
        detail.put("liveIsfource", me != null && me.focus.containsKey(str(l, "anchor")));
        detail.put("liveData", r.url("/media/" + str(l, "file")));
        List<JSONObject> others = rooms(r, false);
        others.removeIf(o -> str(o, "id").equals(str(l, "id")));
        return ok(obj("liveDetail", detail, "recommendLive", rooms(r, others)));
    }

    /** POST anchorid or liveId, opType (1 follow, 2 stop): the signed-in caller follows the anchor or stops. */
    static Object focus(Req r, String anchorId) {
        Store.Account a = r.needUser();
        if (r.store.find("anchors", anchorId) == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "主播不存在");
        }
        if ("1".equals(r.param("opType"))) {
            a.focus.put(anchorId, System.currentTimeMillis() / 1000);
            return ok("关注成功");
        }
        if ("2".equals(r.param("opType"))) {
            a.focus.remove(anchorId);
            return ok("已取消关注");
        }
        throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "参数错误");
    }

    /** GET /live/ID.html: the room's share page. */
    static Object livePage(Req r) {
        JSONObject l = live(r, r.tail());
        return BackendServer.html(str(l, "title"), "<video width=\"100%\" controls poster=\"" + r.img(str(l, "thumb"))
                + "\" src=\"" + r.url("/media/" + str(l, "file")) + "\"></video>");
    }

    /** GET /anchor/ID.html: the anchor's share page. */
    static Object anchorPage(Req r) {
        JSONObject a = r.store.find("anchors", r.tail());
        if (a == null) {
            return BackendServer.notFound("主播");
        }
        return BackendServer.html(str(a, "name"), "<img width=\"100%\" src=\"" + r.img(str(a, "photo")) + "\"><p>"
                + BackendServer.esc(str(a, "intro")) + "</p>");
    }
}
