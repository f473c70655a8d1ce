/*
 * Builds the parameters for the promotion request from the inherited time, sign, username and
 * token, with act read through getAct instead of being fixed here.
 */
package com.dorrobex.A6995196504966.model.mypromotion;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class MyPromotionRequestInfo extends BaseRequestInfo {

    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("act", getAct());
        return map;
    }
}
