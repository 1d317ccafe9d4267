package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** A shop's goods category with its goods (goods/seller/category). */
public class CategoryGoodsBean {
    private String name;
    private ArrayList<GoodListBean> goods;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<GoodListBean> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodListBean> goods) {
        this.goods = goods;
    }
}
