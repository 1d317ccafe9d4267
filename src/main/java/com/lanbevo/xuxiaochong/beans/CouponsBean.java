/*
 * Holds one coupon's order id, amount, type name, shop name, and the start and end of its use.
 */
package com.lanbevo.xuxiaochong.beans;

/** One coupon of the user. */
public class CouponsBean {
    private int order_id;
    private int type_money;
    private String type_name;
    private String merchants_name;
    /**
     * Both dates are plain ints with no unit stated in this class, and they read 0 when unset.
     */
    private int use_start_date;
    private int use_end_date;

    public int getOrder_id() {
        return order_id;
    }

    public int getType_money() {
        return type_money;
    }

    public String getType_name() {
        return type_name;
    }

    public String getMerchants_name() {
        return merchants_name;
    }

    public int getUse_start_date() {
        return use_start_date;
    }

    public int getUse_end_date() {
        return use_end_date;
    }
}
