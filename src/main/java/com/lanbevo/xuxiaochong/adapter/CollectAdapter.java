/*
 * Lists the user's collected shops in a RecyclerView. Each row shows the seller name and logo,
 * plus previews of up to three of the seller's goods with current price and struck-through market
 * price. The score text and rating bar are hidden on every row. Rows sit in a swipe layout whose
 * delete button first closes the menu and then reports the position. Taps on the shop area report
 * the position for detail, and both kinds of tap go to the OnDetailClickLitener set by
 * setOnItemClickLitener, which must be set before any tap.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.SearchBean;
import com.lanbevo.xuxiaochong.beans.SuggestBean;
import com.lanbevo.xuxiaochong.view.SwipeMenuLayout;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.MyViewHolder> {


    /**
     * Collected shops, kept by reference as passed to the constructor; each row reads its seller
     * and that seller's goods list by position.
     */
    private ArrayList<SearchBean.DataBean> mDatas;
    private Context mContext;

    /**
     * Built once in the constructor and applied to every logo load: center crop, the default shop
     * image both while loading and on error, and high priority.
     */
    RequestOptions options;

    public CollectAdapter(Context context, ArrayList<SearchBean.DataBean> datas) {
        mContext = context;
        mDatas = datas;
        options = new RequestOptions()
                .centerCrop()

                .placeholder(mContext.getResources().getDrawable(R.drawable.img_default_shop_img))
                .error(mContext.getResources().getDrawable(R.drawable.img_default_shop_img))
                .priority(Priority.HIGH);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collect,
                parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Concatenating with an empty string shows a null seller name as the text null.
        holder.shopNameTV.setText("" + mDatas.get(position).getSeller_name());

        // Both are hidden on every bind, so rows never show a score here.
        holder.tv_score.setVisibility(View.GONE);
        holder.simpleRatingBar.setVisibility(View.GONE);

        // The seller's goods count picks the layout. 0 hides the goods block, 1 fills slot 1, 2
        // fills slots 1 and 2, and 3 or more fill all three slots, so a seller with 5 goods shows
        // only the first three. Each shown element is cast to SuggestBean, so an element of any
        // other type throws ClassCastException.
        int goods_number=mDatas.get(position).getSeller_goods().size();

        if (goods_number==0){
            holder.ll_goods.setVisibility(View.GONE);
        }else if (goods_number==1){
            holder.ll_goods.setVisibility(View.VISIBLE);
            //显示一个商品
            Glide.with(mContext).load(((SuggestBean) mDatas.get(position).getSeller_goods().get(0)).getImg().getSmall()).into(holder.pic1IV);
            holder.nameTV1.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(0)).getName());
            holder.nowPriceTV1.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(0)).getShop_price());
            holder.usedPriceTV1.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(0)).getMarket_price());
            // Each shown market price is struck through; setFlags replaces the other paint flags
            // of that text.
            holder.usedPriceTV1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else if (goods_number==2){
            //显示两个商品
            holder.ll_goods.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(((SuggestBean) mDatas.get(position).getSeller_goods().get(0)).getImg().getSmall()).into(holder.pic1IV);
            Glide.with(mContext).load(((SuggestBean) mDatas.get(position).getSeller_goods().get(1)).getImg().getSmall()).into(holder.pic2IV);

            holder.nameTV1.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(0)).getName());
            holder.nowPriceTV1.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(0)).getShop_price());
            holder.usedPriceTV1.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(0)).getMarket_price());
            holder.usedPriceTV1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            holder.nameTV2.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(1)).getName());
            holder.nowPriceTV2.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(1)).getShop_price());
            holder.usedPriceTV2.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(1)).getMarket_price());
            holder.usedPriceTV2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            // Reached for 3 or more goods; elements after index 2 are never read.
            holder.ll_goods.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(((SuggestBean) mDatas.get(position).getSeller_goods().get(0)).getImg().getSmall()).into(holder.pic1IV);
            Glide.with(mContext).load(((SuggestBean) mDatas.get(position).getSeller_goods().get(1)).getImg().getSmall()).into(holder.pic2IV);
            Glide.with(mContext).load(((SuggestBean) mDatas.get(position).getSeller_goods().get(2)).getImg().getSmall()).into(holder.pic3IV);

            holder.nameTV1.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(0)).getName());
            holder.nowPriceTV1.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(0)).getShop_price());
            holder.usedPriceTV1.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(0)).getMarket_price());
            holder.usedPriceTV1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.nameTV2.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(1)).getName());
            holder.nowPriceTV2.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(1)).getShop_price());
            holder.usedPriceTV2.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(1)).getMarket_price());
            holder.usedPriceTV2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.nameTV3.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(2)).getName());
            holder.nowPriceTV3.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(2)).getShop_price());
            holder.usedPriceTV3.setText(((SuggestBean) mDatas.get(position).getSeller_goods().get(2)).getMarket_price());
            holder.usedPriceTV3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The logo uses the shared options, while the goods pictures above load without a
        // placeholder or error image.
        Glide.with(mContext).load(mDatas.get(position).getSeller_logo()).apply(options).into(holder.shopLogoIV);

        // Passes the position captured at bind time to onItemDetailClick.
        holder.shopLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.onItemDetailClick(v, position);
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row's swipe menu is closed before the delete is reported, so the caller
                // receives the position with the row already shut.
                holder.smy_out.quickClose();
                mOnItemClickLitener.onItemDeleteClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout shopLL;
        private RoundedImageView shopLogoIV;
        private LinearLayout ll_goods;
        private ScaleRatingBar simpleRatingBar;
        private TextView tv_score;
        private TextView shopNameTV;
        private TextView distanceTV;
        private Button btnDelete;
        private SwipeMenuLayout smy_out;

        private TextView nameTV1, nameTV2, nameTV3;

        private TextView nowPriceTV1, nowPriceTV2, nowPriceTV3;
        private TextView usedPriceTV1, usedPriceTV2, usedPriceTV3;

        private ImageView pic1IV, pic2IV, pic3IV;

        /**
         * Looks up every widget once per holder. The distance text is found but not written by
         * onBindViewHolder.
         */
        public MyViewHolder(final View view) {
            super(view);
            btnDelete = (Button) view.findViewById(R.id.btnDelete);
            smy_out = (SwipeMenuLayout) view.findViewById(R.id.smy_out);

            shopLL = (LinearLayout) view.findViewById(R.id.ll_shop);
            shopNameTV = (TextView) view.findViewById(R.id.tv_shop_name);
            distanceTV = (TextView) view.findViewById(R.id.tv_distance);

            ll_goods = (LinearLayout) view.findViewById(R.id.ll_goods);
            shopLogoIV = (RoundedImageView) view.findViewById(R.id.iv_shop_logo);
            simpleRatingBar = (ScaleRatingBar) view.findViewById(R.id.simpleRatingBar);
            tv_score = (TextView) view.findViewById(R.id.tv_score);

            nameTV1 = (TextView) view.findViewById(R.id.tv_name1);
            nameTV2 = (TextView) view.findViewById(R.id.tv_name2);
            nameTV3 = (TextView) view.findViewById(R.id.tv_name3);
            nowPriceTV1 = (TextView) view.findViewById(R.id.tv_now_price1);
            nowPriceTV2 = (TextView) view.findViewById(R.id.tv_now_price2);
            nowPriceTV3 = (TextView) view.findViewById(R.id.tv_now_price3);
            usedPriceTV1 = (TextView) view.findViewById(R.id.tv_used_price1);
            usedPriceTV2 = (TextView) view.findViewById(R.id.tv_used_price2);
            usedPriceTV3 = (TextView) view.findViewById(R.id.tv_used_price3);
            pic1IV = (ImageView) view.findViewById(R.id.iv_pic1);
            pic2IV = (ImageView) view.findViewById(R.id.iv_pic2);
            pic3IV = (ImageView) view.findViewById(R.id.iv_pic3);
        }
    }

    /**
     * A single receiver shared by all rows. The row listeners read this field at click time, so
     * setting a new one also applies to rows that are already bound.
     */
    private OnDetailClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnDetailClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Both callbacks receive the clicked view and the row position captured at bind time.
     */
    public interface OnDetailClickLitener {
        void onItemDeleteClick(View view, int position);

        void onItemDetailClick(View view, int position);
    }
}
