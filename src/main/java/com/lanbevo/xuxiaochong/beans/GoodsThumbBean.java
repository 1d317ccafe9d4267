package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;

/** Goods picture in its sizes; paths as the server gives them. */
public class GoodsThumbBean implements Serializable {
    private String url;
    private String small;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }
}
