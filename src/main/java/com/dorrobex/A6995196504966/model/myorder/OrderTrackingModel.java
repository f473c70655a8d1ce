/*
 * Holds tracking data for a shipment: shipping_name, invoice_no, post_url and a list of TrackInfo
 * steps.
 */
package com.dorrobex.A6995196504966.model.myorder;

import java.util.List;

/**
 * 物流跟踪 reply; track_info is parsed item by item.
 */
public class OrderTrackingModel {

    private String shipping_name;
    private String invoice_no;
    /**
     * post_url is a plain string and is not parsed as a URL here.
     */
    private String post_url;
    /**
     * track_info stays null until it is filled, so callers should check it before iterating.
     */
    private List<TrackInfo> track_info;

    public String getShipping_name() {
        return shipping_name;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public String getPost_url() {
        return post_url;
    }

    public List<TrackInfo> getTrack_info() {
        return track_info;
    }

    /**
     * One tracking step (keys are capitalised).
     */
    public static class TrackInfo {

        private String AcceptStation;
        private String AcceptTime;

        public String getAcceptStation() {
            return AcceptStation;
        }

        public String getAcceptTime() {
            return AcceptTime;
        }
    }
}
