/*
 * Wraps a cart response as a list of cart entries plus a total bean, each behind a plain getter
 * and setter that store and return the same reference.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

public class ShoppingCartDataBean {

    private ArrayList<CartListBean> cart_list; // 购物车列表
    private SubtotalBean total;    // 标价

    public ArrayList<CartListBean> getCart_list() {
        return cart_list;
    }

    public void setCart_list(ArrayList<CartListBean> cart_list) {
        this.cart_list = cart_list;
    }

    public SubtotalBean getTotal() {
        return total;
    }

    public void setTotal(SubtotalBean total) {
        this.total = total;
    }
}
