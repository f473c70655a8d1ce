/*
 * Builds the form fields for marking one address as default: the shared time and sign, the act
 * name, the user's username and token, and the chosen address_id.
 */
package com.dorrobex.A6995196504966.model.address;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 设为默认地址 (app_user.php act=set_default_address).
 */
public class DefaultAddressRequestInfo extends BaseRequestInfo {

    private String address_id;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        // Reads the static pair from the latest renew rather than this object's copy; a null
        // username, token or address_id is dropped by HttpUtils.post instead of being sent empty.
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "set_default_address");
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("address_id", getAddress_id());
        return map;
    }
}
