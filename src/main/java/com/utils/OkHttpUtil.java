/*
 * Sends requests through one shared OkHttpClient and delivers results to a NetCallBack on the main
 * thread. Each entry point passes the URL through route, which swaps in the api.server host when
 * set. It then adds the stored userToken when none is present, as a query parameter for GET and
 * the JSON upload or as a form field for POST, and hands the request to enqueue. enqueue picks
 * succeed or fail from the HTTP status and, when asked, the JSON returnCode. download saves an
 * image and reports nothing.
 */
package com.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OkHttp 网络请求封装: 回调在主线程, 返回数据为 {returnCode, returnMsg, returnData} 格式,
 * returnCode 为 "000000" 或 "200" 时成功, 否则把 returnMsg 交给 onFailed;
 * 积分接口的三位 returnCode (如 "500" 库存不足, "401" 登录失效) 由调用方自己判断, 也交给 onSucceed.
 * 调用方没有带 token 时, 自动加上 SharedPreferenceUtil 里的 "userToken".
 * 系统属性 api.server (例如 http://127.0.0.1:8090) 有值时, 所有请求改发到该服务器, 路径和参数不变.
 */
public class OkHttpUtil {

    public interface NetCallBack {
        void onSucceed(String json);

        void onFailed(String reason);
    }

    /**
     * 15 s to connect and 20 s per read. Because every call uses this one client,
     * cancelCallWithTag can find them all through its dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    /**
     * Handler on the main looper; succeed and fail post through it so callbacks run on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void getEnqueue(String url, NetCallBack callBack, Object tag) {
        getEnqueue(url, callBack, tag, true, true);
    }

    /**
     * @param addToken  URL 没有 token 参数时加上用户 token (获取游客 token 时为 false)
     * @param checkCode 按 returnCode 判断成功与否; false 时 HTTP 成功即把原始数据交给 onSucceed
     */
    public static void getEnqueue(String url, NetCallBack callBack, Object tag, boolean addToken, boolean checkCode) {
        // A null URL or one OkHttp cannot parse fails at once with the bad-address message.
        HttpUrl httpUrl = route(url);
        if (httpUrl == null) {
            fail(callBack, "请求地址错误");
            return;
        }
        // SharedPreferenceUtil.init must have run, or this read throws. A missing token reads as
        // an empty string.
        String token = SharedPreferenceUtil.getString("userToken");
        // A token already in the URL wins, and an empty stored token is not added.
        if (addToken && httpUrl.queryParameter("token") == null && !TextUtils.isEmpty(token)) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            // A URL ending in a bare "?" has an empty query. Clearing it first makes "list?"
            // become "list?token=abc" rather than "list?&token=abc".
            if ("".equals(httpUrl.query())) {
                builder.query(null);
            }
            httpUrl = builder.addQueryParameter("token", token).build();
        }
        // checkCode comes from the caller, and rawError is false, so failures carry short
        // messages.
        enqueue(new Request.Builder().url(httpUrl).tag(tag).build(), callBack, checkCode, false);
    }

    public static void postEnqueue(String url, Map<String, String> params, NetCallBack callBack, Object tag) {
        post(url, params, callBack, tag, false);
    }

    /**
     * 与 postEnqueue 相同, 但失败时 onFailed 收到的是服务器返回的原始数据
     */
    public static void postEnqueueWithRawError(String url, Map<String, String> params, NetCallBack callBack) {
        post(url, params, callBack, null, true);
    }

    /**
     * 以 JSON {"avatar": base64} 上传头像, token 放在 URL 参数里
     */
    public static void postEnqueueUploadAvatarByJson(String url, String base64, NetCallBack callBack) {
        HttpUrl httpUrl = route(url);
        if (httpUrl == null) {
            fail(callBack, "请求地址错误");
            return;
        }
        // Unlike the GET path, this adds the stored token even when it is empty, which yields
        // "token=" with no value.
        if (httpUrl.queryParameter("token") == null) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if ("".equals(httpUrl.query())) {
                builder.query(null);
            }
            httpUrl = builder.addQueryParameter("token", SharedPreferenceUtil.getString("userToken")).build();
        }
        JSONObject json = new JSONObject();
        try {
            // put with a null base64 removes the key, so the body becomes {}.
            json.put("avatar", base64);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // This request has no tag, so cancelCallWithTag cannot single it out.
        enqueue(new Request.Builder().url(httpUrl).post(body).build(), callBack, true, false);
    }

    /**
     * 下载启动图, 保存为 /sdcard/boot_image.jpg
     */
    public static void getEnqueueFile(String url) {
        download(url, "boot_image.jpg");
    }

    /**
     * 下载广告图, 保存为 /sdcard/ad_image.jpg
     */
    public static void getEnqueueAdFile(String url) {
        download(url, "ad_image.jpg");
    }

    /**
     * 取消带有该标签的请求, 被取消的请求不再回调
     */
    public static void cancelCallWithTag(String tag) {
        // A call sits in the queued list until the dispatcher starts it and then in the running
        // list, so both are scanned. Tags are compared with equals against the tag given at
        // request time.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    private static void post(String url, Map<String, String> params, NetCallBack callBack, Object tag, boolean rawError) {
        HttpUrl httpUrl = route(url);
        if (httpUrl == null) {
            fail(callBack, "请求地址错误");
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are skipped.
                if (entry.getKey() != null && entry.getValue() != null)
                    form.add(entry.getKey(), entry.getValue());
            }
        }
        String token = SharedPreferenceUtil.getString("userToken");
        // The token field is added only when neither params nor the URL query already has a token
        // and the stored token is non-empty.
        if ((params == null || !params.containsKey("token")) && httpUrl.queryParameter("token") == null
                && !TextUtils.isEmpty(token)) {
            form.add("token", token);
        }
        enqueue(new Request.Builder().url(httpUrl).tag(tag).post(form.build()).build(), callBack, true, rawError);
    }

    private static void enqueue(Request request, final NetCallBack callBack, final boolean checkCode, final boolean rawError) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelling usually surfaces here as an IOException. Checking isCanceled keeps
                // cancelled calls from reaching onFailed.
                if (!call.isCanceled())
                    fail(callBack, "网络连接失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into a string on the background thread before closing. A
                // missing body counts as an empty string.
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                // A call cancelled while its body was being read still gets no callback.
                if (call.isCanceled())
                    return;
                if (!response.isSuccessful()) {
                    // Non-2xx: the reason is the raw body when rawError is set, otherwise a
                    // message holding the status code, such as 404.
                    fail(callBack, rawError ? body : "服务器错误(" + response.code() + ")");
                    return;
                }
                // With checkCode false, any 2xx body goes to onSucceed unparsed.
                if (!checkCode) {
                    succeed(callBack, body);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    String code = json.optString("returnCode");
                    // returnCode "000000" succeeds, and so does any three-character code, such as
                    // "200", "401" or "500". "100001" fails with returnMsg or a default message,
                    // and a missing returnCode reads as "" and also fails.
                    if ("000000".equals(code) || code.length() == 3) {
                        succeed(callBack, body);
                    } else {
                        fail(callBack, rawError ? body : json.optString("returnMsg", "请求失败"));
                    }
                } catch (Exception e) {
                    // A body that is not a JSON object lands here and fails with the raw body or a
                    // parse-error message.
                    fail(callBack, rawError ? body : "数据解析失败");
                }
            }
        });
    }

    private static void download(String url, final String fileName) {
        HttpUrl httpUrl = route(url);
        // A bad URL is dropped without a callback.
        if (httpUrl == null)
            return;
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An unsuccessful response or a missing body closes the response and writes
                // nothing.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    return;
                }
                // 先写临时文件再改名, 避免读到写了一半的图片
                File file = new File(Environment.getExternalStorageDirectory(), fileName);
                // The temp file sits next to the target, so the rename stays within one directory.
                File temp = new File(file.getPath() + ".tmp");
                FileOutputStream out = new FileOutputStream(temp);
                try {
                    // bytes() holds the whole image in memory before writing.
                    out.write(response.body().bytes());
                } finally {
                    out.close();
                    response.close();
                }
                // When renameTo returns false, the temp file is deleted and any earlier image file
                // is left as it was.
                if (!temp.renameTo(file))
                    temp.delete();
            }
        });
    }

    /**
     * 设置了 api.server 时, 把请求的协议、主机和端口换成该服务器的
     */
    private static HttpUrl route(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        String server = System.getProperty("api.server");
        HttpUrl target = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        // With no api.server value, or one OkHttp cannot parse, the URL is returned unchanged. A
        // null URL returns null, which callers report as a bad address.
        if (httpUrl == null || target == null)
            return httpUrl;
        // port() gives the scheme's default when the server value has none, such as 80 for http.
        return httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    private static void succeed(final NetCallBack callBack, final String json) {
        // callBack is used on the main thread when the Runnable runs, so a null callBack fails
        // there, not in the caller.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSucceed(json);
            }
        });
    }

    private static void fail(final NetCallBack callBack, final String reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed(reason);
            }
        });
    }
}
