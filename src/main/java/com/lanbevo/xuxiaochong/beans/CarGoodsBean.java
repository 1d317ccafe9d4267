/*
 * Describes one cart line using only text fields: record and goods ids, name, quantity, prices,
 * chosen attributes, checked and disabled flags with a label. It also holds a GoodsThumbBean
 * picture.
 */
package com.lanbevo.xuxiaochong.beans;

/** One cart line. */
public class CarGoodsBean {
    private String rec_id;
    private String goods_id;
    private String goods_name;
    /**
     * The quantity is kept as a String, like the ids. Counting, summing or comparing needs
     * parsing, and parsing fails if the value is null.
     */
    private String goods_number;
    private String market_price;
    private String formated_goods_price;
    private String goods_attr_id;
    private String attr;
    /**
     * is_checked and is_disabled are Strings, not booleans. Their meaning rests on the text the
     * caller compares against, and both are null when unset.
     */
    private String is_checked;
    private String is_disabled;
    private String disabled_label;
    /**
     * The picture object is null when unset.
     */
    private GoodsThumbBean img;

    public String getRec_id() {
        return rec_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getFormated_goods_price() {
        return formated_goods_price;
    }

    public String getGoods_attr_id() {
        return goods_attr_id;
    }

    public String getAttr() {
        return attr;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public String getIs_disabled() {
        return is_disabled;
    }

    public String getDisabled_label() {
        return disabled_label;
    }

    public GoodsThumbBean getImg() {
        return img;
    }
}
