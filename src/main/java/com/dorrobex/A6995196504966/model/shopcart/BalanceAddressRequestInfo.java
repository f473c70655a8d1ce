/*
 * Holds the cart item list and the chosen address for the checkout step, and turns them into
 * request parameters.
 */
package com.dorrobex.A6995196504966.model.shopcart;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class BalanceAddressRequestInfo extends BaseRequestInfo {
    private String rec_list;
    private String address_id;

    public String getRec_list() {
        return rec_list;
    }

    public void setRec_list(String rec_list) {
        this.rec_list = rec_list;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    @Override
    public Map<String, String> getURLParams() {
        // Every key is put without a check, so an unset rec_list or address_id goes in as a null
        // value. The step is always "checkout".
        Map<String,String> map=new HashMap<>();
        map.put("time",Time);
        map.put("sign",Sign);
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("rec_list", getRec_list());
        map.put("address_id", getAddress_id());
        map.put("step", "checkout");
        return map;
    }
}
