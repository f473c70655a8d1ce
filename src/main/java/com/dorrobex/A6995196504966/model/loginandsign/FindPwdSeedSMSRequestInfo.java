/*
 * Builds the parameters that ask for a password-reset code to be sent. It sends only time, sign,
 * the fixed act and the inherited username.
 */
package com.dorrobex.A6995196504966.model.loginandsign;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码: send the SMS code (app_user.php act=send_find_pwd_code), no login.
 */
public class FindPwdSeedSMSRequestInfo extends BaseRequestInfo {

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "send_find_pwd_code");
        map.put("username", getUsername());
        return map;
    }
}
