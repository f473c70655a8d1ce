/*
 * Builds the parameters for a payment order request. Unlike the other requests, it sends a fixed
 * step key of pay_order_new and no act key, along with time, sign, username, token and order_id.
 */
package com.dorrobex.A6995196504966.model.payway;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求微信的下单id
 */
public class WXOrderPayRequestInfo extends BaseRequestInfo {

    public Map<String, String> getURLParams() {
        Map<String,String> map = new HashMap<>();
        map.put("time",Time);
        map.put("sign",Sign);
        map.put("step","pay_order_new");
        map.put("username",getUsername());
        map.put("token",getToken());
        map.put("order_id",getOrder_id());
        return  map;
    }
}
