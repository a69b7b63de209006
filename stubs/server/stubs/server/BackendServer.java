package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: one in-memory server on the JDK's com.sun.net.httpserver that
 * answers every host. Routes are keyed on the lower-cased path alone (the app's hosts differ only
 * in name, and callers write e.g. both "Points/" and "points/"). apiv1/Apiv2 answer in the
 * envelope {returnCode, returnMsg, returnData}; the mall's /v2 answers in its own shapes.
 * Images and media it hands out point at itself (/img/NAME.png, /media/NAME).
 *
 * In-process: {@code BackendServer s = BackendServer.start(0); s.baseUrl(); ... s.stop();}
 * Stand-alone: {@code java stubs.server.BackendServer [port]} (default 8090).
 */
public final class BackendServer {

    /** One endpoint: returns a JSON-able object (written with status 200) or a {@link Resp}. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refusal: an envelope with returnCode for apiv1/Apiv2, {error_code, error_desc} with an HTTP status for /v2. */
    public static final class ApiError extends RuntimeException {
        public final String code;
        public final int status;

        public ApiError(String code, String msg) {
            this(code, msg, 400);
        }

        public ApiError(String code, String msg, int status) {
            super(msg);
            this.code = code;
            this.status = status;
        }
    }

    /** A raw response (images, media, pages). */
    public static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        public Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public static final String OK = "000000";
    public static final String BAD_PARAMS = "100001";
    public static final String NOT_LOGGED_IN = "100002";
    public static final String UP_TO_DATE = "100003";
    public static final String NOT_FOUND = "100004";

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer http;
    private final String baseUrl;
    public final Store store;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store("/backend-seed.json");
        route("/img/", r -> new Resp(200, "image/png", image(r.tail())));
        route("/media/", r -> new Resp(200, "application/octet-stream", MEDIA));
        LaunchApi.register(this);
        HomeApi.register(this);
        CommentApi.register(this);
        NewsApi.register(this);
        SearchApi.register(this);
        VideoApi.register(this);
        LiveApi.register(this);
        MallApi.register(this);
        MallOrderApi.register(this);
        PointsApi.register(this);
        LotteryApi.register(this);
        UserListApi.register(this);
        AccountApi.register(this);
        // Handlers run one at a time on the server's own thread, so the state needs no locks.
        http.createContext("/", this::serve);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Backend stand-in running at " + s.baseUrl() + " (set -Dapi.server=" + s.baseUrl() + ")");
    }

    public void stop() {
        http.stop(0);
    }

    /** e.g. http://127.0.0.1:8090 */
    public String baseUrl() {
        return baseUrl;
    }

    /** Adds an endpoint; a path ending in "/" takes every path below it. */
    public void route(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String key = path.toLowerCase(Locale.ROOT).replaceAll("/+$", "");
        Resp resp;
        try {
            Handler h = routes.get(key);
            if (h == null && key.indexOf('/', 1) > 0) {
                h = routes.get(key.substring(0, key.indexOf('/', 1) + 1));
            }
            if (h == null) {
                resp = notFound(path);
            } else {
                Object out = h.handle(new Req(ex, this));
                resp = out instanceof Resp ? (Resp) out : json(200, out);
            }
        } catch (ApiError e) {
            if (key.startsWith("/v2/")) {
                resp = json(e.status, obj("error_code", e.code, "error_desc", e.getMessage()));
            } else if (key.startsWith("/apiv1/points/")) {
                // the points family answers with three-digit codes and no returnData, its callers check the code
                resp = json(200, obj("returnCode", e.code.length() == 3 ? e.code : String.valueOf(e.status), "returnMsg", e.getMessage()));
            } else {
                resp = json(200, obj("returnCode", e.code, "returnMsg", e.getMessage(), "returnData", e.getMessage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        ex.getResponseBody().write(resp.body);
        ex.close();
    }

    private static Resp json(int status, Object body) {
        return new Resp(status, "application/json; charset=utf-8", JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers for the endpoint classes ----

    /** An ordered JSON object from key, value, key, value, ... */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Success envelope with returnCode "000000". */
    public static JSONObject ok(Object data) {
        return obj("returnCode", OK, "returnMsg", "成功", "returnData", data);
    }

    /** Success envelope with returnCode "200", for the callers that compare against "200". */
    public static JSONObject ok200(Object data) {
        return obj("returnCode", "200", "returnMsg", "成功", "returnData", data);
    }

    /** Page pageNo (from 1) of size items. */
    public static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = Math.max(0, (pageNo - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** True when a page after pageNo exists. */
    public static boolean hasMore(List<?> all, int pageNo, int size) {
        return pageNo * size < all.size();
    }

    /** A plain HTML page (the article and video pages the app opens in a WebView or shares). */
    public static Resp html(String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + bodyHtml + "</body></html>";
        return new Resp(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public static Resp notFound(String what) {
        return new Resp(404, "text/plain; charset=utf-8", (what + " 不存在").getBytes(StandardCharsets.UTF_8));
    }

    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A solid-colour placeholder PNG, its colour taken from the name. */
    private byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    /** The media files: just an MP4 file-type box, enough for a player stand-in to fetch. */
    private static final byte[] MEDIA = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
}
