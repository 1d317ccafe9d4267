package com.lanbevo.xuxiaochong.beans;

/** Cart totals of a seller group or of the whole cart. */
public class SubtotalBean {
    private int goods_number;
    private String goods_price;
    private String discount;

    public int getGoods_number() {
        return goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getDiscount() {
        return discount;
    }
}
