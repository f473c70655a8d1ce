/*
 * Builds the parameters that check phone verification from the inherited time, sign, username and
 * token, with act fixed to check_phone_verify.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class CheckIfVerifyRequestInfo extends BaseRequestInfo {

    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "check_phone_verify");
        map.put("username", getUsername());
        map.put("token", getToken());
        return map;
    }
}
