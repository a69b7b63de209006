package stubs.server;

import com.alibaba.fastjson.JSONObject;

import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;

/** Launch: guest token, update check, boot image, splash ad. */
final class LaunchApi {

    static void register(BackendServer s) {
        s.route("/apiv1/token", LaunchApi::token);
        s.route("/apiv1/home/version", LaunchApi::version);
        s.route("/apiv1/home/startimg", r -> ok(obj("imgUrl", r.img(r.store.seed.getString("bootImage")))));
        s.route("/apiv2/set/getSplash", r -> ok(obj("picurl", r.img(r.store.seed.getString("splashImage")))));
    }

    /** GET token?device=android&verifycode=...: a new guest account and its token. */
    static Object token(Req r) {
        if (r.param("device").isEmpty() || r.param("verifycode").isEmpty()) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "参数错误");
        }
        return ok(obj("userToken", r.store.newToken(r.store.newGuest())));
    }

    /** POST versionId=x.y: the latest version when it is newer, otherwise a refusal "已是最新版本". */
    static Object version(Req r) {
        JSONObject v = r.store.seed.getJSONObject("version");
        if (compare(r.param("versionId"), v.getString("versionid")) >= 0) {
            throw new BackendServer.ApiError(BackendServer.UP_TO_DATE, "已是最新版本");
        }
        return ok(obj("message", obj("versionid", v.getString("versionid"),
                "appurl", r.url("/media/" + v.getString("apk")), "isnecessary", v.getString("isnecessary"))));
    }

    /** Compares dotted version numbers part by part. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
