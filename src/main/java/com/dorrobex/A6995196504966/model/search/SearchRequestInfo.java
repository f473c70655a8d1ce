/*
 * Builds a keyword search request; it sets no act or step key, and sends only time, sign and the
 * keywords.
 */
package com.dorrobex.A6995196504966.model.search;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索 (app_search.php, no act).
 */
public class SearchRequestInfo extends BaseRequestInfo {

    private String keywords;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        // keywords are stored exactly as set, with no trimming or encoding here.
        map.put("keywords", getKeywords());
        return map;
    }
}
