package com.zhy.http.okhttp.request;

import com.dorrobex.A6995196504966.http.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' RequestCall: sends the form POST (to the shop.server host when that
 * property is set), parses the answer on the network thread and reports on the main thread.
 */
public class RequestCall {
    private final String url;
    private final Map<String, String> params;

    public RequestCall(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        // The id is always 0 here, while the library passes on whatever id was set on the builder.
        final int id = 0;
        Request request = new Request.Builder().url(HttpUtils.target(url)).post(form.build()).build();
        // Unlike the library, this makes no onBefore, onAfter or inProgress call; a request only
        // reaches parseNetworkResponse and then onResponse, or reaches onError.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(callback, c, e, id);
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        fail(callback, c, new IOException("request cancelled"), id);
                    } else if (!response.isSuccessful()) {
                        fail(callback, c, new IOException("server answered " + response.code()), id);
                    } else {
                        final Object result = callback.parseNetworkResponse(response, id);
                        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, id);
                            }
                        });
                    }
                } catch (Exception e) {
                    fail(callback, c, e, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void fail(final Callback<?> callback, final Call c, final Exception e, final int id) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(c, e, id);
            }
        });
    }
}
