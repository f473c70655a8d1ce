/*
 * Collects the final order choices (cart list, bonus, shipping, payment, address, gift and pay
 * password) and turns them into the parameters for the "done" step of checkout. Callers set the
 * fields first, then call getURLParams, which reads them all at that moment.
 */
package com.dorrobex.A6995196504966.model.shopcart;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class PayRequestInfo extends BaseRequestInfo {
    private String rec_list;
    private String bonus;
    private String shipping;
    private String payment;
    private String address_id;
    private String paypassword;

    private String gift_id;

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getRec_list() {
        return rec_list;
    }

    public void setRec_list(String rec_list) {
        this.rec_list = rec_list;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getPaypassword() {
        return paypassword;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setPaypassword(String paypassword) {
        this.paypassword = paypassword;
    }

    @Override
    public Map<String, String> getURLParams() {
        // No field is checked: each of the seven values is put as it is, so any unset one appears
        // as a key with a null value. The HashMap does not keep the order in which the keys are
        // written here.
        Map<String,String> map=new HashMap<>();
        map.put("time",Time);
        map.put("sign",Sign);
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("step", "done");
        map.put("shipping", getShipping());
        map.put("payment", getPayment());
        map.put("address_id", getAddress_id());
        // The pay password goes into the map as an ordinary value next to the others, with no
        // separate handling here.
        map.put("paypassword", getPaypassword());
        map.put("rec_list", getRec_list());
        map.put("bonus", getBonus());
        map.put("gift_id", getGift_id());

        return map;
    }
}
