/*
 * Holds one listed goods item: goods_id as a String, the name, both prices as strings, and its
 * picture. OrderDetailBean's goods lines use an int goods_id, so an id moving between the two
 * needs a conversion.
 */
package com.lanbevo.xuxiaochong.beans;

/** Goods of the goods lists (suggested, searched, collected, shop goods). */
public class SuggestBean {
    private String goods_id;
    private String name;
    private String shop_price;
    private String market_price;
    private GoodsThumbBean img;

    public String getGoods_id() {
        return goods_id;
    }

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
