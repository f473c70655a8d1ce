/*
 * Builds a payment-finished notice with no fields of its own: just the inherited time, sign,
 * username and token under step pay_finish. Unlike FinishiEnterRequestInfo, it names no order_sn.
 */
package com.dorrobex.A6995196504966.model.shopcart;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付完成 (app_flow.php step=pay_finish); created but never sent by PayResultActivity.
 */
public class PayFinishRequestInfo extends BaseRequestInfo {

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("step", "pay_finish");
        map.put("username", getUsername());
        map.put("token", getToken());
        return map;
    }
}
