package com.lanbevo.xuxiaochong.beans;

/** Answer of groupbuy/order/list: one page of group-buy orders, in the same shape as order/list. */
public class GroupOrderListBean extends OrderListBean {
}
