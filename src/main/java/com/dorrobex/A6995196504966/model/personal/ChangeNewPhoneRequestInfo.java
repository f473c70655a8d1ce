/*
 * Request holder for verifying a new phone number. It stores phone_code and mobile_phone, and
 * getURLParams sends them with the inherited time, sign, username and token under the fixed act
 * verify_new_phone.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class ChangeNewPhoneRequestInfo extends BaseRequestInfo {

    private String phone_code;
    private String mobile_phone;

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "verify_new_phone");
        map.put("username", getUsername());
        map.put("token", getToken());
        // Both entries are put even when unset; HashMap accepts null, so a missing code or number
        // goes in as a null value.
        map.put("phone_code", getPhone_code());
        map.put("mobile_phone", getMobile_phone());
        return map;
    }
}
