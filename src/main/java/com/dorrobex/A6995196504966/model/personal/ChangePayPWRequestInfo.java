/*
 * Builds the parameter map for the change-payment-password call: callers set the old and new
 * password, then getURLParams combines them with the inherited time, sign, username and token
 * under act edit_pay_password.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改支付密码 (app_distribute.php act=edit_pay_password).
 */
public class ChangePayPWRequestInfo extends BaseRequestInfo {

    private String old_password;
    private String new_password;

    public String getOld_password() {
        return old_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "edit_pay_password");
        map.put("username", getUsername());
        map.put("token", getToken());
        // Both passwords go in exactly as the setters received them; a password that was never set
        // becomes a null value in the map, which HashMap permits.
        map.put("old_password", getOld_password());
        map.put("new_password", getNew_password());
        return map;
    }
}
