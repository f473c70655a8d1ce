/*
 * Builds the parameters for an order tracking request from the inherited time, sign, username,
 * token, order_id and act. Each value comes from the base object, so any of them left unset goes
 * in as null.
 */
package com.dorrobex.A6995196504966.model.myorder;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class OrderTrackingRequestInfo extends BaseRequestInfo {

    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("act", getAct());
        map.put("order_id", getOrder_id());
        return map;
    }
}
