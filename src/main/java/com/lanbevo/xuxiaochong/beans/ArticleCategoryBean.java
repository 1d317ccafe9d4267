/*
 * Id and name of one news category. Unlike the other beans here, both fields have setters, so it
 * can be built or changed in code.
 */
package com.lanbevo.xuxiaochong.beans;

/** News category (article/category). */
public class ArticleCategoryBean {
    private int cat_id;
    private String cat_name;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
