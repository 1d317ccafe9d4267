/*
 * Shows the goods of an order as a read-only list by reusing the item_search_hot row layout. Each
 * row shows the good's name, subtotal, quantity and image. The layout's buy button and market
 * price are removed, and its description is hidden.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.OrderGoodsBean;

import java.util.ArrayList;

public class RefundGoodsAdapter extends RecyclerView.Adapter<RefundGoodsAdapter.MyViewHolder> {
    private ArrayList<OrderGoodsBean> mDatas;
    private Context mContext;

    public RefundGoodsAdapter(Context context, ArrayList<OrderGoodsBean> datas) {
        mContext = context;
        mDatas = datas;
    }
    @Override
    public RefundGoodsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RefundGoodsAdapter.MyViewHolder holder = new RefundGoodsAdapter.MyViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.item_search_hot, parent,
                false));
        return holder;
    }
    @Override
    public void onBindViewHolder(final RefundGoodsAdapter.MyViewHolder holder, final int position) {
        holder.name.setText(mDatas.get(position).getName());
        // The shared layout's buy button and market price are set to GONE, so they take no space;
        // the description below stays INVISIBLE, so its space is kept.
        holder.tv_go_to_buy.setVisibility(View.GONE);
        // The subtotal goes in the current-price field, so a row shows the line total rather than
        // a unit price.
        holder.nowPrice.setText(mDatas.get(position).getSubtotal());
        holder.marketPrice.setVisibility(View.GONE);
        holder.tv_size.setVisibility(View.VISIBLE);
        // The quantity is shown with a "×" prefix, so a goods_number of 2 displays as "×2".
        holder.tv_size.setText("×" + mDatas.get(position).getGoods_number());
        holder.description.setVisibility(View.INVISIBLE);
        // Glide loads the image from the URL of the good's img object.
        Glide.with(mContext).load(mDatas.get(position).getImg().getUrl()).into(holder.pic);
    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView description;
        private TextView nowPrice;
        private TextView marketPrice;
        private TextView tv_go_to_buy ;
        private TextView tv_size;
        private ImageView pic;


        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            description = (TextView) view.findViewById(R.id.tv_description);
            nowPrice = (TextView) view.findViewById(R.id.tv_now_price);
            marketPrice = (TextView) view.findViewById(R.id.tv_used_price);
            tv_go_to_buy = (TextView) view.findViewById(R.id.tv_go_to_buy);
            tv_size = (TextView) view.findViewById(R.id.tv_size);
            pic = (ImageView) view.findViewById(R.id.iv_pic);
        }
    }

}
