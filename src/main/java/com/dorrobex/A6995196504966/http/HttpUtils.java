/*
 * Runs every network call on one shared OkHttpClient with a 15 s connect and 30 s read timeout.
 * post builds a form body from a map, and saveImg fetches bytes and decodes them to a Bitmap; both
 * rewrite the URL through target first and enqueue the call on OkHttp's worker threads. Each
 * outcome is posted through a main-looper Handler, so callbacks may touch views directly. fail is
 * the one error path: it logs, then delivers onFailure on the main thread.
 */
package com.dorrobex.A6995196504966.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.utils.LogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's form POSTs with OkHttp and hands each answer or failure to its callback on the
 * main thread. When the system property {@code shop.server} is set (e.g. http://127.0.0.1:8080),
 * every request goes there, keeping its path and query.
 */
public class HttpUtils {

    /**
     * Built lazily by getInstance; the synchronized method keeps two threads from creating two
     * clients.
     */
    private static HttpUtils instance;

    /**
     * One client, so all calls share its connection pool and dispatcher threads.
     */
    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /** The URL as written, or on the host that the shop.server setting names. */
    public static String target(String url) {
        String server = System.getProperty("shop.server");
        HttpUrl given = HttpUrl.parse(url);
        // A missing or empty property means no override; an unparsable one makes parse return
        // null, and the URL passes through unchanged.
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (given == null || base == null) {
            return url;
        }
        // Only scheme, host and port are swapped; path, query and fragment stay. E.g. a URL with
        // path /p and query act=x keeps /p?act=x but takes the override's scheme, host and port.
        return given.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    /** Form POST; a null map sends no fields. */
    public void post(String url, Map<String, String> params, final ResultCallback<String> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null key or value are left out, so an unset username or token
                // sends no field at all rather than failing.
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        // If url itself cannot be parsed, target returns it as is and Request.Builder.url throws
        // on the calling thread instead of reaching the callback.
        Request request = new Request.Builder().url(target(url)).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status goes to onFailure with the code in the message, e.g. "HTTP
                    // 404".
                    if (!response.isSuccessful()) {
                        fail(callback, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The body is read here on the worker thread; only the finished string crosses
                    // to the main thread.
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return above.
                    response.close();
                }
            }
        });
    }

    /** GETs an image and hands the decoded Bitmap to onResponse. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void saveImg(String url, final ResultCallback callback) {
        Request request = new Request.Builder().url(target(url)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    byte[] bytes = response.body().bytes();
                    // A non-2xx reply and bytes BitmapFactory cannot decode both leave bitmap null
                    // and take the failure path.
                    final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                    if (bitmap == null) {
                        fail(callback, new IOException("no image at " + call.request().url()));
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(bitmap);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * callback must not be null: onFailure is invoked on it without a check.
     */
    private void fail(final ResultCallback<?> callback, final Exception e) {
        LogUtils.e(String.valueOf(e));
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }
}
