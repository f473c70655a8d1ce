/*
 * Removes several cart lines in one call: id carries their joined rec ids and goes out with the
 * inherited time, sign, username and token under step batch_drop_goods.
 */
package com.dorrobex.A6995196504966.model.shopcart;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 批量删除购物车商品 (app_flow.php step=batch_drop_goods); id is "rec1,rec2".
 */
public class SetDropGoodsRequestInfo extends BaseRequestInfo {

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
        map.put("step", "batch_drop_goods");
        map.put("username", getUsername());
        map.put("token", getToken());
        // Joining the ids is the caller's job, e.g. ids 4 and 9 give "4,9"; no spaces are trimmed
        // here.
        map.put("id", getId());
        return map;
    }
}
