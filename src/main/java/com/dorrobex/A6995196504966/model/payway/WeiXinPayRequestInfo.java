/*
 * Builds the parameters for starting a WeChat top-up: the inherited time, sign, username and token
 * plus the amount set here.
 */
package com.dorrobex.A6995196504966.model.payway;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付充值 (app_user.php act=weixin_pay).
 */
public class WeiXinPayRequestInfo extends BaseRequestInfo {

    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "weixin_pay");
        map.put("username", getUsername());
        map.put("token", getToken());
        // amount is a string put as it stands. Nothing here checks its format or range, and it is
        // null if unset.
        map.put("amount", getAmount());
        return map;
    }
}
