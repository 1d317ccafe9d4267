/*
 * Carries what a checkout screen reads for one order: points balance and limit, bonus choices, the
 * goods being bought, the delivery address, shipping and payment options, discount, and invoice
 * choices. Every field is set and read through plain accessors, with no checks or derived values.
 * Data is Serializable, so writing one out whole requires every object in its lists and map to be
 * serializable too; Bonus, Goods_list and Payment_list implement it.
 */
package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Data implements Serializable{

    /**
     * your_integral : 454
     * allow_can_invoice : 1
     * inv_content_list : {"goods_all_0":"商品明细","goods_category_1":"商品类别","goods_category_2":"物品类别"}
     * inv_type_list : {"1":"纸质","2":"电子"}
     * bonus : [{"bonus_id":"2","bonus_name":"amaaa","bonus_amount":"5.00","formatted_bonus_amount":"￥5.00","request_amount":"30.00","formatted_request_amount":"￥30.00","bonus_status":"2","formatted_bonus_status":"死亡","start_date":"1379952000","end_date":"1382630400","formatted_start_date":"2013-09-24","formatted_end_date":"2013-10-25","seller_id":"36","seller_name":""}]
     * allow_use_bonus : 1
     * allow_use_integral : 0
     * order_max_integral : 454
     * goods_list : [{"goods_id":17,"store_id":10,"store_name":"店铺名称","rec_id":317,"goods_number":"1","goods_sn":"ecs000017","goods_name":"三星 Galaxy S6（G9208）32G版 金色 移动联通电信4G手机 双卡双待","goods_price":"3500.00","market_price":"4999.00","formated_goods_price":"￥3500.00","formated_market_price":"￥4999.00","subtotal":"￥3500.00","goods_attr_id":"","img":{"small":"data/gallery_album/1/image_wat/s_1497927890802828415.jpg","url":"data/gallery_album/1/image_wat/1497927890802828415.jpg"}}]
     * consignee : {"address_id":"16","country":"1","province":"11","city":"12","district":"13","best_time":"","sign_building":"","zipcode":"","goods_list":[],"discount":0,"discount_formated":"￥0.00","store_len":0,"reduce_amount":-1048,"error":""}
     * shipping_list : []
     * payment_list : []
     */

    private String your_integral;
    /**
     * A text flag; the sample gives 1.
     */
    private String allow_can_invoice;
    private ArrayList<Bonus> bonus;
    /**
     * allow_use_bonus and allow_use_integral are int flags, 1 and 0 in the sample. Nothing here
     * ties them to the bonus list or the points fields, so a list may be present even when its
     * flag is 0.
     */
    private int allow_use_bonus;
    private int allow_use_integral;
    /**
     * Stored as an int, while your_integral is text. Both are 454 in the sample, so comparing them
     * needs a parse first.
     */
    private int order_max_integral;
    private ArrayList<Goods_list> goods_list;
    /**
     * LinkedHashMap keeps keys in the order they were added, so iterating gives the address fields
     * in arrival order. Every value is held as a string.
     */
    private LinkedHashMap<String,String> consignee;
    private ArrayList<Shipping_list> shipping_list;
    private ArrayList<Payment_list> payment_list;
    //discount : 1048
    //discount_formated : ￥1048.00
    private String discount;
    /**
     * The display form of discount, for example 1048 shown as ￥1048.00. Neither value is computed
     * from the other here.
     */
    private String discount_formated;
    //inv_content_list : [{"id":"11","type_img":"emes.png","type_name":"电子"}]
    private ArrayList<Inv_content_list> inv_content_list;
    //inv_type_list : [{"id":"1","type":"收货地址","value":"1"}]
    private ArrayList<Inv_type_list> inv_type_list;

    public void setGoods_list(ArrayList<Goods_list> goods_list) {
        this.goods_list = goods_list;
    }

    public ArrayList<Goods_list> getGoods_list() {
        return goods_list;
    }

    public void setConsignee(LinkedHashMap<String,String> consignee) {
        this.consignee = consignee;
    }

    /**
     * Returns the map itself, so edits made through it change this Data.
     */
    public LinkedHashMap<String,String> getConsignee() {
        return consignee;
    }

    public void setShipping_list(ArrayList<Shipping_list> shipping_list) {
        this.shipping_list = shipping_list;
    }

    public ArrayList<Shipping_list> getShipping_list() {
        return shipping_list;
    }

    public void setPayment_list(ArrayList<Payment_list> payment_list) {
        this.payment_list = payment_list;
    }

    public ArrayList<Payment_list> getPayment_list() {
        return payment_list;
    }

    public void setAllow_use_integral(int allow_use_integral) {
        this.allow_use_integral = allow_use_integral;
    }

    public int getAllow_use_integral() {
        return allow_use_integral;
    }

    public void setOrder_max_integral(int order_max_integral) {
        this.order_max_integral = order_max_integral;
    }

    public int getOrder_max_integral() {
        return order_max_integral;
    }

    public void setAllow_use_bonus(int allow_use_bonus) {
        this.allow_use_bonus = allow_use_bonus;
    }

    public int getAllow_use_bonus() {
        return allow_use_bonus;
    }

    public void setBonus(ArrayList<Bonus> bonus) {
        this.bonus = bonus;
    }

    public ArrayList<Bonus> getBonus() {
        return bonus;
    }

    public void setAllow_can_invoice(String allow_can_invoice) {
        this.allow_can_invoice = allow_can_invoice;
    }

    public String getAllow_can_invoice() {
        return allow_can_invoice;
    }

    public void setInv_content_list(ArrayList<Inv_content_list> inv_content_list) {
        this.inv_content_list = inv_content_list;
    }

    public ArrayList<Inv_content_list> getInv_content_list() {
        return inv_content_list;
    }

    public void setInv_type_list(ArrayList<Inv_type_list> inv_type_list) {
        this.inv_type_list = inv_type_list;
    }

    public ArrayList<Inv_type_list> getInv_type_list() {
        return inv_type_list;
    }

    public void setYour_integral(String your_integral) {
        this.your_integral = your_integral;
    }

    public String getYour_integral() {
        return your_integral;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount_formated(String discount_formated) {
        this.discount_formated = discount_formated;
    }

    public String getDiscount_formated() {
        return discount_formated;
    }


}
