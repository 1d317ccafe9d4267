/*
 * Describes one category: a string id, name and image, plus its sub-categories and adverts as
 * lists. Either list is null when its key is missing, and the getters return the bean's own lists
 * rather than copies.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Self-run goods category with its children and adverts (goods/category). */
public class SelfSupportCategoryBean {
    private String id;
    private String name;
    private String image;
    private ArrayList<SelfSupportCategoryChildenBean> children;
    private ArrayList<ADBean> ad;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<SelfSupportCategoryChildenBean> getChildren() {
        return children;
    }

    public ArrayList<ADBean> getAd() {
        return ad;
    }
}
