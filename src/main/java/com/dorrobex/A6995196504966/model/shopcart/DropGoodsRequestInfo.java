/*
 * Removes one cart line: its single id goes out with the inherited time, sign, username and token
 * under step drop_goods.
 */
package com.dorrobex.A6995196504966.model.shopcart;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除一件购物车商品 (app_flow.php step=drop_goods); id is a rec_id.
 */
public class DropGoodsRequestInfo extends BaseRequestInfo {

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
        map.put("step", "drop_goods");
        map.put("username", getUsername());
        map.put("token", getToken());
        // To remove several lines at once, SetDropGoodsRequestInfo takes a comma-separated list
        // under the same id key.
        map.put("id", getId());
        return map;
    }
}
