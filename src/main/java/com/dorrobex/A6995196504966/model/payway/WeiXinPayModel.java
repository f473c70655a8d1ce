/*
 * Holds the reply for a WeChat top-up: the top-up order's serial number and total, and a PayConfig
 * wrapping the same PayData type used for order payments.
 */
package com.dorrobex.A6995196504966.model.payway;

/**
 * 充值微信支付 reply.
 */
public class WeiXinPayModel {

    private Order order;
    private PayConfig pay_config;

    public Order getOrder() {
        return order;
    }

    public PayConfig getPay_config() {
        return pay_config;
    }

    public static class Order {

        private String order_sn;
        /**
         * total is a string; parse it before comparing it with the requested amount.
         */
        private String total;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getTotal() {
            return total;
        }
    }

    public static class PayConfig {

        /** Arguments of the WeChat pay request, as in an order payment. */
        private WXOrderPayModel.PayInfo.PayData pay_data;

        public WXOrderPayModel.PayInfo.PayData getPay_data() {
            return pay_data;
        }
    }
}
