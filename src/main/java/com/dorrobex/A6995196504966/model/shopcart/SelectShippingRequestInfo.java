/*
 * Sends the cart list, the chosen shipping method and the bonus for the select_shipping step of
 * checkout.
 */
package com.dorrobex.A6995196504966.model.shopcart;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class SelectShippingRequestInfo extends BaseRequestInfo {
    private String rec_list;
    private String bonus;
    private String shipping;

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

    @Override
    public Map<String, String> getURLParams() {
        // Follows the same pattern as the other checkout requests: the inherited time and sign,
        // the user's credentials and a fixed step, then the three fields put without a check, null
        // included.
        Map<String,String> map=new HashMap<>();
        map.put("time",Time);
        map.put("sign",Sign);
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("step", "select_shipping");
        map.put("shipping", getShipping());
        map.put("rec_list", getRec_list());
        map.put("bonus", getBonus());
        return map;
    }
}
