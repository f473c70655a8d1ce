/*
 * Builds the parameters to confirm receipt of an order from the inherited time, sign, username,
 * token and order_id. act is fixed to affirm_received, whatever act is set on the object.
 */
package com.dorrobex.A6995196504966.model.myorder;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 确定收货
 */
public class AffirmReceivedRequestInfo extends BaseRequestInfo {
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("act", "affirm_received");
        map.put("order_id", getOrder_id());
        return map;
    }
}
