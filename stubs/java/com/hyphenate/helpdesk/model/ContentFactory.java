package com.hyphenate.helpdesk.model;

/** Stand-in for the Hyphenate customer-service SDK, which can't be had here: makes visitor and goods cards. */
public final class ContentFactory {
    private ContentFactory() {
    }

    public static VisitorInfo createVisitorInfo(VisitorInfo base) {
        return base != null ? base : new VisitorInfo();
    }

    public static OrderInfo createOrderInfo(OrderInfo base) {
        return base != null ? base : new OrderInfo();
    }
}
