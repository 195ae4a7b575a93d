// Stand-in for OkGo 3.x (no registry serves it), on OkHttp 3. When the system property jfjj.server is set
// (e.g. http://127.0.0.1:8080), every request goes to that origin, keeping its path.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getDelivery() {
        return delivery;
    }

    /** The URL a request really goes to: the jfjj.server origin with the written URL's path, when set. */
    public static HttpUrl target(String url) {
        String server = System.getProperty("jfjj.server");
        HttpUrl written = HttpUrl.parse(url);
        if (server == null || server.isEmpty()) {
            return written;
        }
        HttpUrl origin = HttpUrl.parse(server);
        if (written == null) {
            return HttpUrl.parse(server.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", ""));
        }
        return written.newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build();
    }
}
