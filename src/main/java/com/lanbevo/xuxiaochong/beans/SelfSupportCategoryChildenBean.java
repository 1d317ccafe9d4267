/*
 * Holds a sub-category's string id, name and image: the parent category's first three fields,
 * without children or adverts.
 */
package com.lanbevo.xuxiaochong.beans;

/** Sub-category of a self-run category. */
public class SelfSupportCategoryChildenBean {
    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
