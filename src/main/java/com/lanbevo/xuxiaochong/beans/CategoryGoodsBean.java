package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** A shop's goods category with its goods (merchant/home/category1; the app also builds hot/new/best ones). */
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
