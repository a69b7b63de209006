package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubs.server.BackendServer.hasMore;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.page;
import static stubs.server.Store.objects;
import static stubs.server.Store.str;

/**
 * Comments on any content (news article, gallery, video), kept in {@code store.comments} by content
 * id, newest first. A comment: {commentId, uid, userName, userAvatar (image name), content, time (s),
 * supporters [account ids], replies [...]}; a reply has the same fields plus replyerName. Pages are
 * counted from 0, as the screens send them.
 */
public final class CommentApi {

    static final int PAGE_SIZE = 10;

    static void register(BackendServer s) {
        s.route("/apiv1/comment", CommentApi::comment);
        s.route("/apiv1/comment/support", CommentApi::support);
        // The seed's comments, e.g. {"content": "101", "user": "电竞迷", "text": "...", "ago": 5, "replies": [...]}.
        for (JSONObject c : s.store.seed.getJSONArray("comments").toJavaList(JSONObject.class)) {
            JSONObject comment = seedComment(s.store, c, "");
            for (JSONObject reply : objects(c, "replies")) {
                replies(comment).add(0, seedComment(s.store, reply, ""));
            }
            list(s.store, str(c, "content")).add(0, comment);
        }
    }

    private static JSONObject seedComment(Store store, JSONObject c, String replyerName) {
        return obj("commentId", String.valueOf(nextId(store)), "uid", "0", "userName", str(c, "user"), "userAvatar", "avatar",
                "content", str(c, "text"), "time", store.time(c), "supporters", new HashSet<Integer>(), "replies", new ArrayList<JSONObject>(),
                "replyerName", replyerName);
    }

    public static List<JSONObject> list(Store store, String contentId) {
        return store.comments.computeIfAbsent(contentId, k -> new ArrayList<>());
    }

    private static int nextId(Store store) {
        int n = 1;
        for (List<JSONObject> list : store.comments.values()) {
            for (JSONObject c : list) {
                n += 1 + replies(c).size();
            }
        }
        return n;
    }

    /** Adds a comment (or, with commentId, a reply to it; with replyId too, a reply to that reply) by the account. */
    public static JSONObject add(Store store, Store.Account a, String contentId, String content, String commentId, String replyId) {
        JSONObject c = obj("commentId", String.valueOf(nextId(store)), "uid", String.valueOf(a.id), "userName", a.nick,
                "userAvatar", a.avatar, "content", content, "time", System.currentTimeMillis() / 1000,
                "supporters", new HashSet<Integer>(), "replies", new ArrayList<JSONObject>(), "replyerName", "");
        if (commentId.isEmpty()) {
            list(store, contentId).add(0, c);
            return c;
        }
        JSONObject parent = find(list(store, contentId), commentId);
        if (parent == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "评论不存在");
        }
        JSONObject replied = replyId.isEmpty() ? null : find(replies(parent), replyId);
        c.put("replyerName", replied == null ? "" : replied.getString("userName"));
        replies(parent).add(0, c);
        return c;
    }

    private static JSONObject find(List<JSONObject> list, String commentId) {
        for (JSONObject c : list) {
            if (commentId.equals(c.getString("commentId"))) {
                return c;
            }
        }
        return null;
    }

    /**
     * GET comment?contentId&catId&pageNo&pageSize[&commentId]: returnData {commentList[], hasmore}, the
     * content's comments or, with commentId, that comment's replies. POST contentId, catId, content
     * [, commentId[, replyId]]: adds it (signed in), then answers the first page of the list it joined.
     */
    static Object comment(Req r) {
        String contentId = r.param("contentId");
        String commentId = r.param("commentId");
        int pageNo = Math.max(0, r.intParam("pageNo", 0));
        int size = Math.max(1, r.intParam("pageSize", PAGE_SIZE));
        if (r.param("content").length() > 0) {
            add(r.store, r.needUser(), contentId, r.param("content"), commentId, r.param("replyId"));
            pageNo = 0;
            size = PAGE_SIZE;
        }
        List<JSONObject> all = list(r.store, contentId);
        if (!commentId.isEmpty()) {
            JSONObject parent = find(all, commentId);
            all = parent == null ? new ArrayList<JSONObject>() : replies(parent);
        }
        Store.Account a = r.account();
        JSONArray rows = new JSONArray();
        for (JSONObject c : page(all, pageNo + 1, size)) {
            JSONObject row = obj("commentId", c.getString("commentId"), "uid", c.getString("uid"), "userName", c.getString("userName"),
                    "userAvatar", r.img(c.getString("userAvatar")), "content", c.getString("content"),
                    "support", String.valueOf(supporters(c).size()), "isSupport", a != null && supporters(c).contains(a.id));
            if (commentId.isEmpty()) {
                row.put("createAt", c.getString("time"));
                row.put("replyCount", String.valueOf(replies(c).size()));
            } else {
                row.put("createAd", c.getString("time"));
                row.put("replyerName", c.getString("replyerName"));
            }
            rows.add(row);
        }
        return obj("returnCode", BackendServer.OK, "returnMsg", r.param("content").isEmpty() ? "成功" : "评论成功",
                "returnData", obj("commentList", rows, "hasmore", hasMore(all, pageNo + 1, size)));
    }

    /** POST comment/support commentId: the signed-in caller likes a comment or reply, once. */
    static Object support(Req r) {
        Store.Account a = r.needUser();
        for (List<JSONObject> list : r.store.comments.values()) {
            for (JSONObject c : list) {
                JSONObject hit = r.param("commentId").equals(c.getString("commentId")) ? c : find(replies(c), r.param("commentId"));
                if (hit != null) {
                    if (!supporters(hit).add(a.id)) {
                        throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "您已经赞过了");
                    }
                    return BackendServer.ok("点赞成功");
                }
            }
        }
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "评论不存在");
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> replies(JSONObject c) {
        return (List<JSONObject>) c.get("replies");
    }

    @SuppressWarnings("unchecked")
    static Set<Integer> supporters(JSONObject c) {
        return (Set<Integer>) c.get("supporters");
    }
}
