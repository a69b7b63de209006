package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: its path, its parameters (query, form body and the top level of a JSON body, the
 * first non-empty value of a name winning), the JSON body itself for the mall API, and the caller's
 * account found by token.
 */
public final class Req {

    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The JSON body, or an empty object. */
    public final JSONObject body;
    public final Store store;
    private final String baseUrl;

    Req(HttpExchange ex, BackendServer server) throws IOException {
        path = ex.getRequestURI().getPath();
        store = server.store;
        baseUrl = server.baseUrl();
        parseForm(ex.getRequestURI().getRawQuery());
        String text = read(ex.getRequestBody()).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (text.startsWith("{")) {
            body = JSON.parseObject(text);
            for (Map.Entry<String, Object> e : body.entrySet()) {
                put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        } else {
            body = new JSONObject();
            if (!type.contains("multipart")) {
                parseForm(text);
            }
        }
    }

    /** The parameter's value, or "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The token the app sent: parameter "token", or "userToken" (the sign-in form). */
    public String token() {
        return param("token").isEmpty() ? param("userToken") : param("token");
    }

    /** The caller's account (guest or signed in), or null for a missing or unknown token. */
    public Store.Account account() {
        return store.tokens.get(token());
    }

    /** The caller's account; refuses the request when the token is missing or unknown. */
    public Store.Account needAccount() {
        Store.Account a = account();
        if (a == null) {
            throw new BackendServer.ApiError(BackendServer.NOT_LOGGED_IN, "登录已失效，请重新登录", 401);
        }
        return a;
    }

    /** The user must be signed in (not a guest). */
    public Store.Account needUser() {
        Store.Account a = needAccount();
        if (a.guest) {
            throw new BackendServer.ApiError(BackendServer.NOT_LOGGED_IN, "请先登录", 401);
        }
        return a;
    }

    /** The server's own URL for a path, e.g. url("/article/1.html"). */
    public String url(String path) {
        return baseUrl + path;
    }

    /** The placeholder image URL for a name; "" for no name. */
    public String img(String name) {
        return name == null || name.isEmpty() ? "" : url("/img/" + name + ".png");
    }

    /** The last path segment without its extension, e.g. "101" for /article/101.html. */
    public String tail() {
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last.contains(".") ? last.substring(0, last.lastIndexOf('.')) : last;
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void put(String k, String v) {
        if (param(k).isEmpty()) {
            params.put(k, v);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
