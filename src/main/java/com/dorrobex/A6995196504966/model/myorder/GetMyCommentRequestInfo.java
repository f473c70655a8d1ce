/*
 * Builds the parameters for reading the user's comment on one order line. It is keyed by rec_id
 * plus the inherited username and token.
 */
package com.dorrobex.A6995196504966.model.myorder;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看我的评价 (app_user.php act=get_my_comment).
 */
public class GetMyCommentRequestInfo extends BaseRequestInfo {

    private String rec_id;

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "get_my_comment");
        map.put("username", getUsername());
        map.put("token", getToken());
        // rec_id is sent as null if setRec_id was not called.
        map.put("rec_id", getRec_id());
        return map;
    }
}
