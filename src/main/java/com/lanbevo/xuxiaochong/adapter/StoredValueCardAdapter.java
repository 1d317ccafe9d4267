/*
 * Lists stored-value card amounts as radio rows, each showing the amount followed by 元, and keeps
 * one checked position in temp123, where -1 means nothing is checked. Checking a row unchecks the
 * previously checked button, which is found in the activity by its view id; binding sets that id
 * to the row position. It then stores the new position and passes it to the
 * OnCheckChangedListener. getCheckedPosition and getCheckedString expose the result to callers.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;

import java.util.ArrayList;

public class StoredValueCardAdapter extends RecyclerView.Adapter<StoredValueCardAdapter.MyViewHolder> {

    private ArrayList<String> mDatas;

    private int temp123 = -1;

    private Activity activity;

    public StoredValueCardAdapter(Activity activity, ArrayList<String> mDatas){
        this.mDatas = mDatas;
        this.activity = activity;
    }

    /**
     * item的监听事件
     */
    private OnCheckChangedListener mCheckListener;

    public interface OnCheckChangedListener {
        void onCheck( int position);
    }

    public void setOnCheckChangedListener(OnCheckChangedListener l) {
        mCheckListener = l;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_stored_value_card,
                parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.count.setText(mDatas.get(position) + "元");
        // The view id equals the position, which is what lets findViewById(temp123) find the last
        // checked button.
        holder.isSelectRB.setId(position);
        // The listener is replaced on each bind so that the captured position always belongs to
        // the row currently shown.
        holder.isSelectRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (temp123 != -1) {
                        RadioButton tempButton = (RadioButton) activity.findViewById(temp123);
                        // A null result means the old row is not on screen; its state is corrected
                        // when it is next bound.
                        if (tempButton != null)
                            tempButton.setChecked(false);
                    }
                    temp123 = position;

                    if (mCheckListener != null)
                        mCheckListener.onCheck(position);
                }
            }
        });
        // Re-applies the checked state on every bind because holders are reused for other
        // positions.
        if (position == temp123) {
            holder.isSelectRB.setChecked(true);
        } else {
            holder.isSelectRB.setChecked(false);
        }
    }

    public int getCheckedPosition(){
        return temp123;
    }

    /**
     * Only valid after a row has been checked; while temp123 is -1, get(-1) throws.
     */
    public String getCheckedString(){
        return mDatas.get(temp123);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RadioButton isSelectRB;
        private TextView count;

        public MyViewHolder(View view) {
            super(view);
            isSelectRB = (RadioButton) view.findViewById(R.id.rb_is_select);
            count = (TextView) view.findViewById(R.id.tv_charge_count);
        }
    }
}
