/*
 * Backs a single-choice list of shop categories, where each row shows a radio button labelled with
 * the category name and an optional badge icon. The checked row is tracked in temp, which starts
 * at 0, so the first category is checked on first display. Checking any row unchecks the
 * previously checked button, found in the activity by its view id, which getView sets to the row
 * position. It then records the new id and passes the position to the registered
 * OnCheckChangedListener.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.CategoryGoodsBean;

import java.util.ArrayList;

/**
 * 商店分类列表
 */
public class ShopSingleChoiceAdapter extends BaseAdapter {

    private ArrayList<CategoryGoodsBean> strings;

    private OnCheckChangedListener mCheckListener;
    public interface OnCheckChangedListener {
        void onCheck(int position);
    }

    public void setOnCheckChangedListener(OnCheckChangedListener l) {
        mCheckListener = l;
    }

    /**
     * Position of the checked row, which also serves as the view id of its radio button; 0 keeps
     * the first row selected until the user picks another.
     */
    private int temp = 0;

    private Activity activity;
    public ShopSingleChoiceAdapter(Activity activity, ArrayList<CategoryGoodsBean> strings) {
        this.strings = strings;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    final class ViewHolder {
        public RadioButton radioButton;
        public TextView tv_text;
        public ImageView iv_icon;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row inflates the layout and caches its three views in a
        // ViewHolder set as the tag, while a reused row reads them back from that tag.
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_single_choice, null);

            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_single_choice);
            viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.radioButton.setText(strings.get(position).getName());
        // Only these three exact names get a badge: 热销, 新品 and 精品 each fill tv_text and set their
        // own drawable; any other name hides the icon with INVISIBLE, so it still takes up its
        // space.
        if ("热销".equals(strings.get(position).getName())) {
            viewHolder.tv_text.setText(strings.get(position).getName());
            viewHolder.iv_icon.setBackgroundResource(R.drawable.tjcclz_shop_class_hot);
            viewHolder.iv_icon.setVisibility(View.VISIBLE);
        } else if ("新品".equals(strings.get(position).getName())) {
            viewHolder.tv_text.setText(strings.get(position).getName());
            viewHolder.iv_icon.setBackgroundResource(R.drawable.tjcclz_shop_class_new);
            viewHolder.iv_icon.setVisibility(View.VISIBLE);
        } else if ("精品".equals(strings.get(position).getName())) {
            viewHolder.tv_text.setText(strings.get(position).getName());
            viewHolder.iv_icon.setBackgroundResource(R.drawable.tjcclz_shop_class_best);
            viewHolder.iv_icon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_icon.setVisibility(View.INVISIBLE);
        }

        // The button id equals the position, so the row at position 3 gets id 3; the check
        // listener relies on this to find the old selection with findViewById.
        viewHolder.radioButton.setId(position);
        // A new listener is set on every bind so that the captured position matches the row now
        // shown rather than the one this recycled view held before.
        viewHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (temp != -1) {
                        // If the previously checked row is not in the view hierarchy, nothing is
                        // found and nothing is unchecked; that row gets its correct state when it
                        // is bound again by the comparison below.
                        RadioButton tempButton = (RadioButton) activity.findViewById(temp);
                        if (tempButton != null)
                            tempButton.setChecked(false);
                    }
                    temp = buttonView.getId();

                    if (mCheckListener != null)
                        mCheckListener.onCheck(position);
                }
            }
        });
        // Restores the checked state from temp on every bind, because a recycled button may still
        // carry the state of the row it showed earlier.
        if (position == temp) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }

        return convertView;
    }

}
