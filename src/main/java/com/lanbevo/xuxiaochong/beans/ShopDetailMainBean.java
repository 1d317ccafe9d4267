/*
 * Holds one shop's detail as plain fields: identity and branding images, contact and address text,
 * description and notice, follower values, distance, trading time, delivery range, goods count, a
 * comment summary object, offers, quick-pay settings and activities, a location and a list of
 * sample goods. Every accessor returns or replaces its field with no checks, so list fields are
 * shared with whoever set or read them. The class does not implement Serializable, unlike the
 * refund detail and shipping beans.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

public class ShopDetailMainBean {
    private int id;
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
    /**
     * follower and is_follower are int here, so unset values read 0, while SearchBean.DataBean
     * keeps the same pair as String.
     */
    private int follower;
    private int is_follower;
    /**
     * distance is stored as text, so sorting or comparing shops by distance needs parsing first.
     */
    private String distance;
    private String label_trade_time;
    private String delivery_range;
    private int goods_count;
    /**
     * comment is a ShopCommentInfoBean object here, while SearchBean.DataBean holds comment as a
     * plain String.
     */
    private ShopCommentInfoBean comment;
    private ArrayList<FavourableBean> favourable_list;
    /**
     * allow_use_quickpay is an int flag that reads 0 when never set. The activity list is stored
     * independently of it, so a non-empty list can sit alongside a 0 flag.
     */
    private int allow_use_quickpay;
    private ArrayList<QuickpayActivityBean> quickpay_activity_list;
    private LocationBean location;
    /**
     * seller_goods is declared last among the fields but its accessors come first. It behaves like
     * the other list fields: null until set, and returned without copying.
     */
    private ArrayList<SuggestBean> seller_goods;

    public ArrayList<SuggestBean> getSeller_goods() {
        return seller_goods;
    }

    public void setSeller_goods(ArrayList<SuggestBean> seller_goods) {
        this.seller_goods = seller_goods;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public int getIs_follower() {
        return is_follower;
    }

    public void setIs_follower(int is_follower) {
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

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public ShopCommentInfoBean getComment() {
        return comment;
    }

    public void setComment(ShopCommentInfoBean comment) {
        this.comment = comment;
    }

    public ArrayList<FavourableBean> getFavourable_list() {
        return favourable_list;
    }

    public void setFavourable_list(ArrayList<FavourableBean> favourable_list) {
        this.favourable_list = favourable_list;
    }

    public ArrayList<QuickpayActivityBean> getQuickpay_activity_list() {
        return quickpay_activity_list;
    }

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
