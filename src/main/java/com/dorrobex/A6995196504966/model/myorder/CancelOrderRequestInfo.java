/*
 * Builds the parameters to cancel an order from the inherited time, sign, username, token and
 * order_id. Unlike the confirm request, act comes from getAct, so it is whatever value was set on
 * the object.
 */
package com.dorrobex.A6995196504966.model.myorder;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderRequestInfo extends BaseRequestInfo {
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
