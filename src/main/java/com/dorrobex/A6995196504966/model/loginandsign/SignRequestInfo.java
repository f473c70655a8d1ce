/*
 * Builds the registration parameters. Unlike the other requests, it sends an action key instead of
 * act and mobile_phone instead of username. All five of its own fields are plain strings set by
 * the caller and copied into the map as they are.
 */
package com.dorrobex.A6995196504966.model.loginandsign;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册 (app_login.php; action "register" comes from the caller).
 */
public class SignRequestInfo extends BaseRequestInfo {

    private String action;
    private String mobile_phone;
    private String password;
    private String code;
    private String invitecode;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        // The key here is action, not act; its value comes only from setAction.
        map.put("action", getAction());
        map.put("mobile_phone", getMobile_phone());
        map.put("password", getPassword());
        map.put("code", getCode());
        // invitecode is put even when unset, as a null value.
        map.put("invitecode", getInvitecode());
        return map;
    }
}
