/*
 * Carries one address split into province, city, district, street and detail parts, plus
 * consignee, mobile, the default_address value and a location. Being Serializable lets it travel
 * in an Intent extra or a Bundle.
 */
package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;

/** One delivery address of the user. */
public class AddressBean implements Serializable {
    private int id;
    private String consignee;
    private String mobile;
    private String province_name;
    private String city_name;
    private String district_name;
    private String street_name;
    private String address;
    private int default_address;
    /**
     * Serializing this bean also serializes the location. If LocationBean is not Serializable,
     * that fails with NotSerializableException whenever location is non-null.
     */
    private LocationBean location;

    public int getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getStreet_name() {
        return street_name;
    }

    public String getAddress() {
        return address;
    }

    public int getDefault_address() {
        return default_address;
    }

    public LocationBean getLocation() {
        return location;
    }
}
