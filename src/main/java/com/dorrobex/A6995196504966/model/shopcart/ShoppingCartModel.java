/*
 * Holds the cart reply's totals and defines the row type for each cart item. Every server value
 * stays a string. After parsing, only a row's id, quantity and local tick state can change.
 */
package com.dorrobex.A6995196504966.model.shopcart;

/**
 * 购物车 reply (step=cart); goods_list may be "[]" text, so it is parsed item by item.
 */
public class ShoppingCartModel {

    /**
     * Summary of the whole cart, kept as the server's text; any sum or comparison needs parsing
     * first.
     */
    private Total total;

    public Total getTotal() {
        return total;
    }

    public static class Total {

        private String goods_price;
        private String total_number;

        public String getGoods_price() {
            return goods_price;
        }

        public String getTotal_number() {
            return total_number;
        }
    }

    /**
     * One cart row; checked is local (row ticked).
     */
    public static class GoodsList {

        private String rec_id;
        private String goods_thumb;
        private String goods_name;
        private String goods_attr;
        private String suppliers_name;
        private String goods_price;
        private String goods_number;

        public String getRec_id() {
            return rec_id;
        }

        /**
         * rec_id is one of the few values that can be reassigned after parsing; the others besides
         * quantity and checked are read-only.
         */
        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public String getSuppliers_name() {
            return suppliers_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_number() {
            return goods_number;
        }

        /**
         * The quantity is kept as text, so callers parse it before doing arithmetic and write it
         * back as a string.
         */
        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        /**
         * Defaults to false, so every freshly built row starts unticked until setChecked is
         * called.
         */
        private boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
