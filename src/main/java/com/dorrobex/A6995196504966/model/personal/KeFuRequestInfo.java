/*
 * Builds the parameters for an account lookup with only time, sign and act, all read through
 * getters. No username or token is sent.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取环信客服帐号信息
 */
public class KeFuRequestInfo extends BaseRequestInfo {

    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", getTime());
        map.put("sign", getSign());
        map.put("act", getAct());
        return map;
    }
}
