/*
 * Maps each response body with Gson onto BaseModel after reading it whole as a string; concrete
 * subclasses handle the parsed result and errors.
 */
package com.dorrobex.A6995196504966.homefragment;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class BaseCallback extends Callback<BaseModel> {

    @Override
    public BaseModel parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return new Gson().fromJson(string, BaseModel.class);
    }
}
