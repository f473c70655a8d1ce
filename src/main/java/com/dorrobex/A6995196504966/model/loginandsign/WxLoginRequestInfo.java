package com.dorrobex.A6995196504966.model.loginandsign;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录 (app_login.php; act "wxlogin" comes from the caller): the openid of the WeChat account.
 */
public class WxLoginRequestInfo extends BaseRequestInfo {

    /**
     * Comes from WxOpenidModel.getOpenid. There is no getter, so nothing outside this class reads
     * it back.
     */
    private String openid;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", getTime());
        map.put("sign", getSign());
        map.put("act", getAct());
        map.put("openid", openid);
        return map;
    }
}
