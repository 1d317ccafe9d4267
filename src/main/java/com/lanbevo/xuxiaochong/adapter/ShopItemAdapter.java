package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;

import com.lanbevo.xuxiaochong.beans.MainShopBean;

import java.util.ArrayList;

/**
 * One shop's goods strip on the home page: the cells of ShopHorizontalItemAdapter, each handed to
 * the listener MainShopAdapter sets.
 */
public class ShopItemAdapter extends ShopHorizontalItemAdapter {

    public ShopItemAdapter(Context context, ArrayList<MainShopBean.SellerGoodsBean> datas, int width) {
        super(context, datas, width);
    }
}
