/*
 * Carries one feedback text and turns it into request parameters: getURLParams pairs info with the
 * inherited time, sign, username and token, and fixes act to add_suggest.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交意见反馈 (app_user.php act=add_suggest).
 */
public class ContactPostRequestInfo extends BaseRequestInfo {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "add_suggest");
        map.put("username", getUsername());
        map.put("token", getToken());
        // info is passed through untouched; if setInfo was never called, the value put here is
        // null.
        map.put("info", getInfo());
        return map;
    }
}
