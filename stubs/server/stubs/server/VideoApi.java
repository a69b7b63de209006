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

/** Videos by channel. */
final class VideoApi {

    static void register(BackendServer s) {
        s.route("/apiv1/video/vlist", VideoApi::vlist);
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

    /** One video as the app's ActiveVideoBean reads it. */
    static JSONObject item(Req r, JSONObject v) {
        String id = str(v, "id");
        JSONObject anchor = r.store.find("anchors", str(v, "anchor"));
        return obj("videoId", id, "videoTitle", str(v, "title"), "videoType", str(v, "channel"),
                "videoThumb", r.img(str(v, "thumb")), "videoUrl", r.url("/media/" + str(v, "file")),
                "videoShareurl", r.url("/video/" + id + ".html"), "videoTime", str(v, "seconds"),
                "videoProviders", str(anchor, "name"), "videoPhoto", r.img(str(anchor, "photo")),
                "videoViews", str(v, "views"), "videoComments", String.valueOf(r.store.commentCount(id)));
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
