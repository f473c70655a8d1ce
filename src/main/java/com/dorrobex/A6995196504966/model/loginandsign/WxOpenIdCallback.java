/*
 * Abstract HTTP callback that reads the whole response body as one string and parses it with Gson
 * into WxOpenidModel. Subclasses supply the success and error handlers.
 */
package com.dorrobex.A6995196504966.model.loginandsign;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract  class WxOpenIdCallback extends Callback<WxOpenidModel>{

    @Override
    public WxOpenidModel parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return new Gson().fromJson(string, WxOpenidModel.class);
    }
}
