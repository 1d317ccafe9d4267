// Stand-in for the Baidu location SDK (the device's position; no registry serves it): lets the app's code run.
package com.baidu.location;

/**
 * One position fix. The position comes from the system property "device.location"
 * ("lat,lon,province,city,district,street,streetNumber"), with a plain default.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    private static final String DEFAULT = "30.2741,120.1551,浙江省,杭州市,西湖区,文三路,100号";

    private final double latitude;
    private final double longitude;
    private final String province, city, district, street, streetNumber;
    private String coorType = "gcj02";

    private BDLocation(String[] p) {
        latitude = Double.parseDouble(p[0].trim());
        longitude = Double.parseDouble(p[1].trim());
        province = p[2];
        city = p[3];
        district = p[4];
        street = p[5];
        streetNumber = p[6];
    }

    public static BDLocation fromSetting() {
        String[] p = System.getProperty("device.location", DEFAULT).split(",", -1);
        return new BDLocation(p.length == 7 ? p : DEFAULT.split(","));
    }

    void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 30f;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return TypeGpsLocation;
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

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
