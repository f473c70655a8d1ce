/*
 * Holds one withdrawal entry as Strings plus one boolean UI flag; only choise can be changed,
 * which lets a list toggle a row without touching the record data.
 */
package com.dorrobex.A6995196504966.model.personal;

/**
 * One withdrawal record; choise is local (row unfolded).
 */
public class WithDrawRecordModel {

    private String add_time;
    private String type;
    private String pay_status;
    private String amount;
    private String short_admin_note;
    private String user_note;
    /**
     * choise starts false, so every record begins folded until setChoise(true) is called.
     */
    private boolean choise;

    public String getAdd_time() {
        return add_time;
    }

    public String getType() {
        return type;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getAmount() {
        return amount;
    }

    public String getShort_admin_note() {
        return short_admin_note;
    }

    public String getUser_note() {
        return user_note;
    }

    public boolean getChoise() {
        return choise;
    }

    public void setChoise(boolean choise) {
        this.choise = choise;
    }
}
