/*
 * Builds a parameter map of only time, sign and the fixed act get_kefu_account; unlike the user
 * requests here, it sends no username or token.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 客服 IM 账号 for the forgot-password screen (app_login.php act=get_kefu_account).
 */
public class ForgetCenterRequestInfo extends BaseRequestInfo {

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", getTime());
        map.put("sign", getSign());
        map.put("act", "get_kefu_account");
        return map;
    }
}
