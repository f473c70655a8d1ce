/*
 * The outer type only namespaces Total, the String totals that come back after shipping is chosen.
 */
package com.dorrobex.A6995196504966.model.shopcart;

/**
 * 选择配送 reply.
 */
public class SelectShippingModel {

    public static class Total {

        private String goods_price;
        private String shipping_fee;
        /**
         * bonus is the only writable total, so a deduction can be set locally; amount is not
         * recalculated when bonus changes.
         */
        private String bonus;
        private String amount;

        public String getGoods_price() {
            return goods_price;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getAmount() {
            return amount;
        }
    }
}
