/*
 * Builds login parameters from the inherited time, sign, act and username plus the password held
 * here.
 */
package com.dorrobex.A6995196504966.model.loginandsign;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录 (app_login.php; act "login" comes from the caller).
 */
public class LoginRequestInfo extends BaseRequestInfo {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", getTime());
        map.put("sign", getSign());
        // act comes from the inherited getter rather than being fixed, so the caller must set it
        // before asking for the map.
        map.put("act", getAct());
        map.put("username", getUsername());
        map.put("password", getPassword());
        return map;
    }
}
