/*
 * Image, caption text and link url of one category advert, read-only through getters.
 */
package com.lanbevo.xuxiaochong.beans;

/** Advert of a self-run category. */
public class ADBean {
    private String image;
    private String text;
    private String url;

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
