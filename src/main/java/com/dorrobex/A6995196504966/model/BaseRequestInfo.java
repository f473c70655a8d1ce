/*
 * Keeps the time and sign that the server checks as static fields and copies them into each new
 * request object. The static initializer fills them at class load, and every constructor renews
 * them, so each request built carries a fresh pair. The base getURLParams sends only this object's
 * own copied time and sign; subclasses override it to add act and their own fields.
 */
package com.dorrobex.A6995196504966.model;

import com.dorrobex.A6995196504966.utils.MD5Util;
import com.dorrobex.A6995196504966.utils.SetDateUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every request: the shared time and sign (renewed each time a request is made) and the
 * fields that most requests send.
 */
public class BaseRequestInfo {

    /**
     * Shared by all requests; subclasses that read these statics get the pair from the latest
     * renew, which is newer than this object's copy when another request was built after it.
     */
    public static String Time;
    public static String Sign;

    static {
        renew();
    }

    private String time;
    private String sign;
    private String username;
    private String token;
    private String act;
    private String order_id;

    public BaseRequestInfo() {
        renew();
        // Copies taken right after renew, so this object's pair stays fixed even when later
        // requests renew the statics.
        time = Time;
        sign = Sign;
    }

    /** Time from the clock, sign from the time, as the server checks them. */
    public static synchronized void renew() {
        String now = SetDateUtils.getTime(System.currentTimeMillis());
        // now must be all digits for parseLong. The time value is multiplied by 4, turned back
        // into text and given a fixed suffix before MD5 hashing; e.g. a time of 100 hashes "400"
        // followed by that suffix.
        Sign = MD5Util.stringToMD5(String.valueOf(Long.parseLong(now) * 4) + "SIGN_SALT_PLACEHOLDER");
        Time = now;
    }

    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", getTime());
        map.put("sign", getSign());
        return map;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
