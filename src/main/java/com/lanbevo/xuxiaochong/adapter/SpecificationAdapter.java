/*
 * Shows one row per product specification, each with a FlexRadioGroup of value buttons, and keeps
 * one chosen value per specification to price the selection. Binding tags the group with attr_type
 * plus name and then fills it with buttons. The group's check listener stores the chosen value
 * under that tag in map, adds up the prices of all chosen values plus the base price, and posts
 * the total on the EventBus with code 1001. Callers read the choices back through getGroupId or
 * getGroupIdMap, together with the goods id passed to the constructor.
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
import com.lanbevo.xuxiaochong.beans.SpecificationBean;
import com.lanbevo.xuxiaochong.tool.DensityUtils;
import com.lanbevo.xuxiaochong.view.flexradiogroup.FlexRadioGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 规格
 */
public class SpecificationAdapter extends RecyclerView.Adapter<SpecificationAdapter.MyViewHolder> {
    private Context mContext;
    private List<SpecificationBean> mDatas;
    /**
     * Chosen value per specification, keyed by the group tag; picking another value in the same
     * group replaces the entry, so each specification counts once in the total.
     */
    private Map<String, SpecificationBean.ValueBean> map = new HashMap<>();
    private String id, basePrice;

    public SpecificationAdapter(Context context, String id, List<SpecificationBean> datas, String basePrice) {
        mContext = context;
        mDatas = datas;
        this.id = id;
        this.basePrice = basePrice;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_guige, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.speName.setText(mDatas.get(position).getName());
        // The tag must be set here because the check listener reads it at click time to know which
        // specification changed.
        holder.fblFilterPrice.setTag(mDatas.get(position).getAttr_type() + mDatas.get(position).getName());
        createRadioButton(mDatas.get(position).getValue(), holder.fblFilterPrice, position);
    }


    private void createRadioButton(final ArrayList<SpecificationBean.ValueBean> list, final FlexRadioGroup group, int position) {

        // Buttons are sized so three fit in a row: (screen width − 85dp) / 3 − 20dp; for example,
        // a width of 1080 with margins of 255 and 60 gives 275 − 60 = 215 per button.
        float margin = DensityUtils.dp2px(mContext, 85);
        float margin1 = DensityUtils.dp2px(mContext, 20);//item边距：10+10，radio内边距

        float width = DensityUtils.getWidth(mContext);

        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_label, null);
            rb.setText(list.get(i).getLabel());
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    (int) ((width - margin) / 3 - margin1),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are in pixels and are not converted from dp.
            lp.setMargins(10, 5, 10, 5);
            rb.setLayoutParams(lp);

            group.addView(rb);
            // Links the button's view id to its index in list, so the listener can turn checkedId
            // back into a ValueBean.
            mapIDPrice.put(rb.getId(), i);
        }

        group.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(@IdRes int checkedId) {
                map.put(group.getTag().toString(), list.get(mapIDPrice.get(checkedId)));
                // Example: a base price of "￥10" with chosen values priced "2" and "3.5" gives 2 +
                // 3.5 + 10 = 15.5; a price string that is not a number makes parseDouble throw.
                double sum = 0;
                for (SpecificationBean.ValueBean value : map.values()) {
                    sum += Double.parseDouble(value.getPrice());
                }
                sum += Double.parseDouble(basePrice.replace("￥", ""));
                EventBus.getDefault().post(new MessageEvent(1001, sum));

            }
        });

    }

    /**
     * Joins the ids of all chosen values with commas in the map's iteration order and cuts the
     * trailing comma, so ids 4 and 9 give "4,9"; at least one choice is required, since an empty
     * map makes substring(0, -1) throw.
     */
    public String getGroupId() {

        String groupId = "";
        for (SpecificationBean.ValueBean value : map.values()) {
            groupId += value.getId() + ",";

        }
        groupId = groupId.substring(0, groupId.length() - 1);
        return groupId;
    }

    public String getGoodId() {
        return id;
    }

    /**
     * Returns the map itself rather than a copy, so changes made by the caller also change later
     * totals.
     */
    public Map<String, SpecificationBean.ValueBean> getGroupIdMap() {
        return map;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 记录单选按钮ID和索引关系的列表
     */
    private Map<Integer, Integer> mapIDPrice = new HashMap<>();

    /**
     * 只保留有效数字
     */
    protected DecimalFormat format = new DecimalFormat("#0.##");


    class MyViewHolder extends RecyclerView.ViewHolder {

        private FlexRadioGroup fblFilterPrice;
        private TextView speName;

        public MyViewHolder(View view) {
            super(view);
            fblFilterPrice = (FlexRadioGroup) view.findViewById(R.id.fbl_filter_price);
            speName = (TextView) view.findViewById(R.id.tv_spe_name);
        }
    }
}
