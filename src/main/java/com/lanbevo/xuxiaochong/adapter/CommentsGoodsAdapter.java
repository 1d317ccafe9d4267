/*
 * Lists the goods of one order in item_search_hot rows and lets the user start a review for each
 * item. Each bind shows the name, subtotal and image and hides the layout's other price, size and
 * description fields. It also labels the action button from is_commented. Tapping the button on an
 * item not yet reviewed passes the view, position and GoodsListBean to the listener registered
 * through setOnCommentLitener, which must be set before such a tap.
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

import java.util.ArrayList;

public class CommentsGoodsAdapter extends RecyclerView.Adapter<CommentsGoodsAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<OrderDetailBean.DataBean.GoodsListBean> mDatas;
    /**
     * Null until setOnCommentLitener is called; the click handler calls it without a null check.
     */
    private OnCommentClickLitener mOnCommentLitener;


    public interface OnCommentClickLitener{
        void onCommentClick(View view, int position, OrderDetailBean.DataBean.GoodsListBean goodsListBean);
    }

    public CommentsGoodsAdapter(Context context, ArrayList<OrderDetailBean.DataBean.GoodsListBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView description;
        private TextView nowPrice;
        private TextView marketPrice;
        private TextView tv_size;
        private TextView tv_go_to_buy;
        private ImageView pic;



        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            description = (TextView) view.findViewById(R.id.tv_description);
            nowPrice = (TextView) view.findViewById(R.id.tv_now_price);
            marketPrice = (TextView) view.findViewById(R.id.tv_used_price);
            tv_size = (TextView) view.findViewById(R.id.tv_size);
            tv_go_to_buy = (TextView) view.findViewById(R.id.tv_go_to_buy);
            pic = (ImageView) view.findViewById(R.id.iv_pic);


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.item_search_hot, parent, false));

        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(mDatas.get(position).getName());
        holder.tv_go_to_buy.setVisibility(View.VISIBLE);
        // An is_commented value of exactly 1 labels the button as already reviewed; any other
        // value, including 0, labels it as go-review.
        if(1 == mDatas.get(position).getIs_commented()){
            holder.tv_go_to_buy.setText("已评价");
        }else {
            holder.tv_go_to_buy.setText("去评价");
        }
        // The subtotal string goes into the current-price field. marketPrice and tv_size are GONE,
        // while description is INVISIBLE and so still takes up its space.
        holder.nowPrice.setText(mDatas.get(position).getSubtotal());
        holder.marketPrice.setVisibility(View.GONE);
        holder.tv_size.setVisibility(View.GONE);
        holder.description.setVisibility(View.INVISIBLE);
        Glide.with(mContext).load(mDatas.get(position).getImg().getUrl()).into(holder.pic);
        holder.tv_go_to_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_commented is checked again at click time, so the still-visible button on a
                // reviewed item does nothing.
                if(1 != mDatas.get(position).getIs_commented()) {
                    mOnCommentLitener.onCommentClick(v,position,mDatas.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnCommentLitener(OnCommentClickLitener onCommentLitener){
        mOnCommentLitener = onCommentLitener;
    }
}
