/*
 * Holds one goods entry of a category listing. The outer class has no fields and only groups the
 * nested CatGoods type.
 */
package com.dorrobex.A6995196504966.model.cat;

/**
 * 分类商品 reply.
 */
public class CatGoodsModel {

    public static class CatGoods {

        private String goods_id;
        private String goods_thumb;
        private String goods_name;
        /**
         * Price, sales count and stock arrive as strings, so callers must parse them before doing
         * any arithmetic.
         */
        private String shop_price;
        private String sales_count;
        private String goods_number;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getSales_count() {
            return sales_count;
        }

        public String getGoods_number() {
            return goods_number;
        }
    }
}
