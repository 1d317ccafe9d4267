/*
 * Shows a shop's goods as fixed-size cards, each with a thumbnail, a name and a price, sized from
 * a width the caller supplies. onCreateViewHolder inflates item_horizontal and sets each card to
 * half that width and a third of it in height. onBindViewHolder then fills the card for a
 * position. Tapping a card starts NewGoodsDetailActivity for that item's goods id, with
 * is_from_shop set to false.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.beans.MainShopBean;

import java.util.ArrayList;

public class ShopHorizontalItemAdapter extends RecyclerView.Adapter<ShopHorizontalItemAdapter.MyViewHolder> {
    private ArrayList<MainShopBean.SellerGoodsBean> mDatas;
    private Context mContext;
    private OnDetailClickLitener mOnItemClickLitener;
    /**
     * Reference width in pixels; onCreateViewHolder derives each card's size from it.
     */
    private int width;
    public ShopHorizontalItemAdapter(Context context, ArrayList<MainShopBean.SellerGoodsBean> datas, int width) {
        mContext = context;
        mDatas = datas;
        this.width=width;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal, parent, false);
        // With width 1080 a card is 540 by 360 pixels, so two cards together match the given
        // width; integer division drops remainders, so 1081 also gives 540 by 360.
        view.getLayoutParams().width = width / 2;
        view.getLayoutParams().height = width / 3;
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void setOnItemClickLitener(OnDetailClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Glide.with(mContext)
                    .load(mDatas.get(position).getGoods_thumb())
                    .into(holder.picIV);
            holder.nameTV.setText(mDatas.get(position).getGoods_name());
            // The price is prefixed with the yuan sign and a space, so 12.5 displays as "¥ 12.5".
            holder.nowPriceTV.setText("¥ "+mDatas.get(position).getShop_price());

            holder.shopLL .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The id is put as a String extra, whatever the getter's type, and
                    // is_from_shop as a boolean.
                    intent.putExtra("goods_id",""+ mDatas.get(position).getGoods_id());
                    intent.putExtra("is_from_shop",false);
                    intent.setClass(mContext, NewGoodsDetailActivity.class);
                    mContext.startActivity(intent);
                }
            });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout shopLL;
        private ImageView picIV;
        private TextView nameTV;
        private TextView nowPriceTV;

        public MyViewHolder(View view) {
            super(view);
            shopLL = (LinearLayout) view.findViewById(R.id.ll_shop);
            nameTV = (TextView) view.findViewById(R.id.tv_name);
            nowPriceTV = (TextView) view.findViewById(R.id.tv_money);
            picIV = (ImageView) view.findViewById(R.id.iv_pic);
        }
    }


    /**
     * 按钮点击事件对外的接口
     */
    public interface OnDetailClickLitener {
        void onItemDetailClick(View view, int position);
    }
}
