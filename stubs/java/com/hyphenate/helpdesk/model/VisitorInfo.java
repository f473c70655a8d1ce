package com.hyphenate.helpdesk.model;

/** Stand-in for the Hyphenate customer-service SDK, which can't be had here: visitor details shown to the service. */
public class VisitorInfo {
    private String nickName;
    private String phone;

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public VisitorInfo phone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }
}
