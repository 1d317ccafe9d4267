/*
 * Shows favourite goods, each in a swipe-menu row with a name, two prices, an image, a delete
 * button and a go-to-buy button. The constructor flag decides whether rows can be swiped, and each
 * bind applies it. All image loads share one set of Glide options built in the constructor. Delete
 * and go-to-buy clicks go to the OnDetailClickLitener set with setOnItemClickLitener, which must
 * be set before a row is clicked.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.SuggestBean;
import com.lanbevo.xuxiaochong.view.SwipeMenuLayout;

import java.util.ArrayList;

/**
 * @description: 我的收藏adapter
 */

public class GoodsCollectAdapter extends RecyclerView.Adapter<GoodsCollectAdapter.MyViewHolder> {

	private Context mContext;
	private ArrayList<SuggestBean> mDatas;

	private OnDetailClickLitener mOnItemClickLitener;
	private boolean swipeAble;
	/**
	 * Built once: centre-crop, the same fallback drawable while loading and on error, and high
	 * priority.
	 */
	RequestOptions options;

	public GoodsCollectAdapter(Context context, ArrayList<SuggestBean> datas,boolean swipeAble) {
		mContext = context;
		mDatas = datas;
		this.swipeAble = swipeAble;
		options = new RequestOptions()
			.centerCrop()
			.placeholder(mContext.getResources().getDrawable(R.drawable.tjcclz_fault_goods))
			.error(mContext.getResources().getDrawable(R.drawable.tjcclz_fault_goods))
			.priority(Priority.HIGH);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_collect, parent, false));
	}

	public void setOnItemClickLitener(OnDetailClickLitener onItemClickLitener) {
		this.mOnItemClickLitener = onItemClickLitener;
	}
	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		// Applied on every bind, so new and reused holders both follow the constructor flag.
		holder.smy_out.setSwipeEnable(swipeAble);
		/*滑动删除事件*/
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the swipe menu before handing the delete to the listener.
				holder.smy_out.quickClose();
				mOnItemClickLitener.onItemDeleteClick(v,position);
			}
		});

		holder.name.setText(mDatas.get(position).getName());
		holder.tv_now_price.setText(mDatas.get(position).getShop_price());
		holder.tv_used_price.setText(mDatas.get(position).getMarket_price());
		// setFlags replaces the paint's flags, leaving only strike-through set on this text.
		holder.tv_used_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		Glide.with(mContext).load(mDatas.get(position).getImg().getUrl()).apply(options).into(holder.pic);

		holder.tv_go_to_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the bean's goods_id, whereas the delete callback passes only the
				// position.
				mOnItemClickLitener.onItemDetailClick(v,mDatas.get(position).getGoods_id());
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		private Button btnDelete;
		private TextView name;
		private TextView description;
		private TextView tv_now_price;
		private TextView tv_used_price;
		private TextView tv_go_to_buy;
		private ImageView pic;
		private SwipeMenuLayout  smy_out;

		public MyViewHolder(View view) {
			super(view);
			btnDelete = (Button) view.findViewById(R.id.btnDelete);
			smy_out = (SwipeMenuLayout)view.findViewById(R.id.smy_out);
			name = (TextView) view.findViewById(R.id.tv_name);
			description = (TextView) view.findViewById(R.id.tv_description);
			tv_go_to_buy = (TextView)view.findViewById(R.id.tv_go_to_buy);
			tv_now_price = (TextView) view.findViewById(R.id.tv_now_price);
			tv_used_price = (TextView) view.findViewById(R.id.tv_used_price);
			pic = (ImageView) view.findViewById(R.id.iv_pic);
		}
	}

	public interface OnDetailClickLitener {
		void onItemDeleteClick(View view, int position);
		void onItemDetailClick(View view , String goodsId);
	}
}
