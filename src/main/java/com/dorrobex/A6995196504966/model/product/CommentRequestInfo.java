/*
 * Requests one page of a goods item's reviews: id, start and limit go out with the inherited time
 * and sign under act comment_list.
 */
package com.dorrobex.A6995196504966.model.product;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品评价 (app_goods.php act=comment_list).
 */
public class CommentRequestInfo extends BaseRequestInfo {

    /**
     * All three fields are Strings sent verbatim; any left unset become null values.
     */
    private String id;
    private String start;
    private String limit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "comment_list");
        // No username or token is put in the map, so the review list is requested without any user
        // identity.
        map.put("id", getId());
        map.put("start", getStart());
        map.put("limit", getLimit());
        return map;
    }
}
