/*
 * Extends ShopHorizontalItemAdapter's binding with a click handler on each cell's shop area, which
 * reports the cell position to the listener stored here.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.view.View;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.MainShopBean;

import java.util.ArrayList;

/**
 * One shop's goods strip on the home page: the cells of ShopHorizontalItemAdapter, each handed to
 * the listener MainShopAdapter sets.
 */
public class ShopItemAdapter extends ShopHorizontalItemAdapter {
    private OnDetailClickLitener listener;

    public ShopItemAdapter(Context context, ArrayList<MainShopBean.SellerGoodsBean> datas, int width) {
        super(context, datas, width);
    }

    /**
     * Keeps the listener in this class's own field, which the handler below reads when tapped.
     */
    @Override
    public void setOnItemClickLitener(OnDetailClickLitener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // This handler is set after the parent's binding, so it replaces any click handler the
        // parent put on the same view.
        holder.itemView.findViewById(R.id.ll_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDetailClick(v, position);
            }
        });
    }
}
