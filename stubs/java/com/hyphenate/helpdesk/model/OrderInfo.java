package com.hyphenate.helpdesk.model;

/**
 * Stand-in for the Hyphenate customer-service SDK, which can't be had here: a goods card sent with
 * a message. Only its title is kept; nothing here reads the price, image or link.
 */
public class OrderInfo {
    private String title;

    public OrderInfo title(String title) {
        this.title = title;
        return this;
    }

    public OrderInfo price(String price) {
        return this;
    }

    public OrderInfo imageUrl(String imageUrl) {
        return this;
    }

    public OrderInfo itemUrl(String itemUrl) {
        return this;
    }

    public String getTitle() {
        return title;
    }
}
