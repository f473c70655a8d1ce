/*
 * One order row as plain mutable strings. Every field has both a getter and a setter, so the
 * object can be filled by a parser or by hand.
 */
package com.dorrobex.A6995196504966.model.myorder;

/**
 * One order of the order lists.
 */
public class MyOrderListModel {

    private String order_id;
    private String order_sn;
    private String order_time;
    /**
     * order_status and shipping_id are string codes, so comparing them means string equality, not
     * numeric checks.
     */
    private String order_status;
    private String shipping_id;
    /**
     * total_fee is text; parse it before any sum.
     */
    private String total_fee;
    /**
     * Each order row carries only a single img.
     */
    private String img;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
