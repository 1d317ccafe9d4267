/*
 * Holds one group-buy goods: goods id, activity id and type, name, market and promotion price
 * texts, end of the promotion, and picture.
 */
package com.lanbevo.xuxiaochong.beans;

/** Group-buy goods of the group-buy list. */
public class GroupGoodBean {
    private int id;
    /**
     * Separate from id. Both ints read 0 when unset.
     */
    private int goods_activity_id;
    private String activity_type;
    private String name;
    private String market_price;
    private String formated_promote_price;
    /**
     * The end date is kept as text, and nothing in this class parses it.
     */
    private String promote_end_date;
    private GoodsThumbBean img;

    public int getId() {
        return id;
    }

    public int getGoods_activity_id() {
        return goods_activity_id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public String getName() {
        return name;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getFormated_promote_price() {
        return formated_promote_price;
    }

    public String getPromote_end_date() {
        return promote_end_date;
    }

    public GoodsThumbBean getImg() {
        return img;
    }
}
