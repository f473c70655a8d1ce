/*
 * Builds the parameters for the zizhu action from the inherited time, sign, username and token,
 * with act fixed here instead of taken from getAct.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class IWantEnterRequestInfo extends BaseRequestInfo {

    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "zizhu");
        map.put("username", getUsername());
        map.put("token", getToken());
        return map;
    }
}
