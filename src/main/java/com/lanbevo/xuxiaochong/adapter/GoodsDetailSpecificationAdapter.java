/*
 * Builds one row per specification group of a goods detail, each a flex radio group of equally
 * wide label buttons, and turns the user's picks into a total price. The chosen value of each
 * group is kept in a map keyed by the group's tag, so the map holds at most one value per tag.
 * Each change adds up the base price and all chosen values and posts the result on the default
 * EventBus. getGroupId and getGroupIdMap expose the current picks to the caller.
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
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 商品详情规格选择的Adapter
 */

public class GoodsDetailSpecificationAdapter extends RecyclerView.Adapter<GoodsDetailSpecificationAdapter.MyViewHolder> {

	private Context mContext;
	private List<GoodsDetailBean.DataBean.SpecificationBean> mDatas;

	/**
	 * Maps a group tag (attr_type followed by the name) to the value chosen in that group.
	 */
	private Map<String, GoodsDetailBean.DataBean.SpecificationBean.ValueBean> map = new HashMap<>();
	/**
	 * Maps a radio button's view id to its index in the group's value list; the checked-change
	 * callback uses it to find the picked value.
	 */
	private Map<Integer,Integer> mapIDPrice = new HashMap<>();
	/**
	 * Price string from the caller. Any "￥" in it is removed before it is parsed.
	 */
	private String  basePrice;
	protected DecimalFormat format = new DecimalFormat("#0.##");

	public GoodsDetailSpecificationAdapter(Context context, List<GoodsDetailBean.DataBean.SpecificationBean> datas, String price) {
		mContext = context;
		mDatas = datas;
		this.basePrice = price;

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_guige, parent, false));
	}


	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {

		holder.speName.setText(mDatas.get(position).getName());
		// The tag is the key used in map, so a pick in this group replaces only this group's
		// earlier pick.
		holder.fblFilterPrice.setTag(mDatas.get(position).getAttr_type() + mDatas.get(position).getName());
		createRadioButton(mDatas.get(position).getValue(), holder.fblFilterPrice, position);
	}

	private void createRadioButton(final ArrayList<GoodsDetailBean.DataBean.SpecificationBean.ValueBean> list, final FlexRadioGroup group, int position) {

		float fixedWidth = DensityUtils.dp2px(mContext, 85);
		float myFloat = DensityUtils.dp2px(mContext, 20);
		// Button width is the screen width minus fixedWidth, divided by three, minus myFloat.
		// Example: 1080 with fixedWidth 255 and myFloat 60 gives (1080 - 255) / 3 - 60 = 215.
		float exactWidth = ((float) DensityUtils.getWidth(mContext) - fixedWidth) / 3.0f - myFloat;
		for (int i = 0; i < list.size(); i++) {
			final RadioButton rb = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_label, null);
			rb.setText(list.get(i).getLabel());
			/*设置相关LayoutParams参数*/
			FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams((int)exactWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 5, 10, 5);
			rb.setLayoutParams(lp);

			group.addView(rb);
			// The button id is read after addView and maps back to index i.
			mapIDPrice.put(rb.getId(), i);
		}

		group.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(@IdRes int checkedId) {

				// Stores this group's pick first, then totals over every group's current pick.
				map.put(group.getTag().toString(), list.get(mapIDPrice.get(checkedId)));
				String speString = "";
				double shopPrice = 0;
				// Iterates in HashMap order, so labels may not follow row order. Each label is
				// preceded by a space, for example " A B".
				for (GoodsDetailBean.DataBean.SpecificationBean.ValueBean bean : map.values()) {
					shopPrice = shopPrice + Double.parseDouble(bean.getPrice());
					speString = speString + " " + bean.getLabel();

				}
				// Example: a base of "￥100" with picks priced "5" and "12.5" gives 117.5. A
				// non-numeric price string throws NumberFormatException here.
				shopPrice = shopPrice + Double.parseDouble(basePrice.replace("￥",""));
				EventBus.getDefault().post(new MessageEvent(1001, shopPrice));
				// Both events carry the total; the second also carries the joined labels.
				EventBus.getDefault().post(new MessageEvent(2021, shopPrice, speString));

			}
		});

	}




	public String getGroupId(){

		// Joins the chosen value ids in map order. Ids 3 and 7 build "3,7,", and the trailing
		// comma is cut to give "3,7".
		String groupId = "";
		for (GoodsDetailBean.DataBean.SpecificationBean.ValueBean bean : map.values()) {
			 groupId = groupId + bean.getId() +",";
		}
		return groupId.substring(0, groupId.length() - 1);

	}



	public Map<String , GoodsDetailBean.DataBean.SpecificationBean.ValueBean> getGroupIdMap(){

		 // Returns the adapter's own map, not a copy, so later picks show through it and the
		 // caller's edits change future totals.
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
			fblFilterPrice = (FlexRadioGroup) view.findViewById(R.id.fbl_filter_price);
			speName = (TextView) view.findViewById(R.id.tv_spe_name);

		}
	}

}
