/*
 * Builds the parameters for one page of the user's account detail, adding start and limit to the
 * inherited time, sign, username and token.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户明细 (app_distribute.php act=account_detail).
 */
public class AccountDetailRequestInfo extends BaseRequestInfo {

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
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "account_detail");
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("start", getStart());
        // The paging values are strings passed through unchanged, so start "0" with limit "10"
        // goes out exactly as those texts.
        map.put("limit", getLimit());
        return map;
    }
}
