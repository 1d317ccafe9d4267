/*
 * Shows refund log entries in the order of the given list. Each row displays the status label, the
 * formatted action time and the log description. There is no click handling and no per-row state.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.RefundDetailBean;

import java.util.ArrayList;

public class RefundLogAdapter extends RecyclerView.Adapter<RefundLogAdapter.MyViewHolder> {
    /**
     * The caller's list is read on every bind and count.
     */
    private ArrayList<RefundDetailBean.RefundLogsBean> mDatas;
    private Activity mContext;

    public RefundLogAdapter(Activity context, ArrayList<RefundDetailBean.RefundLogsBean> datas) {
        mContext = context;
        mDatas = datas;
    }
    @Override
    public RefundLogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RefundLogAdapter.MyViewHolder holder = new RefundLogAdapter.MyViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.item_refund_log, parent,
                false));
        return holder;
    }
    @Override
    public void onBindViewHolder(final RefundLogAdapter.MyViewHolder holder, final int position) {
        // The text is copied from the entry as given; the adapter does no formatting.
        holder.state.setText(mDatas.get(position).getLabel_status());
        holder.time.setText(mDatas.get(position).getFormatted_action_time());
        holder.content.setText(mDatas.get(position).getLog_description());
    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView state;
        private TextView time;
        private TextView content;



        /**
         * Looks up the three text views once per row view, so binding only sets their text.
         */
        public MyViewHolder(View view) {
            super(view);
            state = (TextView) view.findViewById(R.id.tv_state);
            time = (TextView) view.findViewById(R.id.tv_time);
            content = (TextView) view.findViewById(R.id.tv_content);

        }
    }

}
