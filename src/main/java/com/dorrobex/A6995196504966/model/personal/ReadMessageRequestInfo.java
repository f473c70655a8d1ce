/*
 * Pages through messages: callers set start and limit, and getURLParams sends them with the
 * inherited time, sign, username and token under act read_message.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 已读消息 (app_user.php act=read_message).
 */
public class ReadMessageRequestInfo extends BaseRequestInfo {

    /**
     * The paging values are kept as Strings and sent verbatim; nothing here checks that they are
     * numeric or non-null.
     */
    private String start;
    private String limit;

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

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        // Reads time and sign through the inherited getters, not the raw fields.
        map.put("time", getTime());
        map.put("sign", getSign());
        map.put("act", "read_message");
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("start", getStart());
        map.put("limit", getLimit());
        return map;
    }
}
