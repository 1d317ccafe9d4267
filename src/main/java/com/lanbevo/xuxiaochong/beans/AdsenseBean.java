package com.lanbevo.xuxiaochong.beans;

/** One advert of a home page ad group. */
public class AdsenseBean {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
