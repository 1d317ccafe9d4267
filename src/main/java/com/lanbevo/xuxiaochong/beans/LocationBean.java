/*
 * A Serializable holder of latitude and longitude as strings. They must be parsed to numbers
 * before any distance math.
 */
package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;

/** Map position as decimal text. */
public class LocationBean implements Serializable {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
