/*
 * Request holder for resetting the payment password by phone code. It stores mobile_code and
 * new_password and sends them with the inherited time, sign, username and token under act
 * edit_pay_password_phone_next.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class ResetPayPWRequestInfo extends BaseRequestInfo {
    private String mobile_code;

    private String new_password;
    public String getMobile_code() {
        return mobile_code;
    }

    public void setMobile_code(String mobile_code) {
        this.mobile_code = mobile_code;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }


    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("username", getUsername());
        map.put("token", getToken());
        // The new password goes into the map as given, with no check or transformation in this
        // class.
        map.put("new_password", getNew_password());
        map.put("mobile_code", getMobile_code());
        map.put("act", "edit_pay_password_phone_next");
        return map;
    }
}
