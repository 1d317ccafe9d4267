package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;

import com.lanbevo.xuxiaochong.beans.FavourableBean;

import java.util.ArrayList;

/**
 * The shop's full promotion list (ShopCouponActivity): the same rows as the cart header's
 * CarCouponsAdapter.
 */
public class CouponsAdapter extends CarCouponsAdapter {

    public CouponsAdapter(Context context, ArrayList<FavourableBean> datas) {
        super(context, datas);
    }
}
