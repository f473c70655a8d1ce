/*
 * Builds the query parameters for the address list request from the inherited time, sign, username
 * and token, with act fixed to address_list.
 */
package com.dorrobex.A6995196504966.model.address;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取地址
 */
public class AddressRequestInfo extends BaseRequestInfo {

    public Map<String, String> getURLParams(){
        Map<String,String> map = new HashMap<>();
        map.put("time",Time);
        map.put("sign",Sign);
        map.put("username",getUsername());
        map.put("token",getToken());
        map.put("act","address_list");
        return  map;
    }
}
