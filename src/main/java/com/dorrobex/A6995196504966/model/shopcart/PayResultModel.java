/*
 * Holds the order-placement result: order number, id, amount and shipping name, all as Strings.
 * Promotion is a separate Serializable item type that no field here references.
 */
package com.dorrobex.A6995196504966.model.shopcart;

import java.io.Serializable;

/**
 * 下单结果 reply (step=done); promotion is parsed item by item.
 */
public class PayResultModel {

    /**
     * order_sn and order_id are the only writable fields, so they can be filled in afterwards;
     * order_sn uses the same key name that FinishiEnterRequestInfo sends.
     */
    private String order_sn;
    private String amount;
    private String shipping_name;
    private String order_id;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getAmount() {
        return amount;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public static class Promotion implements Serializable {

        private String name;
        private String discount;

        public String getName() {
            return name;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
