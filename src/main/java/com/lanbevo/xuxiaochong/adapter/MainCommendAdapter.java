/*
 * Shows goods in a RecyclerView. Each cell is a third of a width passed in by the host and shows a
 * name, a brief, the shop price, a crossed-out market price and a small image loaded by Glide. The
 * host supplies the list, a Context for Glide and the width. It must register an
 * OnDetailClickLitener before any cell is tapped, because a tap on a cell's content view is
 * forwarded straight to it with the bound position.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.GoodsBean;

import java.util.List;

public class MainCommendAdapter extends RecyclerView.Adapter<MainCommendAdapter.MyViewHolder> {

    /**
     * Read by position on every bind; the adapter holds the list it was given, so changes to it
     * appear once the host notifies the adapter.
     */
    private List<GoodsBean> listData;
    private Context mContext;
    /**
     * Width in pixels shared by three cells; for example 1080 gives each cell 360, and integer
     * division drops any remainder.
     */
    private int width = 0;

    public MainCommendAdapter(Context context, List<GoodsBean> listData, int width) {
        this.listData = listData;
        this.mContext = context;
        this.width = width;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_commend, parent, false);
        // Overrides the width from the inflated layout so that three cells span the given width.
        v.getLayoutParams().width = width / 3;
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public void setOnItemClickLitener(OnDetailClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time and is not re-read at tap time;
                // mOnItemClickLitener must be non-null here.
                mOnItemClickLitener.onItemCommendDetailClick(v, position);
            }
        });

        holder.name.setText(listData.get(position).getName());
        holder.description.setText(listData.get(position).getBrief());
        holder.price.setText(listData.get(position).getShop_price());
        holder.usedPrice.setText(listData.get(position).getMarket_price());
        // setFlags replaces all of the paint's flags with strike-through alone, which crosses out
        // the market price.
        holder.usedPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // getImg() is dereferenced directly, so every item needs a non-null image object.
        Glide.with(mContext).load(listData.get(position).getImg().getSmall()).into(holder.pic);

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Looks up the cell's views once per holder, so binds only set text, the listener and the
     * image.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;
        private TextView     name;
        private TextView     description;
        private TextView     price;
        private TextView     usedPrice;
        private ImageView    pic;

        public MyViewHolder(View itemView) {
            super(itemView);
            content = (LinearLayout) itemView.findViewById(R.id.ll_host_bg);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            price = (TextView) itemView.findViewById(R.id.tv_now_price);
            usedPrice = (TextView) itemView.findViewById(R.id.tv_used_price);
            pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }

    }

    private OnDetailClickLitener mOnItemClickLitener;

    /**
     * Tap receiver for commend cells; it has no default and is set only through
     * setOnItemClickLitener.
     */
    public interface OnDetailClickLitener {
        void onItemCommendDetailClick(View view, int position);
    }
}
