/*
 * Builds the parameters for one page of the user's orders: the inherited time, sign, act, username
 * and token, plus start, limit, type and keyword from this object.
 */
package com.dorrobex.A6995196504966.model.myorder;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单列表 (app_user.php; act "async_order_list" comes from the caller).
 */
public class MyOrderRequestInfo extends BaseRequestInfo {

    private String start;
    private String limit;
    private String type;
    private String keyword;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", getTime());
        map.put("sign", getSign());
        // act comes from the inherited getter, so the caller sets it on this object before asking
        // for the map.
        map.put("act", getAct());
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("start", getStart());
        map.put("limit", getLimit());
        map.put("type", getType());
        // type and keyword are always put, as null when unset, so the map always holds all nine
        // keys.
        map.put("keyword", getKeyword());
        return map;
    }
}
