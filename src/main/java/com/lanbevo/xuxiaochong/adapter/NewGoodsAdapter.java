/*
 * Lists new goods in a RecyclerView. Each cell is half the given screen width and has a square
 * image of that side, a name, a current price and a crossed-out market price. The current price is
 * the promote price when one is present, otherwise the shop price. Images load through Glide with
 * options built once in the constructor: centre-crop, a fallback drawable on error and high
 * priority. Tapping a cell's shop area opens NewGoodsDetailActivity for the item, with the id as a
 * string and is_from_shop set to false.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.beans.MainBean;

import java.util.ArrayList;

public class NewGoodsAdapter extends RecyclerView.Adapter<NewGoodsAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<MainBean.DataBean.New_goods> mDatas;
    private int                                    width;
    /**
     * Shared by all binds, so each image load uses the same crop, error drawable and priority.
     */
    private RequestOptions options;

    public NewGoodsAdapter(Context context, ArrayList<MainBean.DataBean.New_goods> datas, int screenWidth) {
        mContext = context;
        mDatas = datas;
        width = screenWidth;
        // The error drawable is resolved once here from the Context's resources.
        options = new RequestOptions()
                .centerCrop().error(mContext.getResources().getDrawable(R.drawable.tjcclz_fault_goods))
                .priority(Priority.HIGH);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_good, parent, false);
        // Two cells span the width; for example 1080 px gives 540 px per cell, and an odd width
        // loses one pixel to integer division.
        v.getLayoutParams().width = width / 2;
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public void setOnItemClickLitener(OnDetailClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Glide.with(mContext).load(mDatas.get(position).getImg().getUrl()).apply(options).into(holder.picIV);
        holder.nameTV.setText(mDatas.get(position).getName());
        // Promote price wins only when it is non-null and non-empty; for example a promote price
        // of "" with a shop price of "59.00" shows "59.00".
        if (null != mDatas.get(position).getPromote_price() && !"".equals(mDatas.get(position).getPromote_price())) {
            holder.nowPriceTV.setText(mDatas.get(position).getPromote_price());
        } else {
            holder.nowPriceTV.setText(mDatas.get(position).getShop_price());
        }
        // A null market price would appear as "null " here, because string concatenation turns
        // null into text.
        holder.usedPriceTV.setText(mDatas.get(position).getMarket_price() + " ");
        // Sets strike-through with anti-aliasing and replaces any other paint flags.
        holder.usedPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        holder.shopLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // The empty-string prefix stores the id as a String extra whatever getId returns.
                intent.putExtra("goods_id", "" + mDatas.get(position).getId());
                intent.putExtra("is_from_shop", false);
                // The explicit class makes this intent go to NewGoodsDetailActivity with no need
                // for an action.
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
        private TextView     nameTV;
        private TextView     nowPriceTV;
        private TextView     usedPriceTV;
        private ImageView    picIV;

        public MyViewHolder(View view) {
            super(view);
            shopLL = (LinearLayout) view.findViewById(R.id.ll_shop);
            nameTV = (TextView) view.findViewById(R.id.tv_name);
            nowPriceTV = (TextView) view.findViewById(R.id.tv_now_price);
            usedPriceTV = (TextView) view.findViewById(R.id.tv_used_price);
            picIV = (ImageView) view.findViewById(R.id.iv_pic);
            //设置显示的大小
            picIV.getLayoutParams().width = width / 2;
            picIV.getLayoutParams().height = width / 2;
        }

    }

    private OnDetailClickLitener mOnItemClickLitener;

    //RecyclerView的单项点击事件的监听
    public interface OnDetailClickLitener {
        void onItemDetailClick(View view, int position);

        void onItemAddClick(View view, int position);
    }
}
