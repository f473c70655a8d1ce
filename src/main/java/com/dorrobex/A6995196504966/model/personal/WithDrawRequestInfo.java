/*
 * Request holder for a withdrawal. It stores amount, mobile code, real name, bank name, bank
 * account and note as strings, and getURLParams sends them with the inherited time, sign, username
 * and token under act act_account.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class WithDrawRequestInfo extends BaseRequestInfo{

    /**
     * amount is a string, so no numeric or range check happens here and it is sent as given.
     */
    private String amount;
    private String mobile_code;
    private String real_name;
    private String bank_name;
    private String bank_account;
    private String user_note;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMobile_code() {
        return mobile_code;
    }

    public void setMobile_code(String mobile_code) {
        this.mobile_code = mobile_code;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getUser_note() {
        return user_note;
    }

    public void setUser_note(String user_note) {
        this.user_note = user_note;
    }

    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("username", getUsername());
        map.put("token", getToken());
        map.put("act", "act_account");
        // surplus_type is always 1 for this request and has no setter.
        map.put("surplus_type", "1");
        map.put("amount", getAmount());
        map.put("mobile_code", getMobile_code());
        map.put("real_name", getReal_name());
        map.put("bank_name", getBank_name());
        map.put("bank_account", getBank_account());
        // Every field is put even if unset; HashMap accepts null, so an empty note goes in as a
        // null value.
        map.put("user_note", getUser_note());
        return map;
    }

}
