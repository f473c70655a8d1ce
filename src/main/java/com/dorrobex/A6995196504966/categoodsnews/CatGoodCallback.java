/*
 * Reads the whole reply body as one string and parses it with Gson into a CatGoodsNewsModel; each
 * anonymous subclass supplies onResponse and onError.
 */
package com.dorrobex.A6995196504966.categoodsnews;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CatGoodCallback extends Callback<CatGoodsNewsModel>{
    @Override
    public CatGoodsNewsModel parseNetworkResponse(Response response, int id) throws IOException {

        String str = response.body().string();
        return new Gson().fromJson(str, CatGoodsNewsModel.class);

    }
}
