/*
 * Lists shops. Each row shows a banner image, the merchant name and a horizontal nested
 * RecyclerView of that shop's goods, filled by ShopItemAdapter. Every bind builds a fresh
 * ShopItemAdapter and passes the screen width through to it. A tap on any goods item is reported
 * to this adapter's OnDetailClickLitener as a tap on the shop row, so the host receives shop
 * positions, not goods positions.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.MainShopBean;

import java.util.ArrayList;

public class MainShopAdapter extends RecyclerView.Adapter<MainShopAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<MainShopBean> mDatas;
    private int screenWidth;

    public MainShopAdapter(Context context, ArrayList<MainShopBean> datas, int screenWidth) {
        this.mContext = context;
        this.mDatas = datas;
        this.screenWidth = screenWidth;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's Context rather than the parent's.
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View v = mInflater.inflate(
                R.layout.item_shop_type_horizontal, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    public void setOnItemClickLitener(OnDetailClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Glide.with(mContext).load(mDatas.get(position).getShop_banner_pic()).into(holder.iv_shop);
        holder.tv_shop_name.setText(mDatas.get(position).getMerchants_name());
        // When seller goods are null, setAdapter is skipped, so a reused row's nested list keeps
        // whatever adapter it already had.
        if (mDatas.get(position).getSeller_goods() != null) {
            ShopItemAdapter adapter = new ShopItemAdapter(mContext, mDatas.get(position).getSeller_goods(), screenWidth);
            // mOnItemClickLitener must be set before any goods item is tapped; goodsPosition is
            // dropped, and the row position captured at bind is what reaches the host.
            adapter.setOnItemClickLitener(new ShopItemAdapter.OnDetailClickLitener() {
                @Override
                public void onItemDetailClick(View view, int goodsPosition) {
                    // A tapped goods item opens its row's shop.
                    mOnItemClickLitener.onItemDetailClick(view, position);
                }
            });
            holder.goodsRV.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_shop;
        private TextView tv_shop_name;
        private RecyclerView goodsRV;

        public ViewHolder(View view) {
            super(view);
            goodsRV = (RecyclerView) view.findViewById(R.id.rv_goods);
            iv_shop = (ImageView) view.findViewById(R.id.iv_banner);
            tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);

            // Each holder gets its own horizontal manager, because one LayoutManager can serve
            // only one RecyclerView.
            LinearLayoutManager ms0 = new LinearLayoutManager(mContext);
            ms0.setOrientation(LinearLayoutManager.HORIZONTAL);
            goodsRV.setLayoutManager(ms0);
        }
    }

    private OnDetailClickLitener mOnItemClickLitener;

    /**
     * Shop-row callbacks; onItemDetailClick receives the shop row position even when a goods item
     * inside the row was tapped.
     */
    public interface OnDetailClickLitener {
        void onItemDetailClick(View view, int position);

        void onItemAddClick(View view, int position);
    }

}
