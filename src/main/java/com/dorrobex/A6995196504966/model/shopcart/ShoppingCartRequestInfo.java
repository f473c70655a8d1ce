/*
 * Builds the cart-list query from the inherited time and sign plus the user's name and token, with
 * step fixed to cart.
 */
package com.dorrobex.A6995196504966.model.shopcart;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 购物车列表 (app_flow.php step=cart).
 */
public class ShoppingCartRequestInfo extends BaseRequestInfo {

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("step", "cart");
        map.put("username", getUsername());
        map.put("token", getToken());
        return map;
    }
}
