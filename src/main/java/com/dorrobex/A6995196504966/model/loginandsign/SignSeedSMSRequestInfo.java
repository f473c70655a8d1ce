/*
 * Request holder for sending an SMS code: it keeps its own act and mobile_phone values and returns
 * them with the inherited time and sign as a four-entry map.
 */
package com.dorrobex.A6995196504966.model.loginandsign;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class SignSeedSMSRequestInfo  extends BaseRequestInfo {

    private String act;
    private String mobile_phone;

    /**
     * Overrides the base accessors so act is kept in this class's own field; getURLParams reads it
     * back through getAct.
     */
    @Override
    public String getAct() {
        return act;
    }

    @Override
    public void setAct(String act) {
        this.act = act;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    /**
     * Empty fields are still put into the map: HashMap accepts null values, so an unset phone
     * number is sent as a null entry.
     */
    public Map<String, String> getURLParams(){
        Map<String,String> map = new HashMap<>();
        map.put("time",getTime());
        map.put("sign",getSign());
        map.put("act",getAct());
        map.put("mobile_phone",getMobile_phone());
        return  map;
    }
}
