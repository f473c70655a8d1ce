/*
 * One collected goods item as shown in a list. It carries name, price, sales count and a thumbnail
 * address, all as server strings that are read-only after parsing.
 */
package com.dorrobex.A6995196504966.model.shoucang;

/**
 * 收藏商品 reply items.
 */
public class ShoucangGoodsModel {

    public static class ErrmsgBean {

        private String goods_name;
        private String shop_price;
        private String sales_count;
        private String goods_thumb_http;

        public String getGoods_name() {
            return goods_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getSales_count() {
            return sales_count;
        }

        public String getGoods_thumb_http() {
            return goods_thumb_http;
        }
    }
}
