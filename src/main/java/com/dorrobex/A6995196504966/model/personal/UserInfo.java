/*
 * Data holder for a user's account record: identity, session token, phone, avatar paths, level,
 * parent name, balance and two integer activation fields. Only username, tag, token and
 * mobile_phone have setters, so these are the only values callers can update on an instance they
 * already hold; the rest are read-only here.
 */
package com.dorrobex.A6995196504966.model.personal;

/**
 * User record of the login and member-centre replies.
 */
public class UserInfo {

    private String username;
    private String tag;
    private String token;
    private String user_id;
    private String verify;
    private String mobile_phone;
    private String hx_username;
    private String head_img;
    private String head_img_http;
    private String level_name;
    private String parent_name;
    /**
     * money is a String, so any arithmetic needs parsing first; an absent value stays null.
     */
    private String money;
    /**
     * acti_num and acti_status are ints and default to 0 when unassigned, so a real 0 cannot be
     * told apart from a missing value.
     */
    private int acti_num;
    private int acti_status;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVerify() {
        return verify;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getHx_username() {
        return hx_username;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getHead_img_http() {
        return head_img_http;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getMoney() {
        return money;
    }

    public int getActi_num() {
        return acti_num;
    }

    public int getActi_status() {
        return acti_status;
    }
}
