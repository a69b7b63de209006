package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendServer.hasMore;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;
import static stubs.server.BackendServer.page;
import static stubs.server.Store.str;

/**
 * The user's lists: notices with read marks, favourites, watch history, followed anchors,
 * subscriptions, a user's public page (counts, comments, favourites, follows), push client ids.
 * Lists are newest first; an empty list answers "资源不存在", which the screens show as "no data".
 */
final class UserListApi {

    static final int PAGE_SIZE = 10;

    static void register(BackendServer s) {
        s.route("/apiv1/user/getNotice", UserListApi::notices);
        s.route("/apiv1/user/getNoticeDetail", UserListApi::noticeDetail);
        s.route("/apiv1/home/user_collection", UserListApi::collections);
        s.route("/apiv1/video/collection", UserListApi::collect);
        s.route("/apiv1/video/videoHistory", UserListApi::history);
        s.route("/apiv1/video/addVideoHistory", UserListApi::addHistory);
        s.route("/apiv1/video/delVideoHistory", UserListApi::delHistory);
        s.route("/apiv1/home/user_focus", UserListApi::focus);
        s.route("/apiv1/home/user_focus_del", r -> remove(r.needUser().focus, r.param("focusId")));
        s.route("/apiv1/subscription/subscibe", UserListApi::subscriptions);
        s.route("/apiv1/subscription/addsubscibe", UserListApi::subscribe);
        s.route("/apiv1/subscription/delsubscibe", r -> remove(r.needUser().subscriptions, r.param("sid") + "," + r.param("anchorid")));
        s.route("/apiv1/user/dynamicInit", UserListApi::dynamicInit);
        s.route("/apiv1/user/dynamicComments", UserListApi::dynamicComments);
        s.route("/apiv1/user/dynamicFavorite", UserListApi::dynamicFavorite);
        s.route("/apiv1/user/dynamicSubscribe", UserListApi::dynamicSubscribe);
        s.route("/apiv1/user/bindClientId", UserListApi::bindClientId);
    }

    // ---- notices ----

    /** GET getNotice?pageNo&pageSize: returnData {noticeList[] {nid, title, noticeDescription, inputtime, watched}, hasMore}. */
    static Object notices(Req r) {
        Store.Account a = r.account();
        List<JSONObject> all = r.store.list("notices");
        all.sort((x, y) -> Long.compare(x.getLongValue("ago"), y.getLongValue("ago")));
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        int size = Math.max(1, r.intParam("pageSize", PAGE_SIZE));
        JSONArray list = new JSONArray();
        for (JSONObject n : page(nonEmpty(all), pageNo, size)) {
            // A guest's read marks are kept by the app; the server keeps a signed-in user's.
            boolean read = a != null && !a.guest && a.readNotices.contains(n.getString("id"));
            list.add(obj("nid", n.getString("id"), "title", str(n, "title"), "noticeDescription", str(n, "description"),
                    "inputtime", String.valueOf(r.store.time(n)), "watched", read ? 1 : 0));
        }
        return ok(obj("noticeList", list, "hasMore", hasMore(all, pageNo, size)));
    }

    /** GET getNoticeDetail?nid: returnData {title, content}; marks the notice read for a signed-in user. */
    static Object noticeDetail(Req r) {
        JSONObject n = r.store.find("notices", r.param("nid"));
        if (n == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "资源不存在");
        }
        Store.Account a = r.account();
        if (a != null && !a.guest) {
            a.readNotices.add(n.getString("id"));
        }
        return ok(obj("title", str(n, "title"), "content", str(n, "content")));
    }

    // ---- favourites ----

    /** GET home/user_collection?pageNo: returnData {collectionList[], hasmore}. */
    static Object collections(Req r) {
        Store.Account a = r.needUser();
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        List<Map.Entry<String, JSONObject>> all = newest(a.collections);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONObject> e : page(nonEmpty(all), pageNo, PAGE_SIZE)) {
            JSONObject c = e.getValue();
            JSONObject item = content(r, c.getString("typeid"), c.getString("aid"));
            list.add(obj("collectionId", e.getKey(), "collectionAid", c.getString("aid"), "collectionTypeid", c.getString("typeid"),
                    "collectionThumb", item.getString("thumb"), "collectionTitle", item.getString("title"),
                    "collectionTime", date(c.getLongValue("time")), "collectionUrl", item.getString("url"),
                    "collectionShareurl", item.getString("shareurl"), "collectionCatid", item.getString("catid"),
                    "collectionHtags", item.getString("tags"), "collectionContent", item.getString("content")));
        }
        return ok(obj("collectionList", list, "hasmore", hasMore(all, pageNo, PAGE_SIZE)));
    }

    /**
     * POST video/collection?id&opType&catid&typeid: opType 1 collects item id of typeid (catid its channel);
     * opType 0 removes it, or, from the favourites list, every row whose id is listed in catid.
     */
    static Object collect(Req r) {
        Store.Account a = r.needUser();
        String typeid = r.param("typeid");
        if ("1".equals(r.param("opType"))) {
            if (content(r, typeid, r.param("id")) == null) {
                throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "资源不存在");
            }
            a.collections.remove(typeid + "-" + r.param("id"));
            a.collections.put(typeid + "-" + r.param("id"), obj("aid", r.param("id"), "typeid", typeid,
                    "catid", r.param("catid"), "time", now()));
            return ok("收藏成功");
        }
        for (String id : ids(r.param("id"))) {
            a.collections.remove(typeid + "-" + id);
        }
        for (String key : ids(r.param("catid"))) {
            a.collections.remove(key);
        }
        return ok("取消收藏成功");
    }

    // ---- watch history ----

    /** GET video/videoHistory?pageNo: returnData {videoList[] {wid, vid, videoThumb, videoTitle, watchTime}, hasmore}. */
    static Object history(Req r) {
        Store.Account a = r.needUser();
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        List<Map.Entry<String, Long>> all = newest(a.history);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Long> e : page(nonEmpty(all), pageNo, PAGE_SIZE)) {
            JSONObject v = content(r, "2", e.getKey());
            list.add(obj("wid", e.getKey(), "vid", e.getKey(), "videoThumb", v.getString("thumb"),
                    "videoTitle", v.getString("title"), "watchTime", String.valueOf(e.getValue())));
        }
        return ok(obj("videoList", list, "hasmore", hasMore(all, pageNo, PAGE_SIZE)));
    }

    /** POST video/addVideoHistory vid: the video moves to the top of the signed-in user's history. */
    static Object addHistory(Req r) {
        Store.Account a = r.needUser();
        if (content(r, "2", r.param("vid")) == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "视频不存在");
        }
        a.history.remove(r.param("vid"));
        a.history.put(r.param("vid"), now());
        return ok("");
    }

    /** POST video/delVideoHistory id="w1,w2,". */
    static Object delHistory(Req r) {
        return remove(r.needUser().history, r.param("id"));
    }

    // ---- followed anchors and subscriptions ----

    /** GET home/user_focus?pageNo: returnData {focusList[], hasmore, pageNo}. */
    static Object focus(Req r) {
        Store.Account a = r.needUser();
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        List<Map.Entry<String, Long>> all = newest(a.focus);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Long> e : page(nonEmpty(all), pageNo, PAGE_SIZE)) {
            list.add(focusRow(r, e.getKey(), e.getValue()));
        }
        return ok(obj("focusList", list, "hasmore", hasMore(all, pageNo, PAGE_SIZE), "pageNo", String.valueOf(pageNo)));
    }

    /** One followed anchor as AttentionBean and UASubscriptionBean read it. */
    static JSONObject focusRow(Req r, String anchorId, long since) {
        JSONObject anchor = r.store.find("anchors", anchorId);
        JSONObject live = LiveApi.roomOf(r, anchorId);
        int videos = 0, fresh = 0;
        for (JSONObject v : r.store.list("videos")) {
            if (anchorId.equals(str(v, "anchor"))) {
                videos++;
                fresh += r.store.time(v) > since ? 1 : 0;
            }
        }
        String fans = anchor == null ? "0" : String.valueOf(LiveApi.fans(r, anchor));
        return obj("focusId", anchorId, "focusHasanchor", anchor != null, "focusAnchorid", anchorId,
                "focusAnchor", anchor == null ? "" : str(anchor, "name"), "focusViews", fans,
                "focusVideoUpdate", String.valueOf(fresh), "focusThumb", anchor == null ? "" : r.img(str(anchor, "photo")),
                "focusLiveid", live == null ? "" : str(live, "id"), "focusTime", String.valueOf(since),
                "focusHasVideo", videos > 0 ? "1" : "0", "focusIsOnlive", live != null && live.getBooleanValue("online"));
    }

    /** POST subscription/subscibe?pageNo: hasmore beside returnData {subList[] {sid, subscibe, adddate}}. */
    static Object subscriptions(Req r) {
        Store.Account a = r.needUser();
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        List<Map.Entry<String, Long>> all = newest(a.subscriptions);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Long> e : page(nonEmpty(all), pageNo, PAGE_SIZE)) {
            JSONObject anchor = r.store.find("anchors", e.getKey());
            list.add(obj("sid", e.getKey(), "subscibe", anchor == null ? e.getKey() : str(anchor, "name"),
                    "adddate", String.valueOf(e.getValue())));
        }
        JSONObject answer = ok(obj("subList", list));
        answer.put("hasmore", hasMore(all, pageNo, PAGE_SIZE));
        return answer;
    }

    /** POST subscription/addsubscibe anchorid. */
    static Object subscribe(Req r) {
        Store.Account a = r.needUser();
        if (r.store.find("anchors", r.param("anchorid")) == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "主播不存在");
        }
        a.subscriptions.remove(r.param("anchorid"));
        a.subscriptions.put(r.param("anchorid"), now());
        return ok("订阅成功");
    }

    // ---- a user's page ----

    /** GET user/dynamicInit?uid: returnData {avatar, username, commentNum, favoriteNum, concernNum}. */
    static Object dynamicInit(Req r) {
        Store.Account u = user(r);
        return ok(obj("avatar", r.img(u.avatar), "username", u.nick, "commentNum", String.valueOf(commentsOf(r, u).size()),
                "favoriteNum", String.valueOf(u.collections.size()), "concernNum", String.valueOf(u.focus.size())));
    }

    /** GET user/dynamicComments?uid&pageNo (from 1)&pageSize: the user's comments with the item each is on. */
    static Object dynamicComments(Req r) {
        List<JSONObject> all = commentsOf(r, user(r));
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        int size = Math.max(1, r.intParam("pageSize", PAGE_SIZE));
        return ok(obj("list", page(all, pageNo, size), "hasMore", hasMore(all, pageNo, size)));
    }

    /** GET user/dynamicFavorite?uid&pageNo (from 0)&pageSize. */
    static Object dynamicFavorite(Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : newest(user(r).collections)) {
            JSONObject c = e.getValue();
            JSONObject item = content(r, c.getString("typeid"), c.getString("aid"));
            all.add(obj("aid", c.getString("aid"), "type", c.getString("typeid"), "typeId", c.getString("typeid"),
                    "catid", item.getString("catid"), "title", item.getString("title"), "thumb", item.getString("thumb"),
                    "time", String.valueOf(c.getLongValue("time")), "url", item.getString("url"), "shareurl", item.getString("shareurl"),
                    "tags", item.getString("tags"), "hcontent", item.getString("content")));
        }
        int pageNo = Math.max(0, r.intParam("pageNo", 0)) + 1;
        int size = Math.max(1, r.intParam("pageSize", PAGE_SIZE));
        return ok(obj("list", page(all, pageNo, size), "hasMore", hasMore(all, pageNo, size)));
    }

    /** GET user/dynamicSubscribe?uid&pageNo (from 0)&pageSize: the anchors the user follows. */
    static Object dynamicSubscribe(Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, Long> e : newest(user(r).focus)) {
            all.add(focusRow(r, e.getKey(), e.getValue()));
        }
        int pageNo = Math.max(0, r.intParam("pageNo", 0)) + 1;
        int size = Math.max(1, r.intParam("pageSize", PAGE_SIZE));
        return ok(obj("list", page(all, pageNo, size), "hasMore", hasMore(all, pageNo, size), "pageNo", String.valueOf(pageNo - 1)));
    }

    /** The account of parameter uid; the page is public, so the token is not asked for. */
    static Store.Account user(Req r) {
        int uid = r.intParam("uid", 0);
        if (uid < 1 || uid > r.store.accounts.size()) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "用户不存在");
        }
        return r.store.accounts.get(uid - 1);
    }

    /** The user's comments, newest first, each with the item it is on (CommentBean rows). */
    static List<JSONObject> commentsOf(Req r, Store.Account u) {
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : r.store.comments.entrySet()) {
            JSONObject news = r.store.find("news", e.getKey());
            String typeId = news == null ? "2" : str(news, "type");
            JSONObject item = content(r, typeId, e.getKey());
            for (JSONObject c : e.getValue()) {
                if (item != null && String.valueOf(u.id).equals(str(c, "uid"))) {
                    rows.add(obj("aid", e.getKey(), "typeId", typeId, "catid", item.getString("catid"),
                            "title", item.getString("title"), "thumb", item.getString("thumb"), "url", item.getString("url"),
                            "shareurl", item.getString("shareurl"), "tags", item.getString("tags"), "hcontent", item.getString("content"),
                            "content", str(c, "content"), "user_time", str(c, "time")));
                }
            }
        }
        rows.sort((x, y) -> Long.compare(y.getLongValue("user_time"), x.getLongValue("user_time")));
        return rows;
    }

    // ---- push ----

    /** POST user/bindClientId token, clientid[, type "1" MiPush]: the device's push id kept for the caller. */
    static Object bindClientId(Req r) {
        Store.Account a = r.needAccount();
        if (r.param("clientid").isEmpty() || "null".equals(r.param("clientid"))) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "参数错误");
        }
        a.pushIds.put("1".equals(r.param("type")) ? "1" : "0", r.param("clientid"));
        return ok("");
    }

    // ---- helpers ----

    /**
     * A collectable item: {title, thumb, url, shareurl, catid, tags, content} of a news article or
     * gallery (typeid 1 or 3, a news id) or a video (typeid 2, a video id); null when there is none.
     */
    static JSONObject content(Req r, String typeid, String aid) {
        if ("2".equals(typeid)) {
            JSONObject v = r.store.find("videos", aid);
            if (v == null) {
                return null;
            }
            JSONObject item = VideoApi.item(r, v);
            return obj("title", item.getString("videoTitle"), "thumb", item.getString("videoThumb"),
                    "url", item.getString("videoShareurl"), "shareurl", item.getString("videoShareurl"),
                    "catid", str(v, "channel"), "tags", "", "content", str(v, "summary"));
        }
        JSONObject n = r.store.find("news", aid);
        if (n == null) {
            return null;
        }
        JSONObject item = HomeApi.item(r, n);
        return obj("title", item.getString("Htitle"), "thumb", item.getString("Hthumb"), "url", item.getString("Hurl"),
                "shareurl", item.getString("Hshareurl"), "catid", item.getString("Hcatid"), "tags", item.getString("Htags"),
                "content", item.getString("Hcontent"));
    }

    /** The entries newest first (the maps keep insertion order, oldest first). */
    static <V> List<Map.Entry<String, V>> newest(Map<String, V> map) {
        List<Map.Entry<String, V>> list = new ArrayList<>(map.entrySet());
        Collections.reverse(list);
        return list;
    }

    /** Removes the keys of a comma list ("a,b,") from the map. */
    static Object remove(Map<String, ?> map, String commaList) {
        map.keySet().removeAll(ids(commaList));
        return ok("删除成功");
    }

    static List<String> ids(String commaList) {
        List<String> ids = new ArrayList<>(Arrays.asList(commaList.split(",")));
        ids.removeIf(String::isEmpty);
        return ids;
    }

    /** An empty list is refused with "资源不存在", which the screens show as their no-data view. */
    static <T> List<T> nonEmpty(List<T> all) {
        if (all.isEmpty()) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "资源不存在");
        }
        return all;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd").format(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }
}
