package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;

/** Shop promotion (name, and type such as price_reduction / price_discount). */
public class FavourableBean implements Serializable {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
