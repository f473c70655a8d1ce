/*
 * Adds goods to the cart through one prebuilt text parameter: callers serialise the item
 * description into goods, and getURLParams adds the inherited time, sign, username and token with
 * step add_to_cart.
 */
package com.dorrobex.A6995196504966.model.shopcart;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 加入购物车 (app_flow.php step=add_to_cart); goods is JSON text.
 */
public class AddGoodsRequestInfo extends BaseRequestInfo {

    private String goods;

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        // Uses a step key rather than act, like the other cart requests.
        map.put("step", "add_to_cart");
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("goods", getGoods());
        return map;
    }
}
