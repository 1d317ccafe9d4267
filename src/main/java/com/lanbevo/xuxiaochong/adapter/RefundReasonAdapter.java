/*
 * Shows refund reasons as a single-choice list of radio buttons, one per RefundReasonBean. The
 * buttons sit in separate rows, not in one RadioGroup, so the adapter does the exclusion itself:
 * temp holds the id of the checked button, and each button's id is set to its position. When a
 * button is checked, the one found under temp is unchecked, the registered OnCheckChangedListener
 * gets the reason id and name, and temp moves to the new button. Binding also checks or unchecks
 * each button by comparing its position with temp.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.RefundReasonBean;

import java.util.List;

/**
 * 退货理由适配器
 */
public class RefundReasonAdapter extends RecyclerView.Adapter<RefundReasonAdapter.MyViewHolder> {

    private List<RefundReasonBean> mDatas;
    private Activity mContext;
    /**
     * -1 means nothing is chosen yet. After a choice it holds the button id, which equals the row
     * position.
     */
    private int temp = -1;

    public RefundReasonAdapter(Activity context, List<RefundReasonBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_paytype_single_choice, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.rb_single_choice.setVisibility(View.VISIBLE);
        // The id equals the position, so findViewById(temp) on the Activity can find the
        // previously checked button again.
        holder.rb_single_choice.setId(position);
        holder.rb_single_choice.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The old button may be off screen and not found, so the null check skips the
                    // uncheck in that case.
                    if (temp != -1) {
                        RadioButton tempButton = (RadioButton) mContext.findViewById(temp);
                        if (tempButton != null) {
                            tempButton.setChecked(false);
                        }
                    }
                    if (mCheckListener != null) {
                        mCheckListener.onCheck(mDatas.get(position).getReason_id(), mDatas.get(position).getReason_name());
                    }
                    // Updated last, so the uncheck step above still sees the previous choice.
                    temp = buttonView.getId();
                }
            }
        });
        // Restores the check state on rebind from temp alone. For example, with temp 2, only row 2
        // is checked.
        if (position == temp) {
            holder.rb_single_choice.setChecked(true);
        } else {
            holder.rb_single_choice.setChecked(false);
        }
        holder.rb_single_choice.setText(mDatas.get(position).getReason_name());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private RadioButton rb_single_choice;

        public MyViewHolder(View view) {
            super(view);
            rb_single_choice = (RadioButton) view.findViewById(R.id.rb_single_choice);
        }

    }

    /**
     * Optional. Without a listener, choices still toggle but nothing is reported.
     */
    public void setOnCheckChangedListener(OnCheckChangedListener l) {
        this.mCheckListener = l;
    }

    private OnCheckChangedListener mCheckListener;

    public interface OnCheckChangedListener {
        void onCheck(int reason_id, String reason_name);
    }

}
