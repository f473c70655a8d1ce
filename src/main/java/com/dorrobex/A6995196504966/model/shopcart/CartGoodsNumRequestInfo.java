/*
 * Changes a cart line's quantity: rec_id names the line and goods_number the new count, and
 * getURLParams sends both with the inherited time, sign, username and token under step
 * update_cart.
 */
package com.dorrobex.A6995196504966.model.shopcart;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改购物车商品数量 (app_flow.php step=update_cart).
 */
public class CartGoodsNumRequestInfo extends BaseRequestInfo {

    private String rec_id;
    /**
     * goods_number is a String sent verbatim, e.g. "3" for three; nothing here checks that it is
     * positive or numeric.
     */
    private String goods_number;

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("step", "update_cart");
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("rec_id", getRec_id());
        map.put("goods_number", getGoods_number());
        return map;
    }
}
