/*
 * Describes one goods in a shop list: text id, name, shop and market prices as text, a picture,
 * and its specification groups.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Goods of a shop's goods list / shop search. */
public class GoodListBean {
    /**
     * The id is a String here, unlike the int id of GoodsBean.
     */
    private String id;
    private String name;
    private String shop_price;
    private String market_price;
    private GoodsThumbBean img;
    /**
     * Null when no specifications were filled.
     */
    private ArrayList<SpecificationBean> specification;

    public String getId() {
        return id;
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

    public ArrayList<SpecificationBean> getSpecification() {
        return specification;
    }
}
