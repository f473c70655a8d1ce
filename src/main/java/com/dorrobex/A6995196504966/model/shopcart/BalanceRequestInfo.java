/*
 * Builds the checkout-step parameters for a cart selection, sending wx_pay_account together with
 * change_pay_param fixed at "1".
 */
package com.dorrobex.A6995196504966.model.shopcart;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class BalanceRequestInfo extends BaseRequestInfo {
    private String rec_list;

    public String getWx_pay_account() {
        return wx_pay_account;
    }

    public void setWx_pay_account(String wx_pay_account) {
        this.wx_pay_account = wx_pay_account;
    }

    private String wx_pay_account;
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
        // Only rec_list and wx_pay_account come from setters. address_id has a setter but is not
        // put into this map. Unset values go in as null entries, since nothing is checked.
        Map<String,String> map=new HashMap<>();
        map.put("time",Time);
        map.put("sign",Sign);
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("rec_list", getRec_list());
        map.put("step", "checkout");
        map.put("change_pay_param","1");
        map.put("wx_pay_account",getWx_pay_account());

        return map;
    }
}
