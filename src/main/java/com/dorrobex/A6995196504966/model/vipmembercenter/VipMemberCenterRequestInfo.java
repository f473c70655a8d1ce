/*
 * Builds the fixed parameter set for the act "default" request. It matches the lower-member
 * request except for that action value.
 */
package com.dorrobex.A6995196504966.model.vipmembercenter;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class VipMemberCenterRequestInfo extends BaseRequestInfo {
    @Override
    public Map<String, String> getURLParams() {
        Map<String,String> map = new HashMap<>();
        map.put("time",Time);
        map.put("sign",Sign);
        map.put("act", "default");
        map.put("username", getUsername());
        map.put("token", getToken());

        return map;
    }
}
