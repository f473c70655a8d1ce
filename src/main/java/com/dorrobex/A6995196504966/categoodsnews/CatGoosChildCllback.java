/*
 * Reads the whole reply body as a string and parses it with Gson into a CatGoodsNewChildModel, the
 * paged goods reply that CatGoodsNewActivity consumes.
 */
package com.dorrobex.A6995196504966.categoodsnews;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CatGoosChildCllback extends Callback<CatGoodsNewChildModel> {

    @Override
    public CatGoodsNewChildModel parseNetworkResponse(Response response, int id) throws IOException {
        String str = response.body().string();
        return new Gson().fromJson(str, CatGoodsNewChildModel.class);
    }
}
