/*
 * Describes a shop: numeric store id, name, logo and banner, a position as latitude and longitude
 * strings, its promotions, and a list of SellerGoodsBean goods.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Shop of the home page shop list (seller/list1). */
public class MainShopBean {
    private int store_id;
    private String merchants_name;
    private String shop_logo;
    private String shop_banner_pic;
    /**
     * The position is text, like LocationBean's fields, but it is held here directly rather than
     * as a LocationBean.
     */
    private String latitude;
    private String longitude;
    /**
     * Reuses the Serializable FavourableBean, and is null when absent.
     */
    private ArrayList<FavourableBean> favourable_list;
    private ArrayList<SellerGoodsBean> seller_goods;

    public int getStore_id() {
        return store_id;
    }

    public String getMerchants_name() {
        return merchants_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getShop_banner_pic() {
        return shop_banner_pic;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public ArrayList<FavourableBean> getFavourable_list() {
        return favourable_list;
    }

    public ArrayList<SellerGoodsBean> getSeller_goods() {
        return seller_goods;
    }

    /** Goods shown under a shop. */
    public static class SellerGoodsBean {
        /**
         * Reads 0 when unset.
         */
        private int goods_id;
        private String goods_name;
        private String shop_price;
        /**
         * A plain string, not a GoodsThumbBean as the other goods classes use, so only one picture
         * path is held.
         */
        private String goods_thumb;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }
    }
}
