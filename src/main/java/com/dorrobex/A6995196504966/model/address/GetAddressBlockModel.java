package com.dorrobex.A6995196504966.model.address;

/**
 * 地区 (one level of the region picker).
 */
public class GetAddressBlockModel {

    /**
     * region_id is the value to send as id to get the next level down.
     */
    private String region_id;
    private String region_name;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }
}
