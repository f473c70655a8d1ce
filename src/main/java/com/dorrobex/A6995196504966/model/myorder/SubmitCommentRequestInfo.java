/*
 * Builds the parameters for posting a comment on one order line: the inherited time, sign,
 * username and token, plus rec_id, goods_id, rank and comment set on this object.
 */
package com.dorrobex.A6995196504966.model.myorder;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交评价 (app_user.php act=submit_comment).
 */
public class SubmitCommentRequestInfo extends BaseRequestInfo {

    private String rec_id;
    private String goods_id;
    /**
     * rank is a string, so any score must be formatted by the caller before setRank.
     */
    private String rank;
    private String comment;

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "submit_comment");
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("rec_id", getRec_id());
        map.put("goods_id", getGoods_id());
        map.put("rank", getRank());
        // Each of the object's own fields is put as it stands, so unset ones go out as null
        // values; the map holds nine keys in all.
        map.put("comment", getComment());
        return map;
    }
}
