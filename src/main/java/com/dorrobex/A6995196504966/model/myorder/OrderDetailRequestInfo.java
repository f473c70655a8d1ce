/*
 * Builds the parameters for an order detail request from the inherited time, sign, username, token
 * and order_id, plus act from getAct. Its map has the same keys as the cancel and tracking
 * requests.
 */
package com.dorrobex.A6995196504966.model.myorder;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取订单详情
 */
public class OrderDetailRequestInfo extends BaseRequestInfo {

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
