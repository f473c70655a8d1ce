/*
 * Builds the parameters for the password-reset check: the inherited username plus the SMS code set
 * through setCode, together with time and sign.
 */
package com.dorrobex.A6995196504966.model.loginandsign;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码: check the SMS code, the server sends the new password (app_login.php act=forget_password).
 */
public class ForgetPasswordRequestInfo extends BaseRequestInfo {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "forget_password");
        map.put("username", getUsername());
        // Sends null when setCode was not called first.
        map.put("code", getCode());
        return map;
    }
}
