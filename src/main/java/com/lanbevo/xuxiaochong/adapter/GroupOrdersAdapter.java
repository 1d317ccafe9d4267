/*
 * Lists a user's group-buy orders, each row showing seller, status label, goods count with up to
 * three pictures, total fee and order time, plus two action buttons. onBindViewHolder picks the
 * button texts, and sometimes the status text, from the order status code and the cash-on-delivery
 * flag. It forwards row and button clicks to the OnItemClickLitener the screen registers.
 * getItemViewType returns the position, so each position is its own view type and a holder is only
 * rebound to the position it was created for.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.GroupOrderListBean;
import com.lanbevo.xuxiaochong.beans.OrderGoodsBean;

import java.util.ArrayList;

public class GroupOrdersAdapter extends RecyclerView.Adapter<GroupOrdersAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<GroupOrderListBean.DataBean> mDatas;

    /**
     * Must be set through setItemClickLitener before any row is clicked, because every listener in
     * onBindViewHolder calls it without a null check.
     */
    private OnItemClickLitener mOnItemClickListener;

    /**
     * A row click reports only its position. Each button also passes its current text, so the
     * receiver can act on the label the row chose. tv_1 adds the status code and goods list, and
     * tv_2 adds the pay code and seller.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onTV_1Click(View view, int position, String orderDoStr, int orderId, String orderStatusCode, String formatedTotalFee, ArrayList<OrderGoodsBean> goods_ArrayList);

        void onTV_2Click(View view, int position, String orderDoStr, int orderId, String payCode, String formatedTotalFee, String sellerName, String sellerId);
    }

    public void setItemClickLitener(OnItemClickLitener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public GroupOrdersAdapter(Context context, ArrayList<GroupOrderListBean.DataBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_orders, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the row was bound.
                mOnItemClickListener.onItemClick(v, position);
            }
        });

        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onTV_1Click(v, position, ((TextView) v).getText().toString(), mDatas.get(position).getOrder_id(), mDatas.get(position).getOrder_status_code(), mDatas.get(position).getFormated_total_fee(), mDatas.get(position).getGoods_ArrayList());
            }
        });

        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seller id is turned into a string by joining it to "".
                mOnItemClickListener.onTV_2Click(v, position, ((TextView) v).getText().toString(), mDatas.get(position).getOrder_id(), mDatas.get(position).getPay_code(), mDatas.get(position).getFormated_total_fee(), mDatas.get(position).getSeller_name(), mDatas.get(position).getSeller_id() + "");
            }
        });

        holder.name.setText(mDatas.get(position).getSeller_name());

        // The server's label is the default; some branches below replace it with 货到付款, and
        // order_status 3 later overrides it with 无效订单.
        holder.status.setText(mDatas.get(position).getLabel_order_status());

        //待付款
        if ("await_pay".equals(mDatas.get(position).getOrder_status_code())) {

            //不是货到付款
            if (mDatas.get(position).getIs_cod() == 0) {
                holder.tv_1.setText("取消订单");
                holder.tv_2.setText("立即支付");
            }
            //是货到付款
            else if (1 == mDatas.get(position).getIs_cod()) {
                holder.tv_1.setText("取消订单");
                holder.tv_2.setText("我要催单");
                holder.status.setText("货到付款");
            }
        }
        //待发货
        else if ("await_ship".equals(mDatas.get(position).getOrder_status_code())) {
            //不是货到付款
            if (mDatas.get(position).getIs_cod() == 0) {
                holder.tv_1.setText("申请退款");
                holder.tv_2.setText("我要催单");
            }
            //是货到付款
            else if (1 == mDatas.get(position).getIs_cod()) {
                holder.tv_1.setText("取消订单");
                holder.tv_2.setText("我要催单");
                holder.status.setText("货到付款");
            }
        }
        //已发货
        else if ("shipped".equals(mDatas.get(position).getOrder_status_code())) {

            //不是货到付款
            if (mDatas.get(position).getIs_cod() == 0) {
                holder.tv_1.setText("查看物流");
                holder.tv_2.setText("确认收货");
            }
            //是货到付款
            else if (1 == mDatas.get(position).getIs_cod()) {
                // No branch makes tv_1 visible again; since each position has its own view type,
                // the hidden button only stays on this position's holder.
                holder.tv_1.setVisibility(View.GONE);
                holder.tv_2.setText("确认收货");
                holder.status.setText("货到付款");
            }
        }
        //已收货
        else if ("finished".equals(mDatas.get(position).getOrder_status_code())) {
            holder.tv_1.setText("查看物流");
            holder.tv_2.setText("立即评价");

        }
        //未确认，不做处理
        else if ("unconfirmed".equals(mDatas.get(position).getOrder_status_code())) {

        }
        //已取消
        else if ("canceled".equals(mDatas.get(position).getOrder_status_code())) {
            holder.tv_1.setText("删除订单");
            holder.tv_2.setText("再次购买");

        }
        //退款中
        else if ("refund".equals(mDatas.get(position).getOrder_status_code())) {
            holder.tv_1.setVisibility(View.GONE);
            holder.tv_2.setText("查看详情");

        }
        //作废订单
        if (mDatas.get(position).getOrder_status() == 3) {
            holder.status.setText("无效订单");
        }

        // A null goods list leaves the count and pictures as the layout defines them.
        if (mDatas.get(position).getGoods_ArrayList() != null) {
            // The count is the full list size, so five goods show "共5件" but only the first three
            // pictures.
            holder.size.setText("共" + mDatas.get(position).getGoods_ArrayList().size() + "件");

            // INVISIBLE hides the unused slots while keeping their space, so a row with fewer
            // goods keeps the same layout.
            if (mDatas.get(position).getGoods_ArrayList().size() == 0) {
                holder.iv_one.setVisibility(View.INVISIBLE);
                holder.iv_two.setVisibility(View.INVISIBLE);
                holder.iv_three.setVisibility(View.INVISIBLE);
            } else if (mDatas.get(position).getGoods_ArrayList().size() == 1) {
                Glide.with(mContext).load(mDatas.get(position).getGoods_ArrayList().get(0).getImg().getUrl()).into(holder.iv_one);
                holder.iv_two.setVisibility(View.INVISIBLE);
                holder.iv_three.setVisibility(View.INVISIBLE);
            } else if (mDatas.get(position).getGoods_ArrayList().size() == 2) {
                Glide.with(mContext).load(mDatas.get(position).getGoods_ArrayList().get(0).getImg().getUrl()).into(holder.iv_one);
                Glide.with(mContext).load(mDatas.get(position).getGoods_ArrayList().get(1).getImg().getUrl()).into(holder.iv_two);
                holder.iv_three.setVisibility(View.INVISIBLE);
            } else {
                Glide.with(mContext).load(mDatas.get(position).getGoods_ArrayList().get(0).getImg().getUrl()).into(holder.iv_one);
                Glide.with(mContext).load(mDatas.get(position).getGoods_ArrayList().get(1).getImg().getUrl()).into(holder.iv_two);
                Glide.with(mContext).load(mDatas.get(position).getGoods_ArrayList().get(2).getImg().getUrl()).into(holder.iv_three);
            }
        }

        holder.totalFee.setText("共计：" + mDatas.get(position).getFormated_total_fee());
        holder.orderTime.setText(mDatas.get(position).getOrder_time());
    }

    @Override
    public int getItemCount() {

        return mDatas.size();

    }

    //每个位置单独一种类型，避免复用
    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder ignores the type, so every position inflates the same item_orders
        // layout and only the reuse pool differs.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_order;
        private TextView name;
        private TextView status;
        private TextView size;
        private TextView orderTime;
        private TextView totalFee;
        private TextView tv_1;
        private TextView tv_2;
        private ImageView iv_one;
        private ImageView iv_two;
        private ImageView iv_three;

        public MyViewHolder(View view) {
            super(view);
            ll_order = view.findViewById(R.id.ll_order);
            name = view.findViewById(R.id.tv_name);
            status = view.findViewById(R.id.tv_status);
            size = view.findViewById(R.id.tv_total_size);
            orderTime = view.findViewById(R.id.tv_order_time);
            totalFee = view.findViewById(R.id.tv_total_fee);
            tv_1 = view.findViewById(R.id.tv_1);
            tv_2 = view.findViewById(R.id.tv_2);
            iv_one = view.findViewById(R.id.iv_one);
            iv_two = view.findViewById(R.id.iv_two);
            iv_three = view.findViewById(R.id.iv_three);
        }
    }
}
