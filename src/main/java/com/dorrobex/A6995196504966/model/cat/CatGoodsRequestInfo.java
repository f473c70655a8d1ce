/*
 * Builds the query parameters for one page of goods in a category: the category id plus start and
 * limit, with the inherited time and sign but no username or token.
 */
package com.dorrobex.A6995196504966.model.cat;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类下的商品 (app_category.php act=cat_goods).
 */
public class CatGoodsRequestInfo extends BaseRequestInfo {

    private String cat_id;
    private String start;
    private String limit;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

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
        // Uses the inherited Time and Sign fields directly rather than calling getTime and
        // getSign.
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "cat_goods");
        map.put("cat_id", getCat_id());
        map.put("start", getStart());
        map.put("limit", getLimit());
        return map;
    }
}
