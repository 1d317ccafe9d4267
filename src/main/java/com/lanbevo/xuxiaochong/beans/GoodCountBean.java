package com.lanbevo.xuxiaochong.beans;

/** Goods counts of a shop (ShopDetaileBean.goods_count); no field is read by the app. */
public class GoodCountBean {
}
