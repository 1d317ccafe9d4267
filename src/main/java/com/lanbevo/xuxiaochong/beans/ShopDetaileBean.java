/*
 * Holds one shop's detail record as a plain mutable bean. It has scalar fields for identity,
 * contact and display text, nested beans for goods counts, comments and location, and two lists
 * for promotions and quick-pay activities. Each private field has a matching getter and setter
 * that read or write it directly, with no validation, copying or defaults. Every reference field
 * therefore stays null and every int stays 0 until its setter runs.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

public class ShopDetaileBean {
    private int id;
    private int allow_use_quickpay;  //是否可以用 快捷支付,1可用，0不可用
    private String seller_name;
    private String seller_logo;
    private String seller_banner;
    private String seller_qrcode;
    private String seller_category;
    private String shop_name;
    private String shop_address;
    private String telephone;
    private String seller_qq;
    private String seller_description;
    private String seller_notice;
    private String manage_mode;
    private int follower;// 关注数量
    /**
     * Unlike allow_use_quickpay, this flag is a String, so code that tests it must compare with
     * the text "1", not the int 1.
     */
    private String is_follower;  //是否关注,1已关注，0未关注
    /**
     * Kept as text, so sorting or comparing shops by distance needs parsing first; its unit and
     * format are whatever the setter was given.
     */
    private String distance;
    private String label_trade_time; // 营业时间
    private String delivery_range;
    /**
     * The nested beans and both lists below have no initializer and stay null until set, so
     * callers must check them before use.
     */
    private GoodCountBean goods_count;
    private ShopCommentInfoBean comment;
    private ArrayList<FavourableBean> favourable_list;  //优惠活动
    private ArrayList<QuickpayActivityBean> quickpay_activity_list;
    private LocationBean location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the raw int flag unchanged; 1 allows quick pay and 0 does not, and any other stored
     * value passes straight through.
     */
    public int getAllow_use_quickpay() {
        return allow_use_quickpay;
    }

    public void setAllow_use_quickpay(int allow_use_quickpay) {
        this.allow_use_quickpay = allow_use_quickpay;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getSeller_logo() {
        return seller_logo;
    }

    public void setSeller_logo(String seller_logo) {
        this.seller_logo = seller_logo;
    }

    public String getSeller_banner() {
        return seller_banner;
    }

    public void setSeller_banner(String seller_banner) {
        this.seller_banner = seller_banner;
    }

    public String getSeller_qrcode() {
        return seller_qrcode;
    }

    public void setSeller_qrcode(String seller_qrcode) {
        this.seller_qrcode = seller_qrcode;
    }

    public String getSeller_category() {
        return seller_category;
    }

    public void setSeller_category(String seller_category) {
        this.seller_category = seller_category;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getSeller_qq() {
        return seller_qq;
    }

    public void setSeller_qq(String seller_qq) {
        this.seller_qq = seller_qq;
    }

    public String getSeller_description() {
        return seller_description;
    }

    public void setSeller_description(String seller_description) {
        this.seller_description = seller_description;
    }

    public String getSeller_notice() {
        return seller_notice;
    }

    public void setSeller_notice(String seller_notice) {
        this.seller_notice = seller_notice;
    }

    public String getManage_mode() {
        return manage_mode;
    }

    public void setManage_mode(String manage_mode) {
        this.manage_mode = manage_mode;
    }

    /**
     * A plain count with no link to is_follower; changing the follow flag through its setter
     * leaves this number as it was.
     */
    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public String getIs_follower() {
        return is_follower;
    }

    public void setIs_follower(String is_follower) {
        this.is_follower = is_follower;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLabel_trade_time() {
        return label_trade_time;
    }

    public void setLabel_trade_time(String label_trade_time) {
        this.label_trade_time = label_trade_time;
    }

    public String getDelivery_range() {
        return delivery_range;
    }

    public void setDelivery_range(String delivery_range) {
        this.delivery_range = delivery_range;
    }

    public GoodCountBean getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(GoodCountBean goods_count) {
        this.goods_count = goods_count;
    }

    public ShopCommentInfoBean getComment() {
        return comment;
    }

    public void setComment(ShopCommentInfoBean comment) {
        this.comment = comment;
    }

    /**
     * Returns the stored list object itself, so adding to or removing from the result changes this
     * bean's list; null means no list was set.
     */
    public ArrayList<FavourableBean> getFavourable_list() {
        return favourable_list;
    }

    public void setFavourable_list(ArrayList<FavourableBean> favourable_list) {
        this.favourable_list = favourable_list;
    }

    public ArrayList<QuickpayActivityBean> getQuickpay_activity_list() {
        return quickpay_activity_list;
    }

    /**
     * Stores the caller's list reference as-is, so later changes the caller makes to that list
     * show through this bean.
     */
    public void setQuickpay_activity_list(ArrayList<QuickpayActivityBean> quickpay_activity_list) {
        this.quickpay_activity_list = quickpay_activity_list;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }
}
