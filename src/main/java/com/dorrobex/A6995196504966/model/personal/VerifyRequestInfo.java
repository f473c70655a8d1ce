/*
 * Holds the phone verification code the user entered, and getURLParams sends it with the inherited
 * time, sign, username and token under act check_verify_code.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证手机验证码 (app_user.php act=check_verify_code).
 */
public class VerifyRequestInfo extends BaseRequestInfo {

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
        map.put("act", "check_verify_code");
        map.put("username", getUsername());
        map.put("token", getToken());
        // The code goes out exactly as set, and is null if setCode was not called.
        map.put("code", getCode());
        return map;
    }
}
