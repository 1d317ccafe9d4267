/*
 * Shows goods search results, one row per GoodListBean. onCreateViewHolder inflates a row and
 * MyViewHolder finds its views once. onBindViewHolder writes the name, shop price and market price
 * and loads the main image with Glide. A tap on the buy button sends the row's goods id to the
 * OnItemClickLitener set through setOnItemLitener, if one has been set.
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
import com.lanbevo.xuxiaochong.beans.GoodListBean;

import java.util.List;

/**
 * 搜索的商品列表适配器
 */
public class SearchGoodsAdapter extends RecyclerView.Adapter<SearchGoodsAdapter.MyViewHolder> {

    private List<GoodListBean> mDatas;
    private Context mContext;

    public SearchGoodsAdapter(Context context, List<GoodListBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout inflater comes from the constructor's Context and not the parent's, so that
        // context's theme is used.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_hot, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.name.setText(mDatas.get(position).getName());
        // Both prices are shown as the strings the bean returns, with no formatting.
        holder.nowPrice.setText(mDatas.get(position).getShop_price());
        holder.marketPrice.setText(mDatas.get(position).getMarket_price());
        //商品描述描述不再用
        Glide.with(mContext).load(mDatas.get(position).getImg().getUrl()).into(holder.pic);

        // Only the buy button reacts to taps. The rest of the row has no listener here.
        holder.tv_go_to_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap is ignored.
                if (mOnItemLitener != null) {
                    // The goods id is sent as a String together with the position fixed at bind
                    // time.
                    mOnItemLitener.onItemClick(view, position, mDatas.get(position).getId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView description;
        private TextView nowPrice;
        private TextView marketPrice, tv_go_to_buy;
        private ImageView pic;

        public MyViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.tv_name);
            description = (TextView) view.findViewById(R.id.tv_description);
            nowPrice = (TextView) view.findViewById(R.id.tv_now_price);
            marketPrice = (TextView) view.findViewById(R.id.tv_used_price);
            tv_go_to_buy = (TextView) view.findViewById(R.id.tv_go_to_buy);
            pic = (ImageView) view.findViewById(R.id.iv_pic);
        }
    }


    /**
     * Called with the tapped view, its bound position and the goods id.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, String id);
    }

    private OnItemClickLitener mOnItemLitener;


    /**
     * Replaces any earlier listener. Passing null turns off the buy button callback.
     */
    public void setOnItemLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemLitener = mOnItemClickLitener;
    }

}
