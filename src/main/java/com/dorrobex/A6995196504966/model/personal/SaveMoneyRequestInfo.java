/*
 * Builds the parameters for the saved-money earnings query: only the inherited time, sign,
 * username and token plus the fixed act save_money, with no fields of its own.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 省钱收益 (app_user.php act=save_money).
 */
public class SaveMoneyRequestInfo extends BaseRequestInfo {

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", getTime());
        map.put("sign", getSign());
        map.put("act", "save_money");
        map.put("username", getUsername());
        map.put("token", getToken());
        return map;
    }
}
