/*
 * Builds the fixed parameter set for the act "fenxiao1" request: the inherited time and sign plus
 * username and token, with nothing else to configure.
 */
package com.dorrobex.A6995196504966.model.vipmembercenter;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class MyLowerMemberRequestInfo extends BaseRequestInfo {
    @Override
    public Map<String, String> getURLParams() {
        Map<String,String> map = new HashMap<>();
        map.put("time",Time);
        map.put("sign",Sign);
        map.put("act", "fenxiao1");
        map.put("username", getUsername());
        map.put("token", getToken());

        return map;
    }
}
