/*
 * Binds each SuggestBean into a row and sends taps out through one listener interface. Each bind
 * makes a single click handler that is shared by the whole row and its buy button, so both report
 * the same goods id. The listener is looked up when the tap happens, so it may be set after the
 * list is shown. A null list counts as zero rows.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.SuggestBean;

import java.util.List;

/**
 * Hot goods shown before a search: picture, name, price and struck-through market price. A tap
 * on the row or its button reports the goods id.
 */
public class HotGoodsAdapter extends RecyclerView.Adapter<HotGoodsAdapter.MyViewHolder> {
    private Context mContext;
    private List<SuggestBean> mDatas;
    /**
     * Null until setOnItemClickLitener is called; taps before that are ignored.
     */
    private OnDetailClickLitener mOnItemClickLitener;

    public HotGoodsAdapter(Context context, List<SuggestBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    public interface OnDetailClickLitener {
        void onHotItemDetailClick(View view, String goodsId);
    }

    public void setOnItemClickLitener(OnDetailClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final SuggestBean bean = mDatas.get(position);
        holder.name.setText(bean.getName());
        holder.nowPrice.setText(bean.getShop_price());
        holder.marketPrice.setText(bean.getMarket_price());
        // setFlags replaces the paint flags rather than adding to them, so anti-aliasing is set
        // again alongside the strike-through.
        holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // With no image object the Glide call is skipped. A failed load shows the fault picture,
        // cropped to fill the cell.
        if (bean.getImg() != null) {
            Glide.with(mContext).load(bean.getImg().getSmall())
                    .apply(new RequestOptions().centerCrop().error(R.drawable.tjcclz_fault_goods))
                    .into(holder.pic);
        }
        // Captures the bean of this bind. Rebinding a recycled holder installs a fresh handler, so
        // a tap never reports an old row.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The id becomes a string by concatenation, e.g. goods id 52 becomes "52".
                    mOnItemClickLitener.onHotItemDetailClick(v, "" + bean.getGoods_id());
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.goToBuy.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, nowPrice, marketPrice, goToBuy;
        private ImageView pic;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            nowPrice = view.findViewById(R.id.tv_now_price);
            marketPrice = view.findViewById(R.id.tv_used_price);
            goToBuy = view.findViewById(R.id.tv_go_to_buy);
            pic = view.findViewById(R.id.iv_pic);
        }
    }
}
