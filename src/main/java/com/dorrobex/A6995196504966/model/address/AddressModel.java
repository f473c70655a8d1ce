/*
 * Holds one delivery address as the address list reply sends it: ids for the address and each
 * region level, consignee, phone, province, city and district names, street, postcode and a
 * default flag. Gson fills the keyed fields by name, while is_check is local state that starts
 * false on each parse. Setters exist only for the id, the default flag and the check state, so the
 * list screen can change those in place.
 */
package com.dorrobex.A6995196504966.model.address;

/**
 * 收货地址 (one item of act=address_list); is_check is local state of the address list.
 */
public class AddressModel {

    private String address_id;
    private String consignee;
    private String tel;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Each region level has both an id and a display name; the name fields above are what the user
     * sees.
     */
    private String province_id;
    private String city_id;
    private String district_id;
    private String zipcode;
    /**
     * Kept as the string the server sends, so compare it as text rather than as a boolean.
     */
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTel() {
        return tel;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    /**
     * Not sent in the reply, so every parsed address starts unchecked; Gson fills it only if a
     * reply carries an is_check key.
     */
    private boolean is_check;

    public boolean is_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
