/*
 * Builds the form fields for fetching the child regions of one parent: time, sign, act and id,
 * with no username or token.
 */
package com.dorrobex.A6995196504966.model.address;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取下级地区 (app_user.php act=get_region); id is the parent region_id, no login.
 */
public class GetAddressBlockRequest extends BaseRequestInfo {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "get_region");
        // An unset id stays null and HttpUtils.post leaves it out, so the request then carries no
        // parent id.
        map.put("id", getId());
        return map;
    }
}
