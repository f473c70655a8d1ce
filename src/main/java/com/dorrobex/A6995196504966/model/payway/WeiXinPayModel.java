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
        private String total;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getTotal() {
            return total;
        }
    }

    public static class PayConfig {

        private PayData pay_data;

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
