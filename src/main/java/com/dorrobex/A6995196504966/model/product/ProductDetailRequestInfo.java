/*
 * Asks for one goods item's details by id; getURLParams sends it with the inherited time, sign,
 * username and token under act goods_detail.
 */
package com.dorrobex.A6995196504966.model.product;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情 (app_goods.php act=goods_detail); username/token may be "".
 */
public class ProductDetailRequestInfo extends BaseRequestInfo {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "goods_detail");
        map.put("username", getUsername());
        map.put("token", getToken());
        // An unset id becomes a null map value here rather than an error.
        map.put("id", getId());
        return map;
    }
}
