/*
 * Builds the parameters for the category tree call, which needs only time, sign and the fixed act;
 * no user fields are sent.
 */
package com.dorrobex.A6995196504966.model.cat;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类树 (app_category.php act=cat_tree).
 */
public class CatRequestInfo extends BaseRequestInfo {

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "cat_tree");
        return map;
    }
}
