// Stand-in for xUtils 3 (org.xutils): x.http() sends the requests through OkHttp and calls back on the main thread.
package org.xutils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class x {
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        // The requests need nothing set up.
        public static void init(Application app) {
        }
    }

    public static class HttpManager {
        private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        private final OkHttpClient client = new OkHttpClient();
        private final Handler handler = new Handler(Looper.getMainLooper());

        public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
            send(new Request.Builder().url(url(params)).get().build(), callback);
        }

        public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
            RequestBody body;
            if (params.getBodyContent() != null) {
                body = RequestBody.create(params.isAsJsonContent() ? JSON : null, params.getBodyContent());
            } else {
                body = new FormBody.Builder().build();
            }
            send(new Request.Builder().url(url(params)).post(body).build(), callback);
        }

        // With the system property api.server set, the request goes there with the same path and query.
        private static HttpUrl url(RequestParams params) {
            HttpUrl url = HttpUrl.get(params.getUri());
            String server = System.getProperty("api.server");
            if (server == null || server.isEmpty()) {
                return url;
            }
            HttpUrl to = HttpUrl.get(server);
            return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        }

        @SuppressWarnings("unchecked")
        private <T> void send(Request request, final Callback.CommonCallback<T> callback) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    deliver(callback, null, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String body = response.body().string();
                        if (response.isSuccessful()) {
                            // The body goes on as a String whatever T is. xUtils would convert it
                            // to the callback's result type. Here a callback typed other than
                            // String fails inside onSuccess, and that failure arrives as onError
                            // with isOnCallback true.
                            deliver(callback, (T) body, null);
                        } else {
                            // A failing status comes as an IOException here, where xUtils reports
                            // an HttpException that carries the code.
                            deliver(callback, null, new IOException("HTTP " + response.code() + ": " + body));
                        }
                    } catch (IOException e) {
                        deliver(callback, null, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private <T> void deliver(final Callback.CommonCallback<T> callback, final T result, final Throwable error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (error == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(error, false);
                        }
                    } catch (Throwable ex) {
                        callback.onError(ex, true);
                    } finally {
                        callback.onFinished();
                    }
                }
            });
        }
    }
}
