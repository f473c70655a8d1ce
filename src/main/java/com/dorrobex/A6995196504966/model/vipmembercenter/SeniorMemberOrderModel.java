/*
 * One member order as read from the server. Number, status, fee and time are kept as strings, with
 * a tracking link and an optional nested block that holds the goods thumbnail and goods number.
 */
package com.dorrobex.A6995196504966.model.vipmembercenter;

/**
 * One order of my members; order_tracking is "user.php?act=order_tracking&order_id=<id>" or null.
 */
public class SeniorMemberOrderModel {

    private String order_sn;
    private String order_status;
    /**
     * Fee and time stay as server text; parse them before comparing or summing.
     */
    private String total_fee;
    private String order_time;
    private String order_tracking;
    private OrderImage orderImage;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getOrder_tracking() {
        return order_tracking;
    }

    public OrderImage getOrderImage() {
        return orderImage;
    }

    /**
     * May be null.
     */
    public static class OrderImage {

        private String goods_thumb;
        private String goods_sn;

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_sn() {
            return goods_sn;
        }
    }
}
