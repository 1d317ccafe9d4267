/*
 * Describes one seller's group in a shopping cart: its record ids, minimum amount, promotions, a
 * price total, the list of cart lines, and flags for local and disabled state. It is filled field
 * by field through plain setters and read back through getters. Nothing is computed here, so
 * totals must arrive already worked out. Unlike the checkout beans, it does not implement
 * Serializable, so it cannot be passed whole through Java serialization.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

public class CartListBean {

    /**
     * rec_id : 506,507
     * store_min_goods_amount : 10.00
     * promotions : [{"id":"169","type":"xianshi","name":"单店满送[店铺名称]"},{"id":"131","type":"satfree","name":"单店满减[店铺名称]"},{"id":"170","type":"quanpin","name":"超值限时团[商品名称03][店铺名称]"}]
     * total : {"goods_price":"55.00","formated_goods_price":"￥55.00","market_price":"70.00","formated_open_market_price":"￥64.00","saving":"9.00","save_rate":"13%"}
     * local : 1
     * seller_id : 10
     * seller_name : 店铺名称
     * manage_mode : self
     * is_disabled : 0
     * disabled_label : null
     * goods_list : [{"disabled":"0","goods_number":"2","rec_id":"506","goods_id":"143","store_id":"10","store_name":"店铺名称","seller_id":"10","goods_name":"[店铺名称]26寸夏天男士修身韩版连帽牛仔外套[商品名称26]","market_price":"64.00","market_price_amount":"64","goods_price":"30.00","goods_price_amount":"30","goods_attr":"","goods_number":"2","goods_sn":"ECS000143","parent_id":"0","is_gift":"0","is_shipping":"1","goods_attr_id":"","extension_code":"","manage_mode":"self","img":{"small":"data/gallery_album/1/image_wat/s_1497927890467065637.jpg","url":"data/gallery_album/1/image_wat/1497927890467065637.jpg","thumb":"data/gallery_album/1/image_wat/thumb_img/16_thumb_G_1497927890650656727.jpg"},"goods_price_formated":"￥30.00","disabled_label":"","subtotal":"￥60.00","subtotal_amount":"60"},{"disabled":"0","goods_number":"1","rec_id":"507","goods_id":"142","store_id":"10","store_name":"店铺名称","seller_id":"10","goods_name":"[店铺名称]26寸夏天男士修身韩版连帽牛牛仔外套[商品名称25]","market_price":"70.00","market_price_amount":"70","goods_price":"25.00","goods_price_amount":"25","goods_attr":"","goods_number":"1","goods_sn":"ECS000142","parent_id":"0","is_gift":"0","is_shipping":"1","goods_attr_id":"","extension_code":"","manage_mode":"self","img":{"small":"data/gallery_album/1/image_wat/s_1497927890966056924.jpg","url":"data/gallery_album/1/image_wat/1497927890966056924.jpg","thumb":"data/gallery_album/1/image_wat/thumb_img/18_thumb_G_1497927890187070661.jpg"},"goods_price_formated":"￥25.00","disabled_label":"","subtotal":"￥25.00","subtotal_amount":"25"}]
     */

    private String rec_id;
    /**
     * Kept as text such as 10.00, so it must be parsed before any numeric comparison.
     */
    private String store_min_goods_amount;
    //promotions : [{"id":"170","type":"all_exchange","name":"进价兑换[快捷支付商品]"}]
    private ArrayList<FavourableBean> promotions;
    //total : {"goods_price":"1648.40","formated_goods_price":"￥1648.40","market_price":"1648.40","formated_marge_market_price":"￥1648.40","saving":"0.00"}
    private SubtotalBean total;
    /**
     * An int flag; the sample uses 1.
     */
    private int local;
    private String seller_id;
    private String seller_name;
    private String manage_mode;
    /**
     * An int flag, 0 in the sample, paired with disabled_label. The sample leaves that label null,
     * so readers must handle a null label.
     */
    private int is_disabled;
    private String disabled_label;
    /**
     * Cart lines for this seller. In the sample, two lines give subtotals 30.00 × 2 = 60 and 25.00
     * × 1 = 25, and total's goods_price 55.00 is their sum. Whoever builds the bean must keep
     * total in step after changing a line.
     */
    private ArrayList<CarGoodsBean> goods_list;

    /**
     * Returns the group's record ids as one comma-joined string. In the sample, 506,507 matches
     * the rec_id of its two goods_list lines, so splitting on commas gives one id per line.
     */
    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getStore_min_goods_amount() {
        return store_min_goods_amount;
    }

    public void setStore_min_goods_amount(String store_min_goods_amount) {
        this.store_min_goods_amount = store_min_goods_amount;
    }

    public ArrayList<FavourableBean> getPromotions() {
        return promotions;
    }

    public void setPromotions(ArrayList<FavourableBean> promotions) {
        this.promotions = promotions;
    }

    /**
     * Returns the stored SubtotalBean reference itself, so changes made through it show up in this
     * bean.
     */
    public SubtotalBean getTotal() {
        return total;
    }

    public void setTotal(SubtotalBean total) {
        this.total = total;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getManage_mode() {
        return manage_mode;
    }

    public void setManage_mode(String manage_mode) {
        this.manage_mode = manage_mode;
    }

    public int getIs_disabled() {
        return is_disabled;
    }

    public void setIs_disabled(int is_disabled) {
        this.is_disabled = is_disabled;
    }

    public String getDisabled_label() {
        return disabled_label;
    }

    public void setDisabled_label(String disabled_label) {
        this.disabled_label = disabled_label;
    }

    /**
     * Returns the list itself, not a copy. It is null until setGoods_list is called.
     */
    public ArrayList<CarGoodsBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(ArrayList<CarGoodsBean> goods_list) {
        this.goods_list = goods_list;
    }
}
