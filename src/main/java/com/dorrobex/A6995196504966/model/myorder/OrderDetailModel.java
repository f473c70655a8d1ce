/*
 * Holds an order's detail reply in two nested types: GoodsList for each goods line and Order for
 * the order head. The outer class holds no fields itself, so each part is read into its own type.
 * Money and count values are strings throughout.
 */
package com.dorrobex.A6995196504966.model.myorder;

/**
 * 订单详情 reply (goods_list and order are parsed one by one).
 */
public class OrderDetailModel {

    /**
     * One goods of the order.
     */
    public static class GoodsList {

        /**
         * rec_id and goods_id are the only settable fields here. They match the rec_id and
         * goods_id keys that SubmitCommentRequestInfo sends.
         */
        private String rec_id;
        private String goods_id;
        private String goods_thumb;
        private String goods_name;
        /**
         * goods_price, goods_number and subtotal are strings. Nothing here checks that subtotal
         * equals price times count, for example "10.00" times "2" against "20.00".
         */
        private String goods_price;
        private String goods_number;
        private String subtotal;
        /**
         * goods_attr is a single string, not a list.
         */
        private String goods_attr;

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

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public String getGoods_attr() {
            return goods_attr;
        }
    }

    /**
     * Order head; order_status, pay_status and shipping_status are codes.
     */
    public static class Order {

        private String order_status;
        private String pay_status;
        private String shipping_status;
        /**
         * shipping_time is a string separate from shipping_status; nothing here converts it to a
         * date.
         */
        private String shipping_time;
        private String order_sn;
        /**
         * total_fee sits next to formated_order_amount; the two are separate strings, and nothing
         * here ties one to the other.
         */
        private String total_fee;
        private String formated_add_time;
        private String consignee;
        private String address;
        private String tel;
        /**
         * best_time is a free string with no parsing here.
         */
        private String best_time;
        private String pay_name;
        private String formated_shipping_fee;
        private String formated_bonus;
        private String formated_order_amount;
        private String formated_surplus;
        /**
         * Every Order field is read-only: there are no setters.
         */
        private String shipping_name;

        public String getOrder_status() {
            return order_status;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getShipping_status() {
            return shipping_status;
        }

        public String getShipping_time() {
            return shipping_time;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getFormated_add_time() {
            return formated_add_time;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public String getBest_time() {
            return best_time;
        }

        public String getPay_name() {
            return pay_name;
        }

        public String getFormated_shipping_fee() {
            return formated_shipping_fee;
        }

        public String getFormated_bonus() {
            return formated_bonus;
        }

        public String getFormated_order_amount() {
            return formated_order_amount;
        }

        public String getFormated_surplus() {
            return formated_surplus;
        }

        public String getShipping_name() {
            return shipping_name;
        }
    }
}
