/*
 * Holds a related item's name, its two prices as strings, and its picture. Unlike SuggestBean it
 * has no goods id, so this bean alone cannot route a tap by id.
 */
package com.lanbevo.xuxiaochong.beans;

/** Goods related to a goods detail. */
public class RelatedGoodsBean {
    private String name;
    private String shop_price;
    private String market_price;
    private GoodsThumbBean img;

    public String getName() {
        return name;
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
