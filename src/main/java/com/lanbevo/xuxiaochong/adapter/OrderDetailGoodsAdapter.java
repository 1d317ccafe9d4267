/*
 * Lists the goods of one order by reusing the item_search_hot row layout. Each row shows the
 * item's name, formatted shop price, image and a quantity marker, while the buy button and the
 * second price view from that layout are hidden.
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
import com.lanbevo.xuxiaochong.beans.OrderDetailBean;

import java.util.List;

public class OrderDetailGoodsAdapter extends RecyclerView.Adapter<OrderDetailGoodsAdapter.MyViewHolder> {

    private Context mContext;
    private List<OrderDetailBean.DataBean.GoodsListBean> mDatas;

    public OrderDetailGoodsAdapter(Context context, List<OrderDetailBean.DataBean.GoodsListBean> datas) {
        mContext = context;
        mDatas = datas;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(mDatas.get(position).getName());
        // The reused layout also serves search results, so views an order line does not use are
        // hidden and the quantity view is made visible.
        holder.gotobuy.setVisibility(View.GONE);
        holder.goodsSize.setVisibility(View.VISIBLE);
        // Price text comes preformatted from the bean and is shown unchanged.
        holder.nowPrice.setText(mDatas.get(position).getFormated_shop_price());
        holder.userdPrice.setVisibility(View.GONE);
        // Quantity is shown as a multiplication sign and count; for example, goods_number 3 shows
        // '×3'.
        holder.goodsSize.setText("×" + mDatas.get(position).getGoods_number());
        Glide.with(mContext)
                .load(mDatas.get(position).getImg().getUrl())
                .into(holder.pic);



    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView pic;
        private TextView name, gotobuy, goodsSize, description, nowPrice, userdPrice;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            gotobuy = view.findViewById(R.id.tv_go_to_buy);
            goodsSize = view.findViewById(R.id.tv_size);
            description = view.findViewById(R.id.tv_description);
            nowPrice = view.findViewById(R.id.tv_now_price);
            userdPrice = view.findViewById(R.id.tv_used_price);
            pic = view.findViewById(R.id.iv_pic);
        }

    }
}
