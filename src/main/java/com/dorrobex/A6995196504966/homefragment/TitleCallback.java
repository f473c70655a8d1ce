/*
 * Parses the nav response for the home tabs: it reads the whole body as one string and maps it
 * onto TitleModel with Gson, leaving onError and onResponse to subclasses.
 */
package com.dorrobex.A6995196504966.homefragment;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class TitleCallback extends Callback<TitleModel> {
    @Override
    public TitleModel parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return new Gson().fromJson(string, TitleModel.class);
    }
}
