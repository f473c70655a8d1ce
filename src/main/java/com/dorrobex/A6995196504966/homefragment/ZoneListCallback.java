package com.dorrobex.A6995196504966.homefragment;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Turns the whole response body into a ZoneListModel with Gson; subclasses supply only the
 * success and error handlers.
 */
public abstract class ZoneListCallback extends Callback<ZoneListModel> {
    @Override
    public ZoneListModel parseNetworkResponse(Response response, int id) throws IOException {
        // The body can be read only once. An empty body makes Gson return null, and malformed JSON
        // throws JsonSyntaxException.
        return new Gson().fromJson(response.body().string(), ZoneListModel.class);
    }
}
