/*
 * Shows group-buy goods as cards a third of the given width wide. Each card has a square image, a
 * name, a promotional price, a struck-through market price and an add icon. Tapping a card opens
 * NewGoodsDetailActivity directly, passing the goods' ids as string extras. The add icon reports
 * to the OnDetailClickLitener set by setOnItemClickLitener, which must be set before the icon is
 * tapped.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.beans.MainBean;

import java.util.ArrayList;

/**
 * @description: 团购商品adapter
 */

public class GroupGoodsAdapter extends RecyclerView.Adapter<GroupGoodsAdapter.MyViewHolder> {

	private Context mContext;
	private ArrayList<MainBean.DataBean.Group_goods> mDatas;

	private OnDetailClickLitener mOnItemClickLitener;
	/**
	 * Total width, divided by three for both the card and the image size using integer division:
	 * 1080 gives 360 and 1000 gives 333.
	 */
	private int width;
	private RequestOptions options;

	public GroupGoodsAdapter(Context context, ArrayList<MainBean.DataBean.Group_goods> datas, int width) {
		mContext = context;
		mDatas = datas;
		this.width = width;
		// Only an error drawable is set here; no placeholder is given.
		options = new RequestOptions()
			.centerCrop()
			.error(mContext.getResources().getDrawable(R.drawable.tjcclz_fault_goods))
			.priority(Priority.HIGH);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);
		// Sets the width on the inflated layout params, so each card takes a third of the width
		// whatever the item layout declares.
		view.getLayoutParams().width  = this.width/3;
		return new MyViewHolder(view);
	}

	public void setOnItemClickLitener(OnDetailClickLitener onItemClickLitener) {
		this.mOnItemClickLitener = onItemClickLitener;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {

		Glide.with(mContext).load(mDatas.get(position).getImg().getSmall()).apply(options).into(holder.picIV);
		// Set visible on every bind.
		holder.iv_tuangou_icon.setVisibility(View.VISIBLE);
		holder.nameTV.setText(mDatas.get(position).getName());
		holder.nowPriceTV.setText(mDatas.get(position).getFormated_promote_price());
		// Wraps the market price in a leading label and a trailing space before the strike-through
		// is applied.
		holder.usedPriceTV.setText(" 原价 ¥ "+ mDatas.get(position).getMarket_price()+" ");
		holder.usedPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.shopLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Each value is concatenated onto "", so these extras are stored as Strings
				// whatever the getters return. is_from_shop is stored as the boolean false.
				intent.putExtra("goods_id", ""+mDatas.get(position).getId());
				intent.putExtra("goods_activity_id", ""+mDatas.get(position).getGoods_activity_id());
				intent.putExtra("rec_type", ""+mDatas.get(position).getActivity_type());
				intent.putExtra("is_from_shop", false);
				intent.setClass(mContext, NewGoodsDetailActivity.class);
				mContext.startActivity(intent);
			}
		});

		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the position captured at bind time is reported.
				mOnItemClickLitener.onItemAddClick(v,position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		private TextView nameTV;
		private LinearLayout shopLL;
		private TextView nowPriceTV;
		private TextView usedPriceTV;
		private ImageView picIV;
		private ImageView iv_add;
		private ImageView iv_tuangou_icon;

		public MyViewHolder(View view) {
			super(view);
			shopLL = (LinearLayout) view.findViewById(R.id.ll_shop);
			nameTV = (TextView) view.findViewById(R.id.tv_name);
			nowPriceTV = (TextView) view.findViewById(R.id.tv_now_price);
			usedPriceTV = (TextView) view.findViewById(R.id.tv_used_price);
			picIV = (ImageView) view.findViewById(R.id.iv_pic);
			iv_add = (ImageView) view.findViewById(R.id.iv_add);
			iv_tuangou_icon = (ImageView) view.findViewById(R.id.iv_tuangou_icon);
			// Makes the image square at a third of the width, matching the card. This is set once
			// per holder because the width never changes after construction.
			picIV.getLayoutParams().width = GroupGoodsAdapter.this.width/3;
			picIV.getLayoutParams().height = GroupGoodsAdapter.this.width/3;
		}
	}

	public interface OnDetailClickLitener {
		void onItemDetailClick(View view , int position);
		void onItemAddClick(View view , int position);
	}
}
