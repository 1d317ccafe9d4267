/*
 * Shows refund orders as cards in a RecyclerView, one card per RefundListBean.DataBean.
 * onCreateViewHolder inflates a card and MyViewHolder looks up its views once. onBindViewHolder
 * then fills in the store name, status, item count, up to three product thumbnails, refund total
 * and time, and picks the status colour and button labels from the service status code. Taps on
 * the card and its two buttons go to the one OnRefundItemClickLitener set through
 * setItemClickLitener, which must be set before any row is tapped because the handlers call it
 * directly.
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
import com.lanbevo.xuxiaochong.beans.RefundListBean;

import java.util.ArrayList;

/**
 * 进行退款订单的适配器
 */
public class RefundOrdersAdapter extends RecyclerView.Adapter<RefundOrdersAdapter.MyViewHolder> {
    /**
     * The caller's list is kept as given, so the row count and contents follow whatever that list
     * holds at bind time.
     */
    private ArrayList<RefundListBean.DataBean> mDatas;
    private Context mContext;

    public RefundOrdersAdapter(Context context, ArrayList<RefundListBean.DataBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the card's layout params come from the
        // RecyclerView, while the RecyclerView still adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_orders, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        //监听
        holder.ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when the row was bound, so the listener gets that
                // index even if the list changes later without a rebind.
                mOnItemClickListener.onRefundItemClick(view, position);
            }
        });
        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the button's current label, which is "再次申请" when it is visible, together
                // with the order id and refund type of that row.
                mOnItemClickListener.onRefundTV_1Click(view, position, ((TextView) view).getText().toString(), mDatas.get(position).getOrder_id(), mDatas.get(position).getRefund_type());
            }
        });
        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the label set below, "查看进度" or "查看详情", with the order number and refund
                // number, so the caller can tell the two labels apart.
                mOnItemClickListener.onRefundTV_2Click(view, position, ((TextView) view).getText().toString(), mDatas.get(position).getOrder_sn(), mDatas.get(position).getRefund_sn());
            }
        });

        //订单信息：名称，状态，数量，下单时间，总价
        holder.name.setText(mDatas.get(position).getStore_name());
        // The label text comes from the server, while the colour and buttons depend only on the
        // status code checked below.
        holder.status.setText(mDatas.get(position).getLabel_service_status());

        // Status codes "going", "refunded" and "canceled" all use red and hide button 1, and
        // differ only in button 2's label. Any other code leaves the colour, visibility and labels
        // as the layout set them.
        if ("going".equals(mDatas.get(position).getService_status_code())) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.color_red));
            holder.tv_1.setVisibility(View.GONE);
            holder.tv_2.setText("查看进度");
        } else if ("refunded".equals(mDatas.get(position).getService_status_code())) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.color_red));
            holder.tv_1.setVisibility(View.GONE);
            holder.tv_2.setText("查看详情");
        } else if ("canceled".equals(mDatas.get(position).getService_status_code())) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.color_red));
            holder.tv_1.setVisibility(View.GONE);
            holder.tv_2.setText("查看详情");
        } else if ("refused".equals(mDatas.get(position).getService_status_code())) {
            // Only a refused refund shows button 1, so a new request can be made from this row.
            holder.status.setTextColor(mContext.getResources().getColor(R.color.black_666));
            holder.tv_1.setVisibility(View.VISIBLE);
            holder.tv_1.setText("再次申请");
            holder.tv_2.setText("查看详情");
        }

        // A null goods list leaves the count text and all three thumbnails untouched.
        if (mDatas.get(position).getGoods_list() != null) {
            // For example, 5 goods gives "共5件", and only the first three are shown as images.
            holder.size.setText("共" + mDatas.get(position).getGoods_list().size() + "件");
            // Each branch loads one image per item, up to three, and hides the unused slots with
            // INVISIBLE so the row keeps its width.
            if (mDatas.get(position).getGoods_list().size() == 0) {
                holder.iv_one.setVisibility(View.INVISIBLE);
                holder.iv_two.setVisibility(View.INVISIBLE);
                holder.iv_three.setVisibility(View.INVISIBLE);
            } else if (mDatas.get(position).getGoods_list().size() == 1) {
                Glide.with(mContext).load(mDatas.get(position).getGoods_list().get(0).getImg().getUrl()).into(holder.iv_one);
                holder.iv_two.setVisibility(View.INVISIBLE);
                holder.iv_three.setVisibility(View.INVISIBLE);
            } else if (mDatas.get(position).getGoods_list().size() == 2) {
                Glide.with(mContext).load(mDatas.get(position).getGoods_list().get(0).getImg().getUrl()).into(holder.iv_one);
                Glide.with(mContext).load(mDatas.get(position).getGoods_list().get(1).getImg().getUrl()).into(holder.iv_two);
                holder.iv_three.setVisibility(View.INVISIBLE);
            } else {
                // Three or more items fill all three slots from the first three entries, and the
                // rest are counted in the size text only.
                Glide.with(mContext).load(mDatas.get(position).getGoods_list().get(0).getImg().getUrl()).into(holder.iv_one);
                Glide.with(mContext).load(mDatas.get(position).getGoods_list().get(1).getImg().getUrl()).into(holder.iv_two);
                Glide.with(mContext).load(mDatas.get(position).getGoods_list().get(2).getImg().getUrl()).into(holder.iv_three);
            }
        }

        // For example, an amount of 12.50 gives "共计：12.50元". The value is joined as returned, with
        // no formatting.
        holder.totalFee.setText("共计：" + mDatas.get(position).getTotal_refund_amount() + "元");
        holder.orderTime.setText(mDatas.get(position).getFormated_add_time());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position
        // and never for another row's data.
        return position;
    }


    /**
     * Holds the card's child views, found once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, status, size, orderTime, totalFee, tv_1, tv_2;
        private ImageView iv_one, iv_two, iv_three;
        private LinearLayout ll_order;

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


    /**
     * 条目点击监听事件
     */
    public interface OnRefundItemClickLitener {
        void onRefundItemClick(View view, int position);//条目点击

        /**
         * content is the tapped button's label, and orderId and refundType belong to the tapped
         * row.
         */
        void onRefundTV_1Click(View view, int position, String content, int orderId, String refundType);//按钮1点击

        /**
         * orderSn and refundSn identify the tapped row's order and refund.
         */
        void onRefundTV_2Click(View view, int position, String content, String orderSn, String refundSn);//按钮2点击
    }

    private OnRefundItemClickLitener mOnItemClickListener;

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void setItemClickLitener(OnRefundItemClickLitener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
