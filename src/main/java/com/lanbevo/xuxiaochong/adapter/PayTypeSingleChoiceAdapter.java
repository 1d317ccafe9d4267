/*
 * Shows payment methods as a single-choice list of RadioButtons. temp holds the checked position,
 * and the getters turn it into a pay id, a pay code or the position. Each button gets its position
 * as its view id. When a new button is checked, the previously checked one is found with
 * activity.findViewById(temp) and unchecked. The optional check listener is told the newly checked
 * position.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.Payment_list;

import java.util.ArrayList;

public class PayTypeSingleChoiceAdapter extends BaseAdapter {
    private ArrayList<Payment_list> strings;
    private Activity activity;
    /**
     * -1 means nothing is checked; any other value is both an index into strings and the view id
     * of that row's button.
     */
    private int temp =  -1;
    private OnCheckChangedListener mCheckListener;
    public interface  OnCheckChangedListener {
        void onCheck(int id);
    }
    public void setOnCheckChangedListener(OnCheckChangedListener l) {
        mCheckListener = l;
    }
    public PayTypeSingleChoiceAdapter(Activity activity, ArrayList<Payment_list> strings) {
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

    public int getCheckedPaymentId(){
        // With nothing checked this returns -1, and getCheckedPaymentCode returns null.
        return temp != -1 ? strings.get(temp).getPay_id() : -1;
    }
    public String getCheckedPaymentCode(){
        return temp != -1 ? strings.get(temp).getPay_code() : null;
    }

    public int getCheckedPosition(){
        return temp;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The icons are set only here, when the row view is first created, using the entry at the
        // position being bound at that time.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_paytype_single_choice, null);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_single_choice);
            // selector_checkbox becomes the right-hand drawable, paired with the payment icon on
            // the left; bounds are required for setCompoundDrawables to give it a size.
            Drawable drawableRight = activity.getResources().getDrawable(R.drawable.selector_checkbox);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),drawableRight.getMinimumHeight());
            if (strings.get(position).getPay_name().contains("微信")){
                Drawable drawable = activity.getResources().getDrawable(R.drawable.img_weixin_pay);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                viewHolder.radioButton.setCompoundDrawables(drawable, null, drawableRight, null);
            }else if (strings.get(position).getPay_name().contains("支付宝")){
                Drawable drawable = activity.getResources().getDrawable(R.drawable.img_ali_pay);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                viewHolder.radioButton.setCompoundDrawables(drawable, null, drawableRight, null);
            }else {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.img_yue_payment);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                viewHolder.radioButton.setCompoundDrawables(drawable, null, drawableRight, null);
            }

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.radioButton.setText(strings.get(position).getPay_name().replace("h5",""));
        // Giving the button its position as id lets the check handler record it in temp and later
        // find it again through the activity.
        viewHolder.radioButton.setId(position);
        // A fresh listener is attached before the checked state is restored below. A reused view
        // therefore never runs a listener that captured an older position.
        viewHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only checking matters here; the unchecked event raised by
                // tempButton.setChecked(false) is ignored.
                if(isChecked) {
                    if (temp != -1) {
                        // Example: temp is 0 and the user taps row 2. Button id 0 is found and
                        // unchecked, temp becomes 2, and onCheck(2) is called. The id check stops
                        // a button from unchecking itself.
                        RadioButton tempButton = (RadioButton) activity.findViewById(temp);
                        if (tempButton != null && temp != buttonView.getId()) {
                            tempButton.setChecked(false);
                        }
                    }
                    temp = buttonView.getId();
                    if (mCheckListener != null) {
                        mCheckListener.onCheck(position);
                    }
                }

            }
        });

        // The checked state comes from temp on every bind, because a reused view may still hold
        // another row's state.
        if (position == temp) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }
        return convertView;
    }

    final class ViewHolder{
        public RadioButton radioButton;
    }
}
