/*
 * Holds the order number whose payment result is being requested, and getURLParams sends it with
 * the inherited time, sign, username and token under act pay_finish.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付完成后取支付结果 (app_user.php act=pay_finish).
 */
public class FinishiEnterRequestInfo extends BaseRequestInfo {

    private String order_sn;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "pay_finish");
        map.put("username", getUsername());
        map.put("token", getToken());
        // order_sn must be set before getURLParams is called, or the map carries null for it.
        map.put("order_sn", getOrder_sn());
        return map;
    }
}
