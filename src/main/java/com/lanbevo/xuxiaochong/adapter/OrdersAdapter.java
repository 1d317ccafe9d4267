/*
 * Binds a list of orders to rows of item_orders. Each row shows the seller, a status text, the
 * goods count, up to three goods thumbnails, the total fee and the order time, plus two action
 * buttons. The button labels come from the order status code combined with the is_cod flag. Clicks
 * on the row and on either button go to the single OnItemClickLitener registered through
 * setItemClickLitener. It has to be registered before any row is clicked, because the handlers
 * call it directly.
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
import com.lanbevo.xuxiaochong.beans.OrderGoodsBean;
import com.lanbevo.xuxiaochong.beans.OrderListBean;

import java.util.ArrayList;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.MyViewHolder> {
    private OnItemClickLitener mOnItemClickListener;
    /**
     * Kept as the caller's own list, so every bind and click reads whatever that list holds at
     * that moment.
     */
    private ArrayList<OrderListBean.DataBean> mDatas;
    private Context mContext;

    public OrdersAdapter(Context context , ArrayList<OrderListBean.DataBean> datas) {
        mContext = context;
        mDatas = datas;
    }
    /**
     * Each button callback receives the label the button is currently showing, so the receiver can
     * tell which action was meant. tv_1 also carries the status code, formatted fee and goods
     * list; tv_2 carries the pay code, fee, seller name (as shop) and seller id.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onTV_1Click(View view, int position, String text, int order_id, String status, String fee, ArrayList<OrderGoodsBean> goodsBeans);
        void onTV_2Click(View view, int position, String text, int order_id, String pay_code, String fee, String shop, String seller_id);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.item_orders, parent,
                false));
        return holder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every handler captures the position of this bind and looks the order up in mDatas only
        // when the click happens.
        holder.ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
        holder.tv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnItemClickListener.onTV_1Click(v, position,((TextView)v).getText().toString(), mDatas.get(position).getOrder_id(), mDatas.get(position).getOrder_status_code(), mDatas.get(position).getFormated_total_fee(), mDatas.get(position).getGoods_ArrayList());
            }
        });
        holder.tv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The seller id is joined with an empty string to turn it into the String the
                // interface expects.
                mOnItemClickListener.onTV_2Click(v, position, ((TextView)v).getText().toString(), mDatas.get(position).getOrder_id(), mDatas.get(position).getPay_code(), mDatas.get(position).getFormated_total_fee(), mDatas.get(position).getSeller_name(), mDatas.get(position).getSeller_id() +"");
            }
        });
        holder.name.setText(mDatas.get(position).getSeller_name());
        // The server's status label is shown first; the branches below may replace it with the
        // cash-on-delivery text or the invalid-order text.
        holder.status.setText(mDatas.get(position).getLabel_order_status());
        // Within each status, is_cod 0 and 1 pick different labels, and any other is_cod value
        // leaves the layout's labels. For example, await_pay with is_cod 1 sets tv_1 to cancel,
        // tv_2 to urge the order, and changes the status text.
        if ("await_pay".equals(mDatas.get(position).getOrder_status_code())){
            if (mDatas.get(position).getIs_cod() == 0){
                holder.tv_1.setText("取消订单");
                holder.tv_2.setText("立即支付");
            }else if (1 == mDatas.get(position).getIs_cod()){
                holder.tv_1.setText("取消订单");
                holder.tv_2.setText("我要催单");
                holder.status.setText("货到付款");
            }
        }else if ("await_ship".equals(mDatas.get(position).getOrder_status_code())){
            if (mDatas.get(position).getIs_cod() == 0){
                holder.tv_1.setText("申请退款");
                holder.tv_2.setText("我要催单");
            }else if (1 == mDatas.get(position).getIs_cod()){
                holder.tv_1.setText("取消订单");
                holder.tv_2.setText("我要催单");
                holder.status.setText("货到付款");
            }
        }else if ("shipped".equals(mDatas.get(position).getOrder_status_code())){
            if (mDatas.get(position).getIs_cod() == 0){
                holder.tv_1.setText("查看物流");
                holder.tv_2.setText("确认收货");
            }else if (1 == mDatas.get(position).getIs_cod()){
                // tv_1 is hidden here and in the refund branch, and no other branch sets it
                // visible again.
                holder.tv_1.setVisibility(View.GONE);
                holder.tv_2.setText("确认收货");
                holder.status.setText("货到付款");
            }
        }else if ("finished".equals(mDatas.get(position).getOrder_status_code())){
            holder.tv_1.setText("查看物流");
            holder.tv_2.setText("立即评价");
        }else if ("unconfirmed".equals(mDatas.get(position).getOrder_status_code())){
            // unconfirmed orders keep the buttons as laid out
        }else if ("canceled".equals(mDatas.get(position).getOrder_status_code())){
            holder.tv_1.setText("删除订单");
            holder.tv_2.setText("再次购买");
        }else if ("refund".equals(mDatas.get(position).getOrder_status_code())){
            holder.tv_1.setVisibility(View.GONE);
            holder.tv_2.setText("查看详情");
        }
        // This check runs after the status branches, so order_status 3 replaces the status text
        // whatever the status code was.
        if (mDatas.get(position).getOrder_status() == 3){
            holder.status.setText("无效订单");
        }
        // A null goods list leaves the count text and all three thumbnails as they already were.
        if (mDatas.get(position).getGoods_ArrayList() != null){
            holder.size.setText("共" + mDatas.get(position).getGoods_ArrayList().size() +"件");
            // The count uses the full list size, while at most the first three images load. Five
            // goods show "共5件" with images 0 to 2; one good loads iv_one and hides the other two.
            if (mDatas.get(position).getGoods_ArrayList().size() == 0){
                holder.iv_one.setVisibility(View.INVISIBLE);
                holder.iv_two.setVisibility(View.INVISIBLE);
                holder.iv_three.setVisibility(View.INVISIBLE);
            }else if (mDatas.get(position).getGoods_ArrayList().size() == 1){
                Glide.with(mContext).load(mDatas.get(position).getGoods_ArrayList().get(0).getImg().getUrl()).into(holder.iv_one);
                holder.iv_two.setVisibility(View.INVISIBLE);
                holder.iv_three.setVisibility(View.INVISIBLE);
            }else if (mDatas.get(position).getGoods_ArrayList().size() == 2){
                Glide.with(mContext).load(mDatas.get(position).getGoods_ArrayList().get(0).getImg().getUrl()).into(holder.iv_one);
                Glide.with(mContext).load(mDatas.get(position).getGoods_ArrayList().get(1).getImg().getUrl()).into(holder.iv_two);
                holder.iv_three.setVisibility(View.INVISIBLE);
            }else {
                Glide.with(mContext).load(mDatas.get(position).getGoods_ArrayList().get(0).getImg().getUrl()).into(holder.iv_one);
                Glide.with(mContext).load(mDatas.get(position).getGoods_ArrayList().get(1).getImg().getUrl()).into(holder.iv_two);
                Glide.with(mContext).load(mDatas.get(position).getGoods_ArrayList().get(2).getImg().getUrl()).into(holder.iv_three);
            }
        }
        // The formatted fee is shown as it arrives, after a fixed "共计：" prefix.
        holder.totalFee.setText("共计：" + mDatas.get(position).getFormated_total_fee());
        holder.orderTime.setText(mDatas.get(position).getOrder_time());
    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up every child view of the row once, when the row is created, so binding only sets
     * values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView status;
        private TextView size;
        private TextView orderTime;
        private TextView totalFee;
        private TextView tv_1;
        private TextView tv_2;
        private LinearLayout ll_order;
        private ImageView iv_one;
        private ImageView iv_two;
        private ImageView iv_three;


        public MyViewHolder(View view) {
            super(view);
            ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
            name = (TextView) view.findViewById(R.id.tv_name);
            status = (TextView) view.findViewById(R.id.tv_status);
            size = (TextView) view.findViewById(R.id.tv_total_size);
            orderTime = (TextView) view.findViewById(R.id.tv_order_time);
            totalFee = (TextView) view.findViewById(R.id.tv_total_fee);
            tv_1 = (TextView) view.findViewById(R.id.tv_1);
            tv_2 = (TextView) view.findViewById(R.id.tv_2);
            iv_one = (ImageView) view.findViewById(R.id.iv_one);
            iv_two = (ImageView) view.findViewById(R.id.iv_two);
            iv_three = (ImageView) view.findViewById(R.id.iv_three);
        }
    }

    // every row gets its own view type, so rows are not recycled into other positions
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Replaces any earlier listener; all three click callbacks go to the same object.
     */
    public void setItemClickLitener(OnItemClickLitener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
