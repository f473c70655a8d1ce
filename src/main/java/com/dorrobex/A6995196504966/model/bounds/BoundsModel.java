/*
 * Describes one coupon of the user's red-packet list as read-only values. The outer class has no
 * fields of its own; it only groups the nested ErrmsgBean type, whose fields have getters and no
 * setters.
 */
package com.dorrobex.A6995196504966.model.bounds;

/**
 * 我的红包 reply.
 */
public class BoundsModel {

    /**
     * One coupon; status 0-3, order_id "0" or empty while unused.
     */
    public static class ErrmsgBean {

        /**
         * Primitive int, so it reads 0 rather than null when no value was ever set.
         */
        private int status;
        private String min_goods_amount;
        private String type_money;
        private String type_name;
        private String use_startdate;
        private String use_enddate;
        private String order_id;
        private String desc;

        public int getStatus() {
            return status;
        }

        public String getMin_goods_amount() {
            return min_goods_amount;
        }

        public String getType_money() {
            return type_money;
        }

        public String getType_name() {
            return type_name;
        }

        public String getUse_startdate() {
            return use_startdate;
        }

        public String getUse_enddate() {
            return use_enddate;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getDesc() {
            return desc;
        }
    }
}
