/*
 * Builds the parameters that request a verification code from the inherited time, sign, username
 * and token, with act fixed to send_verify_code.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class SeedVerifyCodeRequestInfo extends BaseRequestInfo {
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("act", "send_verify_code");
        return map;
    }
}
