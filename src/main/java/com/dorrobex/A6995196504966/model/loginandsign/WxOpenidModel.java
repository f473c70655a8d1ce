package com.dorrobex.A6995196504966.model.loginandsign;

/**
 * WeChat sign-in service's answer to a login code: the openid of the WeChat account, with which
 * the app logs in on the shop server.
 */
public class WxOpenidModel {

    /**
     * Null if the reply has no openid; check it before building WxLoginRequestInfo.
     */
    private String openid;

    public String getOpenid() {
        return openid;
    }
}
