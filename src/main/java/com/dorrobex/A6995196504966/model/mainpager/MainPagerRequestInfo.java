/*
 * Builds the parameters for the main page request from the inherited time and sign only, read
 * through their getters, with no username or token.
 */
package com.dorrobex.A6995196504966.model.mainpager;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class MainPagerRequestInfo extends BaseRequestInfo {

    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", getTime());
        map.put("sign", getSign());
        return map;
    }
}
