/*
 * Shows one row per product specification, a name plus a radio group of its values, and turns the
 * picks into a price and label summary. A pick is stored in a map keyed by the row's tag, so each
 * specification keeps one value and a new pick replaces the old one. Each change sums the base
 * price and all picked prices and posts the result on the default EventBus. getGroupId,
 * getGroupSet and getGroupIdMap read that same map.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lanbevo.xuxiaochong.MessageEvent.MessageEvent;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.GoodsDetailBean;
import com.lanbevo.xuxiaochong.tool.DensityUtils;
import com.lanbevo.xuxiaochong.view.flexradiogroup.FlexRadioGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewGoodsDetailSpecificationAdapter extends RecyclerView.Adapter<NewGoodsDetailSpecificationAdapter.MyViewHolder> {

    private Context mContext;
    private List<GoodsDetailBean.DataBean.SpecificationBean> mDatas;

    /**
     * Selection map: a row's tag (attr_type followed by name) maps to the value chosen in that
     * row.
     */
    private Map<String, GoodsDetailBean.DataBean.SpecificationBean.ValueBean> map = new HashMap<>();
    /**
     * Maps a radio button's view id to its index in its row's value list; all rows share this one
     * map.
     */
    private Map<Integer, Integer> mapIDPrice = new HashMap<>();
    private String basePrice;
    protected DecimalFormat format = new DecimalFormat("#0.##");


    public NewGoodsDetailSpecificationAdapter(Context context, List<GoodsDetailBean.DataBean.SpecificationBean> datas, String basePrice) {
        mContext = context;
        mDatas = datas;
        this.basePrice = basePrice;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_guige, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.speName.setText(mDatas.get(position).getName());
        // This tag becomes the selection map key in the change listener.
        holder.fblFilterPrice.setTag(mDatas.get(position).getAttr_type() + mDatas.get(position).getName());
        createRadioButton(mDatas.get(position).getValue(), holder.fblFilterPrice, position);

    }


    private void createRadioButton(final ArrayList<GoodsDetailBean.DataBean.SpecificationBean.ValueBean> list, final FlexRadioGroup group, int position) {
        float viewWidth = DensityUtils.dp2px(mContext, 85);

        float itemWidth = DensityUtils.dp2px(mContext, 20);
        float width = DensityUtils.getWidth(mContext);

        for (int i = 0; i < list.size(); i++) {
            /** 子布局 */
            RadioButton rb = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_label, null);
            rb.setText(list.get(i).getLabel());
            // Fits about three buttons per line: (screen width - 85dp) / 3 - 20dp. With dp2px
            // scaling by density 3, a 1080px screen gives (1080 - 255) / 3 - 60 = 215px.
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams((int) ((width - viewWidth) / 3 - itemWidth), FlexboxLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 5, 10, 5);
            rb.setLayoutParams(lp);
            group.addView(rb);
            mapIDPrice.put(rb.getId(), i);
        }
        group.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(@IdRes int checkedId) {
                map.put(group.getTag().toString(), list.get(mapIDPrice.get(checkedId)));


                double priceSum = 0;
                String text = "";
                // Sums every row picked so far, not only this one. Labels are joined with a
                // leading space, as in ' Red L'.
                for (GoodsDetailBean.DataBean.SpecificationBean.ValueBean value : map.values()) {
                    priceSum+=Double.parseDouble(value.getPrice());
                    text = text + " " + value.getLabel();
                }

                // Base '￥100' with picks priced '5' and '10.5' gives 115.5. Each price must parse
                // as a double.
                priceSum+=Double.parseDouble(basePrice.replace("￥",""));

                EventBus.getDefault().post(new MessageEvent(2021, priceSum, text));

            }
        });
    }


    /**
     * Comma-joins the chosen ids and trims the last comma, e.g. '3,7'. At least one value must be
     * picked, since an empty map makes substring(0, -1) throw.
     */
    public String getGroupId() {
        String s = "";
        for (GoodsDetailBean.DataBean.SpecificationBean.ValueBean value : map.values()) {
            s += value.getId() + ",";
        }

        return s.substring(0, s.length() - 1);
    }


    public HashSet<String> getGroupSet() {
        HashSet<String> s = new HashSet<>();
        for (GoodsDetailBean.DataBean.SpecificationBean.ValueBean value : map.values()) {
            s.add(value.getId());
        }
        return s;
    }

    /**
     * Returns the live selection map, not a copy.
     */
    public Map<String, GoodsDetailBean.DataBean.SpecificationBean.ValueBean> getGroupIdMap() {

        return map;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private FlexRadioGroup fblFilterPrice;
        private TextView speName;

        public MyViewHolder(View view) {
            super(view);
            fblFilterPrice = view.findViewById(R.id.fbl_filter_price);
            speName = view.findViewById(R.id.tv_spe_name);

        }


    }
}
