/*
 * Plain holder of one feedback entry with its creation time, text and reply; only info can be set,
 * and the other two are read-only here.
 */
package com.dorrobex.A6995196504966.model.personal;

/**
 * One feedback of mine; feedback is null until answered.
 */
public class SuggestModel {

    private String create_time;
    private String info;
    private String feedback;

    public String getCreate_time() {
        return create_time;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getFeedback() {
        return feedback;
    }
}
