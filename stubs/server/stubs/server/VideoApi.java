/*
 * Answers three routes from the store's video records: a paged channel list, one video's detail
 * with at most four recommendations, and an HTML share page. vlist and detail both build a video
 * through item, which looks up the anchor through anchor and falls back to an empty object when
 * none is found. detail reads the caller's vote, favourite and subscription from r.account(), and
 * treats a null account as having none of them.
 */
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
import static stubs.server.Store.str;

/** Videos by channel, and one video's page with its recommendations. */
final class VideoApi {

    static void register(BackendServer s) {
        s.route("/apiv1/video/vlist", VideoApi::vlist);
        s.route("/apiv1/video/detail", VideoApi::detail);
        s.route("/video/", VideoApi::videoPage);
    }

    /** GET apiv1/video/vlist?pageNo&pageSize&nid: returnData {videoList[], hasmore}, newest first; nid "0" or none = all. */
    static Object vlist(Req r) {
        String nid = r.param("nid");
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        int pageSize = Math.max(1, r.intParam("pageSize", 10));
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject v : r.store.list("videos")) {
            if (nid.isEmpty() || "0".equals(nid) || nid.equals(str(v, "channel"))) {
                videos.add(v);
            }
        }
        videos.sort(Comparator.comparing(v -> v.getLongValue("ago")));
        JSONArray list = new JSONArray();
        for (JSONObject v : page(videos, pageNo, pageSize)) {
            list.add(item(r, v));
        }
        return ok(obj("videoList", list, "hasmore", hasMore(videos, pageNo, pageSize)));
    }

    /** The video's anchor, or an empty one (no name, no photo) when the video has none. */
    static JSONObject anchor(Req r, JSONObject v) {
        JSONObject anchor = r.store.find("anchors", str(v, "anchor"));
        return anchor == null ? new JSONObject() : anchor;
    }

    /** One video as the app's ActiveVideoBean reads it. */
    static JSONObject item(Req r, JSONObject v) {
        String id = str(v, "id");
        JSONObject anchor = anchor(r, v);
        return obj("videoId", id, "videoTitle", str(v, "title"), "videoType", str(v, "channel"),
                "videoThumb", r.img(str(v, "thumb")), "videoUrl", r.url("/media/" + str(v, "file")),
                "videoShareurl", r.url("/video/" + id + ".html"), "videoTime", str(v, "seconds"),
                "videoProviders", str(anchor, "name"), "videoPhoto", r.img(str(anchor, "photo")),
                "videoViews", str(v, "views"), "videoComments", String.valueOf(r.store.commentCount(id)));
    }

    /**
     * GET video/detail?id: returnData {videoDetail, recommendVideo[]}. The caller's own state comes
     * from its account: 赞/踩 (votes "2-id", counted over all accounts), favourite, subscription to the
     * provider. Recommended: the other videos, the same channel's first, newest first, four at most.
     */
    static Object detail(Req r) {
        JSONObject v = r.store.find("videos", r.param("id"));
        if (v == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "视频不存在");
        }
        String id = str(v, "id"), key = "2-" + id, anchorId = str(v, "anchor");
        JSONObject item = item(r, v);
        Store.Account a = r.account();
        String mine = a == null ? null : a.votes.get(key);
        JSONObject detail = obj("videoId", id, "videoTitle", item.get("videoTitle"), "videoDescription", str(v, "summary"),
                "videoCatid", str(v, "channel"), "videoType", str(v, "channel"), "videoThumb", item.get("videoThumb"),
                "videoUrl", item.get("videoUrl"), "videoShareurl", item.get("videoShareurl"), "videoTime", str(v, "seconds"),
                "videoViews", v.getIntValue("views"), "videoAddtime", String.valueOf(r.store.time(v)),
                "videoPrides", String.valueOf(NewsApi.votes(r.store, key, "1")), "videoUnPrides", String.valueOf(NewsApi.votes(r.store, key, "2")),
                "videoAlreadyPrider", "1".equals(mine), "videoAlreadyUnPrider", "2".equals(mine),
                "videoAlreadycollection", a != null && a.collections.containsKey(key) ? "1" : "0",
                "videoAlreadySubscibe", a != null && a.subscriptions.containsKey(anchorId),
                "videoProviders", item.get("videoProviders"), "videoProvidersId", anchorId.isEmpty() ? "0" : anchorId,
                "videoPhoto", item.get("videoPhoto"));
        List<JSONObject> others = r.store.list("videos");
        others.removeIf(o -> id.equals(str(o, "id")));
        others.sort(Comparator.comparing((JSONObject o) -> !str(o, "channel").equals(str(v, "channel"))).thenComparing(o -> o.getLongValue("ago")));
        JSONArray recommend = new JSONArray();
        for (JSONObject o : others.subList(0, Math.min(4, others.size()))) {
            JSONObject anchor = anchor(r, o);
            recommend.add(obj("videoId", str(o, "id"), "videoTitle", str(o, "title"), "videoThumb", r.img(str(o, "thumb")),
                    "videoTime", str(o, "seconds"), "videoAnchor", str(anchor, "name"), "videoViews", o.getIntValue("views")));
        }
        return ok(obj("videoDetail", detail, "recommendVideo", recommend));
    }

    /** GET /video/ID.html: the video's share page. */
    static Object videoPage(Req r) {
        JSONObject v = r.store.find("videos", r.tail());
        if (v == null) {
            return BackendServer.notFound("视频");
        }
        return BackendServer.html(str(v, "title"), "<video width=\"100%\" controls poster=\"" + r.img(str(v, "thumb"))
                + "\" src=\"" + r.url("/media/" + str(v, "file")) + "\"></video><p>" + esc(str(v, "summary")) + "</p>");
    }
}
