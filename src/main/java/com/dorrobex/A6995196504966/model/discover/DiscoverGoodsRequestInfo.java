/*
 * Builds the paging parameters for the goods list calls: time, sign, start and limit only.
 */
package com.dorrobex.A6995196504966.model.discover;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品列表分页 (app_index_getgoods.php / app_index_rexiao.php, no act).
 */
public class DiscoverGoodsRequestInfo extends BaseRequestInfo {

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
        // No act key and no user fields go into the map; start and limit are null if their setters
        // were not called.
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("start", getStart());
        map.put("limit", getLimit());
        return map;
    }
}
