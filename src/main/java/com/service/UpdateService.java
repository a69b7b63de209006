/*
 * Downloads a package from the URL given at start, writes it to update.apk in the app's external
 * files directory (or the cache directory), then opens the system installer on it through a
 * FileProvider URI. Builder.create stores the URL and build starts the service with it as the
 * apkUrl extra. onStartCommand parses that extra, moves it to the api.server host when that system
 * property is set, and enqueues one OkHttp call on a static client. Each start request is stopped
 * by its own startId once the call fails or its response has been handled.
 */
package com.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包, 完成后打开系统安装界面.
 * 用法: UpdateService.Builder.create(apkUrl).build(context)
 */
public class UpdateService extends Service {

    /**
     * Intent extra key shared by Builder.build, which writes it, and onStartCommand, which reads
     * it.
     */
    private static final String APK_URL = "apkUrl";
    private static final OkHttpClient client = new OkHttpClient();

    public static class Builder {
        private String apkUrl;

        public static Builder create(String apkUrl) {
            Builder builder = new Builder();
            builder.apkUrl = apkUrl;
            return builder;
        }

        public void build(Context context) {
            context.startService(new Intent(context, UpdateService.class).putExtra(APK_URL, apkUrl));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or an extra OkHttp cannot parse as a URL leaves url null, and this start
        // request is stopped without any download.
        HttpUrl url = intent == null ? null : HttpUrl.parse(intent.getStringExtra(APK_URL));
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // 与 OkHttpUtil 一致: 设置了 api.server 时改发到该服务器
        HttpUrl server = TextUtils.isEmpty(System.getProperty("api.server")) ? null : HttpUrl.parse(System.getProperty("api.server"));
        if (server != null) {
            // Only scheme, host and port are replaced; path and query stay. With api.server set to
            // scheme http and port 8090, a request for /a.apk goes to that host on port 8090 with
            // the same path.
            url = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        }
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getCacheDir();
        // The file name is fixed, so each download overwrites the previous package.
        final File apk = new File(dir, "update.apk");
        // enqueue runs the callbacks on an OkHttp background thread, so onStartCommand returns at
        // once. The callbacks use the captured startId and apk file.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only stops this start request; nothing is reported.
                stopSelf(startId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx response skips writing and installing, but the finally block still
                    // closes the response and stops the service.
                    if (response.isSuccessful()) {
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(apk);
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        // The stream is closed before install so the installer reads a complete
                        // file.
                        out.close();
                        install(apk);
                    }
                } finally {
                    response.close();
                    // stopSelf(startId) stops the service only if no later start request has
                    // arrived, so an earlier download finishing does not cut off a newer one.
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void install(File apk) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and getUriForFile throws IllegalArgumentException if apk lies outside
        // that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        // NEW_TASK is needed because the activity is started from a Service context. The read-URI
        // grant lets the installer open the content URI.
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
