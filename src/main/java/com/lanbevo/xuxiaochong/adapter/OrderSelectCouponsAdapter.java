/*
 * Lists Bonus coupons for an order. Each row shows the amount with a 元 suffix, the coupon name and
 * its validity range, plus a '立即使用' label whose tap reports the row position to an optional
 * listener.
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
import com.lanbevo.xuxiaochong.beans.Bonus;

import java.util.ArrayList;

public class OrderSelectCouponsAdapter extends RecyclerView.Adapter<OrderSelectCouponsAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Bonus> mDatas;
    private OnItemClickLitener onItemClickLitener;

    private boolean use;


    public OrderSelectCouponsAdapter(Context context, ArrayList<Bonus> datas, boolean use) {
        mContext = context;
        mDatas = datas;
        this.use = use;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_coupons, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every row gets the same action label, the only view given a click listener here.
        holder.type.setText("立即使用");
        // The amount comes preformatted; for example, '10' shows as '10元'.
        holder.name.setText(mDatas.get(position).getFormatted_bonus_amount()+ "元");
        holder.content.setText(mDatas.get(position).getBonus_name());

        String formatted_start_date = mDatas.get(position).getFormatted_start_date();
        String formatted_end_date = mDatas.get(position).getFormatted_end_date();
        // Validity is shown as the start and end dates joined by ' - ' after the 有效期： prefix; both
        // dates are taken already formatted.
        holder.time.setText("有效期：" + formatted_start_date + " - " + formatted_end_date);

        // The shop line of the item_coupons layout is hidden in this list.
        holder.shop.setVisibility(View.GONE);
        holder.type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, taps do nothing.
                if (onItemClickLitener!=null){
                    onItemClickLitener.onDetailClick(v, position);
                }

            }
        });
    }


    /**
     * Replaces any earlier listener; passing null turns taps off.
     */
    public void setOnDetailLitener(OnItemClickLitener onItemClickLitener) {

        this.onItemClickLitener = onItemClickLitener;
    }

    public interface OnItemClickLitener {

        /**
         * Receives the tapped view and the row position captured at bind time.
         */
        void onDetailClick(View v, int position);
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView name, type, content, time, shop;
        private RelativeLayout background;

        public MyViewHolder(View view) {
            super(view);
            background = view.findViewById(R.id.rl_coupons);
            name = view.findViewById(R.id.tv_coupons_name);
            content = view.findViewById(R.id.tv_coupons_content);
            time = view.findViewById(R.id.tv_time);
            type = view.findViewById(R.id.tv_type);
            shop = view.findViewById(R.id.tv_shop);
        }
    }
}
