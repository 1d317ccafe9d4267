/*
 * Lists Payment_list entries for an AdapterView. Each entry becomes one TextView with an icon to
 * its left, chosen by matching a substring of the payment name. The displayed name has "h5"
 * removed. Row views are reused through convertView, and each view carries its ViewHolder in its
 * tag.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.Payment_list;

import java.util.ArrayList;

public class PayTypeChoiceAdapter extends BaseAdapter {
    private ArrayList<Payment_list> strings;
    private Activity activity;
    public PayTypeChoiceAdapter(Activity activity, ArrayList<Payment_list> strings) {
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
        // The position itself serves as the row id, so ids follow list order rather than any
        // payment id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to reuse; its holder is stored as the
        // tag, so reused rows skip findViewById.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pay_type, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.id_list_item_group_tv);
            viewHolder.name.setCompoundDrawablePadding(10);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon is chosen again on every bind because a reused view may have shown a different
        // entry. A WeChat name gets the WeChat icon, an Alipay name the Alipay icon, and any other
        // name the img_yue_payment drawable.
        if (strings.get(position).getPay_name().contains("微信")){
            Drawable drawable = activity.getResources().getDrawable(R.drawable.img_weixin_pay);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size; without them the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            viewHolder.name.setCompoundDrawables(drawable, null, null, null);
        }else if (strings.get(position).getPay_name().contains("支付宝")){
            Drawable drawable = activity.getResources().getDrawable(R.drawable.img_ali_pay);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            viewHolder.name.setCompoundDrawables(drawable, null, null, null);
        }else {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.img_yue_payment);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            viewHolder.name.setCompoundDrawables(drawable, null, null, null);
        }
        // Every "h5" occurrence is removed, so a name such as "支付宝h5" displays as "支付宝".
        viewHolder.name.setText(strings.get(position).getPay_name().replace("h5",""));
        return convertView;
    }

    final class ViewHolder{
        public TextView name;
    }
}
