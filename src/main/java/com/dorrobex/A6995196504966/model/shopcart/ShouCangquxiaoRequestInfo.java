/*
 * Builds the parameters for uncollecting one goods item: the inherited time and sign, the user's
 * name and token, and the goods id.
 */
package com.dorrobex.A6995196504966.model.shopcart;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消收藏 (app_goods.php act=cancel_collect).
 */
public class ShouCangquxiaoRequestInfo extends BaseRequestInfo {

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
        // Only this act value differs from the collect request; every other key is built the same
        // way.
        map.put("act", "cancel_collect");
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("id", getId());
        return map;
    }
}
