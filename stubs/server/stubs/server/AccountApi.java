package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ThreadLocalRandom;

import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;

/**
 * Accounts: SMS codes, sign-in with phone or e-mail and password, third-party sign-in and binds,
 * register, password and phone changes, nickname, avatar upload, feedback, the about text, and
 * QQ's union-id lookup (graph.qq.com/oauth2.0/me). The seed's "users" are accounts from the start.
 */
final class AccountApi {

    private static final String[] PLATFORMS = {"qq", "weibo", "wechat"};

    static void register(BackendServer s) {
        for (JSONObject u : s.store.list("users")) {
            Store.Account a = s.store.newGuest();
            a.guest = false;
            a.phone = u.getString("phone");
            a.email = u.getString("email");
            a.password = u.getString("password");
            a.nick = u.getString("nick");
        }
        s.route("/apiv1/captcha", AccountApi::captcha);
        s.route("/apiv1/user/login", AccountApi::login);
        s.route("/apiv1/user/register", AccountApi::register);
        s.route("/apiv1/user/openid_login", AccountApi::openidLogin);
        s.route("/apiv1/user/resetpwd", AccountApi::resetPassword);
        s.route("/apiv1/user/resetMobile", AccountApi::resetMobile);
        s.route("/apiv1/user/user_bind", AccountApi::binds);
        s.route("/apiv1/user/openid_bind", AccountApi::bind);
        s.route("/apiv1/user/openid_unbind", r -> ok(r.needUser().openids.remove(r.param("platform")) != null));
        s.route("/apiv1/user/usernick", AccountApi::nick);
        s.route("/apiv1/user/avatar", r -> avatar(s, r));
        s.route("/apiv1/user/feedback", AccountApi::feedback);
        s.route("/apiv1/home/aboutus", r -> ok(r.store.seed.getString("about")));
        s.route("/oauth2.0/me", AccountApi::qqMe);
    }

    /** GET captcha?userPhone&type: a new 6-digit code for the phone, kept for the submission to check (sent by SMS, never answered). */
    static Object captcha(Req r) {
        String phone = r.param("userPhone"), type = r.param("type");
        if (!phone.matches("1\\d{10}") || !type.matches("[012]")) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "参数错误");
        }
        boolean known = byPhone(r.store, phone) != null;
        if ("0".equals(type) && !known) {
            throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "该手机号未注册");
        }
        if (!"0".equals(type) && known) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "该手机号已被使用");
        }
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        r.store.captchas.put(phone + "/" + type, code);
        return ok(obj());
    }

    /** POST login {userName (phone or e-mail), userPassword}: a new token and the user. */
    static Object login(Req r) {
        String name = r.param("userName");
        for (Store.Account a : r.store.accounts) {
            if (!a.guest && !name.isEmpty() && (name.equals(a.phone) || name.equalsIgnoreCase(a.email))
                    && !a.password.isEmpty() && a.password.equals(r.param("userPassword"))) {
                return user(r, a);
            }
        }
        throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "用户名或密码错误");
    }

    /** POST register {userPhone, userPassword, userNick, captcha}: a new account, signed in. */
    static Object register(Req r) {
        String phone = r.param("userPhone");
        checkCaptcha(r, phone, "1");
        if (byPhone(r.store, phone) != null || r.param("userPassword").isEmpty() || r.param("userNick").isEmpty()) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "注册信息不完整或手机号已注册");
        }
        Store.Account a = r.store.newGuest();
        a.guest = false;
        a.phone = phone;
        a.password = r.param("userPassword");
        a.nick = r.param("userNick");
        return user(r, a);
    }

    /** POST openid_login {openid, platform, nickname, ...}: the account bound to that openid, made on first use. */
    static Object openidLogin(Req r) {
        String platform = r.param("platform"), openid = r.param("openid");
        if (openid.isEmpty() || !platformOk(platform)) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "参数错误");
        }
        Store.Account a = byOpenid(r.store, platform, openid);
        if (a == null) {
            a = r.store.newGuest();
            a.guest = false;
            a.openids.put(platform, openid);
            if (!r.param("nickname").isEmpty()) {
                a.nick = r.param("nickname");
            }
        }
        return user(r, a);
    }

    /**
     * POST resetpwd {userPhone, userPassword, captcha}: with a phone, the forgotten password of that
     * phone's account (code type 0); without one, the signed-in user's password.
     */
    static Object resetPassword(Req r) {
        String phone = r.param("userPhone");
        Store.Account a;
        if (phone.isEmpty()) {
            a = r.needUser();
        } else {
            checkCaptcha(r, phone, "0");
            a = byPhone(r.store, phone);
        }
        if (a == null || r.param("userPassword").isEmpty()) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "参数错误");
        }
        a.password = r.param("userPassword");
        return ok("密码修改成功");
    }

    /** POST resetMobile {userPhone, captcha (type 2), userPassword}: the user's new phone, and a password when given. */
    static Object resetMobile(Req r) {
        Store.Account a = r.needUser();
        String phone = r.param("userPhone");
        checkCaptcha(r, phone, "2");
        if (byPhone(r.store, phone) != null) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "该手机号已被使用");
        }
        a.phone = phone;
        if (!r.param("userPassword").isEmpty()) {
            a.password = r.param("userPassword");
        }
        return ok("绑定成功");
    }

    /** GET user_bind: returnData {qq, weibo, wechat ("0" bound, "1" not), mobile (the phone, or "1" for none)}. */
    static Object binds(Req r) {
        Store.Account a = r.needUser();
        JSONObject data = new JSONObject(true);
        for (String p : PLATFORMS) {
            data.put(p, a.openids.containsKey(p) ? "0" : "1");
        }
        data.put("mobile", a.phone.isEmpty() ? "1" : a.phone);
        return ok(data);
    }

    /** POST openid_bind {openid, platform, ...}: binds a third-party account not bound to anyone else. */
    static Object bind(Req r) {
        Store.Account a = r.needUser();
        String platform = r.param("platform"), openid = r.param("openid");
        if (openid.isEmpty() || !platformOk(platform)) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "参数错误");
        }
        Store.Account other = byOpenid(r.store, platform, openid);
        if (other != null && other != a) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "该账号已绑定其他用户");
        }
        a.openids.put(platform, openid);
        return ok("绑定成功");
    }

    /** POST usernick {userNick}. */
    static Object nick(Req r) {
        Store.Account a = r.needUser();
        if (r.param("userNick").trim().isEmpty()) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "用户昵称不能为空");
        }
        a.nick = r.param("userNick").trim();
        return ok(obj("userNick", a.nick));
    }

    /**
     * POST avatar?token with JSON {avatar: base64 image}: the image is served from then on at the
     * account's avatar URL (a new name each time, so no cache shows the old one).
     */
    static Object avatar(BackendServer s, Req r) {
        Store.Account a = r.needUser();
        final byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(r.param("avatar"));
        } catch (IllegalArgumentException e) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "图片格式错误");
        }
        if (image.length == 0) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "图片格式错误");
        }
        a.avatar = "upload-" + a.id + "-" + System.nanoTime();
        s.route("/img/" + a.avatar + ".png", x -> new BackendServer.Resp(200, "image/jpeg", image));
        return ok(obj("userAvatar", r.img(a.avatar)));
    }

    /** POST feedback {content}. */
    static Object feedback(Req r) {
        Store.Account a = r.needAccount();
        if (r.param("content").trim().isEmpty()) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "反馈内容不能为空");
        }
        a.feedback.add(r.param("content"));
        return ok("提交成功");
    }

    /** QQ's GET oauth2.0/me?access_token&unionid=1, a JSONP reply; the union id follows from the token. */
    static Object qqMe(Req r) {
        String token = r.param("access_token");
        String json = token.isEmpty()
                ? obj("error", 100016, "error_description", "access token check failed").toJSONString()
                : obj("client_id", "101000000", "openid", "OPENID" + token.hashCode(), "unionid", "UID_" + token).toJSONString();
        return new BackendServer.Resp(200, "text/plain; charset=utf-8", ("callback( " + json + " );\n").getBytes(StandardCharsets.UTF_8));
    }

    /** The sign-in answer: a new token and the user, as UserInfoBean reads it. */
    private static Object user(Req r, Store.Account a) {
        return ok(obj("userToken", r.store.newToken(a), "userID", String.valueOf(a.id), "userNick", a.nick,
                "userAvatar", r.img(a.avatar)));
    }

    /** Refuses unless the code matches the last one sent to the phone for that use; a code works once. */
    private static void checkCaptcha(Req r, String phone, String type) {
        String code = r.param("captcha");
        if (code.isEmpty() || !code.equals(r.store.captchas.get(phone + "/" + type))) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAMS, "验证码错误");
        }
        r.store.captchas.remove(phone + "/" + type);
    }

    private static boolean platformOk(String platform) {
        for (String p : PLATFORMS) {
            if (p.equals(platform)) {
                return true;
            }
        }
        return false;
    }

    private static Store.Account byPhone(Store store, String phone) {
        for (Store.Account a : store.accounts) {
            if (!a.guest && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static Store.Account byOpenid(Store store, String platform, String openid) {
        for (Store.Account a : store.accounts) {
            if (openid.equals(a.openids.get(platform))) {
                return a;
            }
        }
        return null;
    }
}
