/*
 * Holds a recommended goods' numeric id, name, brief text, shop and market price texts, and
 * picture.
 */
package com.lanbevo.xuxiaochong.beans;

/** Recommended goods of the home page. */
public class GoodsBean {
    /**
     * Reads 0 when unset.
     */
    private int id;
    private String name;
    private String brief;
    private String shop_price;
    private String market_price;
    private GoodsThumbBean img;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public GoodsThumbBean getImg() {
        return img;
    }
}
