/*
 * Keeps one checked index and draws each row's radio button from it, so the adapter, not the
 * buttons' own state, decides which row is checked. A tap goes through check, which moves the
 * index, redraws all rows and reports only a real change. The first draw of the checked row sends
 * one initial report, guarded by the reported flag.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.SelfSupportCategoryBean;

import java.util.List;

/**
 * The category list's left column: one radio row per top category, one checked at a time. The
 * first row starts checked and is reported once when first shown; each tap on another row
 * reports that row.
 */
public class SingleChoiceAdapter extends BaseAdapter {
    private Activity activity;
    private List<SelfSupportCategoryBean> mDatas;
    private OnCheckChangedListener mCheckListener;
    private int checked = 0;
    /**
     * Set once, on the first bind of the checked row, and never cleared, so the initial report
     * fires only once per adapter.
     */
    private boolean reported = false;

    public SingleChoiceAdapter(Activity activity, List<SelfSupportCategoryBean> datas) {
        this.activity = activity;
        this.mDatas = datas;
    }

    public interface OnCheckChangedListener {
        void onCheck(int position);
    }

    public void setOnCheckChangedListener(OnCheckChangedListener l) {
        mCheckListener = l;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_single_choice, parent, false);
            holder = new ViewHolder();
            holder.radioButton = convertView.findViewById(R.id.rb_single_choice);
            holder.icon = convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.radioButton.setText(mDatas.get(position).getName());
        holder.radioButton.setChecked(position == checked);
        holder.icon.setVisibility(View.INVISIBLE);
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check(position);
            }
        });
        // The listener must be set before the list first draws; otherwise the initial report is
        // lost, and no other call replaces it.
        if (!reported && position == checked) {
            reported = true;
            if (mCheckListener != null) {
                mCheckListener.onCheck(position);
            }
        }
        return convertView;
    }

    private void check(int position) {
        // If row 0 is checked, tapping row 2 moves the check and reports 2; tapping row 2 again
        // only redraws and reports nothing.
        boolean changed = position != checked;
        checked = position;
        // The redraw runs before the report, so the rows already show the new check when the
        // listener acts.
        notifyDataSetChanged();
        if (changed && mCheckListener != null) {
            mCheckListener.onCheck(position);
        }
    }

    final class ViewHolder {
        RadioButton radioButton;
        ImageView icon;
    }
}
