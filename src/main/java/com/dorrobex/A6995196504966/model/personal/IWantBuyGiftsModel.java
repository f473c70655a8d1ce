/*
 * Reply holder with one nested Zj object that carries the amount as a String; zj stays null until
 * something assigns it.
 */
package com.dorrobex.A6995196504966.model.personal;

/**
 * 充值 reply (act=account_deposit).
 */
public class IWantBuyGiftsModel {

    private Zj zj;

    public Zj getZj() {
        return zj;
    }

    public static class Zj {

        private String amount;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
