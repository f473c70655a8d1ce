/*
 * Holds the checkout reply. The consignee address and order totals are fields of the outer class,
 * while PaymentList, ShippingList, CartGoods, BonusListBean and GiftListBean are item types with
 * no list field here, so each list is built separately from them. Amounts stay Strings throughout.
 */
package com.dorrobex.A6995196504966.model.shopcart;

import java.io.Serializable;

/**
 * 结算 reply (step=checkout); the lists are parsed item by item.
 */
public class BalanceModel {

    /**
     * Neither field has a setter and both stay null until assigned, so check them before use.
     */
    private Consignee consignee;
    private Total total;

    public Consignee getConsignee() {
        return consignee;
    }

    public Total getTotal() {
        return total;
    }

    public static class Consignee {

        private String consignee;
        private String tel;
        private String province_name;
        private String city_name;
        private String district_name;
        private String address;
        /**
         * address_id is the only writable consignee field, so a chosen address id can replace the
         * one from the reply without rebuilding the object.
         */
        private String address_id;

        public String getConsignee() {
            return consignee;
        }

        public String getTel() {
            return tel;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public String getAddress() {
            return address;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }
    }

    public static class Total {

        /**
         * All three totals are Strings: e.g. goods_price "100.00" and shipping_fee "10.00" must be
         * parsed before they can be summed, and amount is read as given, not recomputed here.
         */
        private String goods_price;
        private String shipping_fee;
        private String amount;

        public String getGoods_price() {
            return goods_price;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getAmount() {
            return amount;
        }
    }

    public static class PaymentList {

        private String pay_id;
        private String pay_name;

        public String getPay_id() {
            return pay_id;
        }

        public String getPay_name() {
            return pay_name;
        }
    }

    public static class ShippingList {

        private String shipping_id;
        private String shipping_name;

        public String getShipping_id() {
            return shipping_id;
        }

        public String getShipping_name() {
            return shipping_name;
        }
    }

    public static class CartGoods {

        private String goods_name;
        private String goods_number;
        private String goods_price;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getGoods_price() {
            return goods_price;
        }
    }

    public static class BonusListBean {

        private String bonus_id;
        private String type_name;
        /**
         * type_money is the bonus value as a String, so parse it before subtracting it from a
         * total.
         */
        private String type_money;

        public String getBonus_id() {
            return bonus_id;
        }

        public String getType_name() {
            return type_name;
        }

        public String getType_money() {
            return type_money;
        }
    }

    /**
     * GiftListBean is the only item type here that is Serializable, so gifts can be written out
     * whole while the other items cannot; every field is a String, so nothing more is needed to
     * serialise it.
     */
    public static class GiftListBean implements Serializable {

        private String gift_id;
        private String gift_name;
        /**
         * number is a String count, and gift_id is writable so the chosen gift can be changed
         * locally.
         */
        private String number;

        public String getGift_id() {
            return gift_id;
        }

        public void setGift_id(String gift_id) {
            this.gift_id = gift_id;
        }

        public String getGift_name() {
            return gift_name;
        }

        public String getNumber() {
            return number;
        }
    }
}
