/*
 * Binds a list of user coupons, where each row shows the amount, type name, validity period and
 * merchant. A status label and background are chosen from whether the coupon has an order, and the
 * use flag sets the wording of the label for unused coupons. Clicks on the status label go to the
 * OnItemClickLitener registered through setOnDetailLitener, along with the row position. Without a
 * registered listener, clicks do nothing.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.CouponsBean;
import com.lanbevo.xuxiaochong.tool.DateTools;

import java.util.ArrayList;

/**
 * 用户优惠券
 */
public class UserCouponsAdapter extends RecyclerView.Adapter<UserCouponsAdapter.MyViewHolder> {

    private ArrayList<CouponsBean> mDatas;
    private Context mContext;

    /**
     * Only affects unused coupons: true shows 立即使用 and false shows 未使用; used coupons show 已使用
     * either way.
     */
    private boolean use;

    public UserCouponsAdapter(Context context, ArrayList<CouponsBean> mDatas, boolean use) {
        mContext = context;
        this.mDatas = mDatas;
        this.use = use;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_coupons,
                parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // An order_id of 0 is treated as not yet used; any other value shows 已使用 with the used
        // background.
        if (mDatas.get(position).getOrder_id() == 0) {
            if (use){
                holder.type.setText("立即使用");
            }else{
                holder.type.setText("未使用");
            }
            holder.background.setBackgroundResource(R.drawable.img_coupon_bg);
        } else {
            holder.type.setText("已使用");
            holder.background.setBackgroundResource(R.drawable.img_coupon_bg_used);
        }

        // The amount is shown as the String form of getType_money followed by 元.
        holder.name.setText(String.valueOf(mDatas.get(position).getType_money()) + "元");
        holder.content.setText(mDatas.get(position).getType_name());

        // Each timestamp is appended to an empty string to pass it to DateTools, and only the
        // first 10 characters of the formatted result are kept; a result shorter than 10
        // characters makes substring throw.
        String startDate = DateTools.timestampToDate6(mDatas.get(position).getUse_start_date() + "").substring(0, 10);
        String endDate = DateTools.timestampToDate6(mDatas.get(position).getUse_end_date() + "").substring(0, 10);

        holder.time.setText("有效期：" + startDate + " - " + endDate);
        holder.shop.setText(mDatas.get(position).getMerchants_name());

        // Only the status label is clickable here, and its listener is reassigned on each bind so
        // the captured position stays current.
        holder.type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLitener != null)
                    onItemClickLitener.onDetailClick(v, position);
            }
        });

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout background;
        private TextView name;
        private TextView content;
        private TextView time;
        private TextView type;
        private TextView shop;

        public MyViewHolder(View view) {
            super(view);
            background = (RelativeLayout) view.findViewById(R.id.rl_coupons);
            name = (TextView) view.findViewById(R.id.tv_coupons_name);
            content = (TextView) view.findViewById(R.id.tv_coupons_content);
            time = (TextView) view.findViewById(R.id.tv_time);
            type = (TextView) view.findViewById(R.id.tv_type);
            shop = (TextView) view.findViewById(R.id.tv_shop);
        }
    }

    /**
     * 查看详情点击事件
     */
    private OnItemClickLitener onItemClickLitener;

    /**
     * Callback for the status label click, receiving the clicked view and the row position.
     */
    public interface OnItemClickLitener {
        void onDetailClick(View view, int position);
    }

    public void setOnDetailLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
