/*
 * Shows an order's status log as a timeline, each row with time, status text and message. The
 * first row is styled as the current step with a green bubble and the "pre" icon; every other row
 * is white with the "nor" icon. The order of the list therefore decides which entry is
 * highlighted.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.OrderDetailBean;

import java.util.ArrayList;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.MyViewHolder> {
    private ArrayList<OrderDetailBean.DataBean.OrderStatusLogBean> mDatas;
    private Activity mContext;

    public LogisticsAdapter(Activity context, ArrayList<OrderDetailBean.DataBean.OrderStatusLogBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_logistics, parent, false);

        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.time.setText(mDatas.get(position).getTime());

        // Both branches set the background and the icon, so a holder recycled from row 0 does not
        // keep the green style when bound to another row.
        if(position==0){
            holder.content.setBackgroundResource(R.drawable.img_paopao_green);
            // Glide loads the local drawable into the state icon the same way it would load a
            // remote image.
            Glide.with(mContext).load(R.drawable.tjcclz_left_shop_icon_pre).into(holder.stateIV);
        }else{
            holder.content.setBackgroundResource(R.drawable.img_paopao_white);
            Glide.with(mContext).load(R.drawable.tjcclz_left_shop_icon_nor).into(holder.stateIV);
        }
        holder.state.setText(mDatas.get(position).getOrder_status());
        holder.detail.setText(mDatas.get(position).getMessage());


    }

    @Override
    public int getItemCount() {

        // The list is held by reference and must not be null, since its size is read on each
        // layout pass.
        return mDatas.size();

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;
        private ImageView stateIV;
        private TextView state;
        private TextView time;
        private TextView detail;

        public MyViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.ll_detail);
            stateIV = view.findViewById(R.id.iv_state);
            state = view.findViewById(R.id.tv_state);
            time = view.findViewById(R.id.tv_time);
            detail = view.findViewById(R.id.tv_detail);
        }
    }
}
