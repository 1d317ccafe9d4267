// Stand-in for the Baidu map search service (geocoding and POI search; no registry serves it): answers from the query and the device.location setting.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
