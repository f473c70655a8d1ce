/*
 * Builds the member center parameters from the inherited time, sign, username and token, with act
 * read through getAct instead of being fixed in this class.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class MemberCenterRequestInfo extends BaseRequestInfo {

    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", getAct());
        map.put("username", getUsername());
        map.put("token", getToken());
        return map;
    }
}
