/*
 * Builds the parameters for the suggestion request from the inherited time, sign, username and
 * token, with act fixed to get_my_suggest.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class ContactUsRequestInfo extends BaseRequestInfo {

    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "get_my_suggest");
        map.put("username", getUsername());
        map.put("token", getToken());
        return map;
    }
}
