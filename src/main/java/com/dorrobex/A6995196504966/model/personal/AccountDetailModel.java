/*
 * One account detail line as four read-only strings: change_time, type, user_money and
 * short_change_desc.
 */
package com.dorrobex.A6995196504966.model.personal;

/**
 * One line of the account detail.
 */
public class AccountDetailModel {

    private String change_time;
    private String type;
    /**
     * user_money is text; parse it before summing lines.
     */
    private String user_money;
    private String short_change_desc;

    public String getChange_time() {
        return change_time;
    }

    public String getType() {
        return type;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getShort_change_desc() {
        return short_change_desc;
    }
}
