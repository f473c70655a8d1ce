/*
 * A read-only holder for the four strings nicheng, invite_code, url and img, with getters only.
 */
package com.dorrobex.A6995196504966.model.mypromotion;

/**
 * 我的推广 reply (img is relative).
 */
public class PromotionModel {

    private String nicheng;
    private String invite_code;
    private String url;
    private String img;

    public String getNicheng() {
        return nicheng;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
