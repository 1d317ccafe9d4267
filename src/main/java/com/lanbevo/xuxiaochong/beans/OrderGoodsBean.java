/*
 * Carries one goods line: name, count, subtotal and picture. Unlike the answer beans it has
 * setters, so code can build or change a line as well as read one. Being Serializable lets lines
 * travel in a Bundle, provided img is serializable or null.
 */
package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;

/** Goods line shown in order and refund lists. */
public class OrderGoodsBean implements Serializable {
    private String name;
    private int goods_number;
    private String subtotal;
    private GoodsThumbBean img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public GoodsThumbBean getImg() {
        return img;
    }

    public void setImg(GoodsThumbBean img) {
        this.img = img;
    }
}
