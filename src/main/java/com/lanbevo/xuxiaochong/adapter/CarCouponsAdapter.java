/*
 * Turns each FavourableBean into a row of name plus type icon, and CouponsAdapter reuses it
 * unchanged for the full list. The list is stored by reference, and the count treats a null list
 * as empty.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.FavourableBean;

import java.util.List;

/**
 * A shop's promotions, one row each: the type icon (price reduction or discount) and the name.
 */
public class CarCouponsAdapter extends RecyclerView.Adapter<CarCouponsAdapter.MyViewHolder> {
    private Context mContext;
    private List<FavourableBean> mDatas;

    public CarCouponsAdapter(Context context, List<FavourableBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout params but not attached, as
        // RecyclerView requires.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_coupons_main, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FavourableBean bean = mDatas.get(position);
        holder.name.setText(bean.getName());
        // Only the exact type string "price_reduction" picks the reduction icon; any other value,
        // including null, shows the discount icon. The constant comes first so that a null type
        // cannot throw.
        holder.type.setImageResource("price_reduction".equals(bean.getType())
                ? R.drawable.img_price_reduction : R.drawable.img_price_discount);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView type;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            type = view.findViewById(R.id.iv_coupons_type);
        }
    }
}
