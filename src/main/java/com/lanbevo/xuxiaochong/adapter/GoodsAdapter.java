/*
 * Binds a list of goods to rows that show the name, the current price, a struck-through market
 * price and an image, plus either a select button or a quantity stepper. Which control shows
 * depends on whether the goods has specifications. For goods without specifications, the stepper
 * starts from the quantity found in the cart list passed to the constructor. Clicks and stepper
 * changes go to the one OnAddClickLitener set through setOnAddLitener, which must be set before
 * any row is clicked. The goods-id-to-cart-record map is filled while binding and read when the
 * stepper reports a change.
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
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.beans.CarGoodsBean;
import com.lanbevo.xuxiaochong.beans.GoodListBean;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.snappingstepper.SnappingStepperSize0;
import com.lanbevo.xuxiaochong.view.snappingstepper.listener.SnappingStepperValueChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 商品adapter
 */

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.MyViewHolder> {

	private Context mContext;
	private List<GoodListBean> mDatas;
	private OnAddClickLitener mOnAddLitener;

	private List<CarGoodsBean> mcartListBeen;
	/**
	 * Maps a goods id to its cart rec_id. It is written only when a matching cart entry's quantity
	 * parses, and nothing here removes entries, so a lookup returns null for goods not yet bound
	 * or not in the cart.
	 */
	private Map<String, String> map = new HashMap<>();

	public GoodsAdapter(Context context, List<GoodListBean> datas, ArrayList<CarGoodsBean> carListBeen) {
		mContext = context;
		mDatas = datas;
		mcartListBeen = carListBeen;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods, parent, false));
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {

		holder.addTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnAddLitener.onSelectClick(v,position);
			}
		});

		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the goods id from the bean at the position captured when this row was
				// bound.
				mOnAddLitener.onDetailClick(v, position,mDatas.get(position).getId());
			}
		});

		// The position given as the last argument is handed back to onValueChange. That parameter
		// shadows the bind-time one and is what the callback uses to look up the goods id and
		// rec_id.
		holder.addSS.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
			@Override
			public void onValueChange(View view, int value, int isAddOrSub, int position) {

				// Reads the stored "isLogin" flag, defaulting to false. When it is false the
				// change is not forwarded and the login screen opens instead.
				if ((boolean) SpUtils.get(mContext, "isLogin", false)){
					if (isAddOrSub != 2 || !(8==holder.addSS.getMinVisible())){
						//点击的是添加按钮 或者点击减号按钮，但是并不是隐藏状态
						mOnAddLitener.onAddClick(view,isAddOrSub, value,position,map.get(mDatas.get(position).getId()));
					}
				}else {
					Intent loginIntent = new Intent();
					loginIntent.setClass(mContext, LoginActivity.class);
					mContext.startActivity(loginIntent);
				}

			}
		},position);


		holder.name.setText(mDatas.get(position).getName());
		holder.tv_now_price.setText(mDatas.get(position).getShop_price());
		holder.usedPrice.setText(mDatas.get(position).getMarket_price());
		// setFlags replaces the paint's flags with strike-through alone rather than adding it to
		// them.
		holder.usedPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		Glide.with(mContext).
			load(mDatas.get(position).getImg().getUrl()).
			into(holder.pic);

		//判断有没有规格，如果有规格，就显示“选择”按钮，如果没有规格就显示加减按钮
		//没有规格时，加减按钮显示该商品在购物车里的数量


		if ( mDatas.get(position).getSpecification() == null || mDatas.get(position).getSpecification().size() == 0){

			//隐藏“选择”按钮，显示“加减“按钮
			holder.addSS.setValue(0);
			// Scans the cart linearly by goods id, and the first match wins. Example: an entry
			// with goods_number "3" sets the stepper to 3 and records its rec_id. A value that
			// fails to parse leaves the stepper at 0 and records nothing.
			for (int i = 0; i < mcartListBeen.size(); i++) {
				if (mcartListBeen.get(i).getGoods_id().equals(mDatas.get(position).getId())){
					try {
						holder.addSS.setValue(Integer.parseInt(mcartListBeen.get(i).getGoods_number()));
						map.put(mDatas.get(position).getId(), mcartListBeen.get(i).getRec_id());
					}catch (Exception e){

					}
					break;
				}
			}
			// Both visibilities are set in each branch, so a recycled holder never shows both
			// controls at once.
			holder.addTV.setVisibility(View.GONE);
			holder.addSS.setVisibility(View.VISIBLE);

		}else {

			//隐藏“加减”按钮，显示“选择”按钮
			holder.addTV.setVisibility(View.VISIBLE);
			holder.addSS.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		private TextView name;
		private LinearLayout linearLayout;
		private TextView description;
		private TextView tv_now_price;
		private TextView usedPrice;
		private ImageView pic;
		private TextView addTV;
		private SnappingStepperSize0 addSS;
		public MyViewHolder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.tv_name);
			linearLayout = (LinearLayout)view.findViewById(R.id.ll_host_bg);
			description = (TextView) view.findViewById(R.id.tv_description);
			tv_now_price = (TextView) view.findViewById(R.id.tv_now_price);
			usedPrice = (TextView) view.findViewById(R.id.tv_used_price);
			pic = (ImageView) view.findViewById(R.id.iv_pic);
			addTV = (TextView) view.findViewById(R.id.tv_add);
			addSS = (SnappingStepperSize0) view.findViewById(R.id.ss_stepper);
		}
	}

	public void setOnAddLitener(OnAddClickLitener onAddLitener) {
		this.mOnAddLitener = onAddLitener;
	}

	/**
	 * onAddClick gets the stepper's add/subtract flag, the new value, the position and the cart
	 * rec_id, which may be null. onSelectClick comes from the select button of goods with
	 * specifications. onDetailClick carries the goods id.
	 */
	public interface OnAddClickLitener {
		void onAddClick(View view, int isAddOrSub, int currentNumber, int position, String rec_id);
		void onSelectClick(View view, int position);
		void onDetailClick(View view, int position ,String goodsId);
	}
}
