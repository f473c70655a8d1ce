/*
 * Holds the reply for paying an order by WeChat: the order's serial number and a PayInfo with an
 * error code and the PayData the WeChat pay request needs. WeiXinPayModel reuses PayData, so
 * changes to it affect both payment replies.
 */
package com.dorrobex.A6995196504966.model.payway;

/**
 * 订单微信支付 reply (step=pay_order_new).
 */
public class WXOrderPayModel {

    private Order order;
    private PayInfo pay_info;

    public Order getOrder() {
        return order;
    }

    public PayInfo getPay_info() {
        return pay_info;
    }

    public static class Order {

        private String order_sn;

        public String getOrder_sn() {
            return order_sn;
        }

        /**
         * order_sn is the only settable field in this file.
         */
        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }
    }

    /**
     * err_code 1 = the order cannot be paid.
     */
    public static class PayInfo {

        /**
         * Primitive int, so a missing err_code reads as 0, the same as an explicit 0.
         */
        private int err_code;
        /**
         * pay_data stays null when the reply carries none.
         */
        private PayData pay_data;

        public int getErr_code() {
            return err_code;
        }

        public PayData getPay_data() {
            return pay_data;
        }

        /**
         * Arguments of the WeChat pay request.
         */
        public static class PayData {

            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * timestamp is kept as a string, not a number.
             */
            private String timestamp;
            private String paysign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getPaysign() {
                return paysign;
            }
        }
    }
}
