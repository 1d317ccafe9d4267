/*
 * Binds related goods to cards that show a small image, a name, a price and a struck-through
 * market price. The width given to the constructor sets the size of each image request. Card
 * clicks go to the OnItemClickLitener set by setOnDetailLitener, which must be set before a card
 * is clicked.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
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
import com.bumptech.glide.request.target.Target;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.RelatedGoodsBean;

import java.util.List;

/**
 * @description: 商品详情相关商品Adapter
 */

public class GoodsDetailRelatedAdapter extends RecyclerView.Adapter<GoodsDetailRelatedAdapter.MasonryView> {
	/**
	 * Pixel width passed to Glide's override for every image.
	 */
	private int width;
	private Context context;
	private List<RelatedGoodsBean> datas;



	private OnItemClickLitener onItemClickLitener;


	public GoodsDetailRelatedAdapter(Context context, List<RelatedGoodsBean> datas, int width) {
		this.context = context;
		this.width = width;
		this.datas = datas;
	}

	@Override
	public MasonryView onCreateViewHolder(ViewGroup viewGroup, int position) {

		View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_article_hot, viewGroup, false);
		MasonryView masonryView = new MasonryView(layoutView);
		return masonryView;
	}

	@Override
	public void onBindViewHolder(MasonryView masonryView, final int position) {



		// override(width, SIZE_ORIGINAL) asks for the given width while keeping the source height,
		// then centre-crops. A new options object is built on every bind.
		Glide.with(context).load(datas.get(position).getImg().getSmall())
			.apply(new RequestOptions()
				.override(width, Target.SIZE_ORIGINAL)
				.centerCrop()
				.priority(Priority.HIGH))
			.into(masonryView.imageView);
		masonryView.textView.setText(datas.get(position).getName());
		masonryView.price.setText(datas.get(position).getShop_price());
		masonryView.marketPrice.setText(datas.get(position).getMarket_price());
		// OR-ing the two flags keeps anti-aliasing on along with the strike-through, since
		// setFlags replaces all flags.
		masonryView.marketPrice.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		masonryView.ll_hot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the position captured at bind time is reported.
				onItemClickLitener.onDetailClick(v,position);
			}
		});
	}

	public void setOnDetailLitener(OnItemClickLitener onItemClickLitener) {
		this.onItemClickLitener = onItemClickLitener;
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	class MasonryView extends RecyclerView.ViewHolder {
		LinearLayout ll_hot;
		ImageView imageView;
		TextView textView;
		TextView price;
		TextView marketPrice;

		public MasonryView(View itemView) {
			super(itemView);
			ll_hot = (LinearLayout) itemView.findViewById(R.id.ll_hot);
			imageView = (ImageView) itemView.findViewById(R.id.img);
			textView = (TextView) itemView.findViewById(R.id.img_name);
			price = (TextView) itemView.findViewById(R.id.tv_price);
			marketPrice = (TextView) itemView.findViewById(R.id.tv_market_price);
		}
	}

	public interface OnItemClickLitener{
		void onDetailClick(View view,int position);
	}
}
