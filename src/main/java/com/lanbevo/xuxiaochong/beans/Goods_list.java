/*
 * Holds one line of goods in an order: ids for goods, store, seller and record, the quantity, name
 * and serial, prices both raw and formatted, attributes and an image bean. Each field has a setter
 * and getter that store and return it unchanged. It is Serializable so it can travel inside Data.
 * The nested GoodsThumbBean and ValueBean objects, when set, must also be serializable for that to
 * work.
 */
package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;
import java.util.List;

public class Goods_list implements Serializable {

    /**
     * goods_id : 17
     * store_id : 10
     * store_name : 店铺名称
     * seller_id : 0
     * seller_name :
     * rec_id : 317
     * goods_number : 1
     * goods_sn : ecs000017
     * goods_name :[店铺名称]三星 Galaxy S6（G9208）32G版 金色 移动联通电信4G手机 双卡双待
     * goods_price : 3500.00
     * market_price : 4999.00
     * formated_goods_price : ￥3500.00
     * formated_market_price : ￥4999.00
     * subtotal : ￥3500.00
     * goods_attr_id :
     * img : {"small":"data/gallery_album/1/image_wat/s_1497927890802828415.jpg","url":"data/gallery_album/1/image_wat/1497927890802828415.jpg"}
     */

    private int goods_id;
    /**
     * Ids are ints here, while CartListBean keeps seller_id as text, so values moved between them
     * need a conversion.
     */
    private int store_id;
    private String store_name;
    private int seller_id;
    private String seller_name;
    private int rec_id;
    /**
     * Not in the sample, so it stays 0 unless set.
     */
    private int is_real;
    /**
     * Quantity as an int. The sample line has 1, and its subtotal ￥3500.00 equals goods_price
     * 3500.00 times that count.
     */
    private int goods_number;
    private String goods_sn;
    private String goods_name;
    /**
     * Prices are stored as text such as 3500.00 and 4999.00. The formated_ fields hold the same
     * values prefixed by ￥ for display.
     */
    private String goods_price;
    private String market_price;
    private String formated_goods_price;
    private String formated_market_price;
    /**
     * A single text field, separate from both the structured goods_attr list and goods_attr_id,
     * which the sample leaves empty.
     */
    private String attr;
    /**
     * Formatted currency text, as in the sample (￥3500.00).
     */
    private String subtotal;
    private String goods_attr_id;
    private GoodsThumbBean img;
    /**
     * Not in the sample. It stays null until setGoods_attr is called, and the getter returns the
     * same list reference.
     */
    private List<ValueBean> goods_attr;

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setRec_id(int rec_id) {
        this.rec_id = rec_id;
    }

    public int getRec_id() {
        return rec_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setFormated_goods_price(String formated_goods_price) {
        this.formated_goods_price = formated_goods_price;
    }

    public String getFormated_goods_price() {
        return formated_goods_price;
    }

    public void setFormated_market_price(String formated_market_price) {
        this.formated_market_price = formated_market_price;
    }

    public String getFormated_market_price() {
        return formated_market_price;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setGoods_attr_id(String goods_attr_id) {
        this.goods_attr_id = goods_attr_id;
    }

    public String getGoods_attr_id() {
        return goods_attr_id;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getAttr() {
        return attr;
    }

    public void setIs_real(int is_real) {
        this.is_real = is_real;
    }

    public int getIs_real() {
        return is_real;
    }

    public void setGoods_attr(List<ValueBean> goods_attr) {
        this.goods_attr = goods_attr;
    }

    public List<ValueBean> getGoods_attr() {
        return goods_attr;
    }

    public void setImg(GoodsThumbBean img) {
        this.img = img;
    }

    public GoodsThumbBean getImg() {
        return img;
    }
}
