/*
 * Fills item_main rows from a list of ShopDetailMainBean shops, showing the name, distance in
 * metres, logo and a strip of up to three goods. The constructor keeps the caller's list and
 * builds one Glide option set for logos. RecyclerView inflates rows through onCreateViewHolder,
 * where MyViewHolder finds the child views once, and fills them per position in onBindViewHolder.
 * A tap on a row's shop container calls the OnDetailClickLitener registered with
 * setOnItemClickLitener, which must be set before rows can be tapped.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.ShopDetailMainBean;

import java.util.ArrayList;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and every bind read its current contents.
     */
    private ArrayList<ShopDetailMainBean> mDatas;
    private Context mContext;
    private OnDetailClickLitener mOnItemClickLitener;
    RequestOptions options;

    public ShopAdapter(Context context, ArrayList<ShopDetailMainBean> datas) {
        mContext = context;
        mDatas = datas;
        // One option set for all logo loads: centre crop, the default shop image while loading and
        // on failure, and high request priority.
        options =  new RequestOptions()
                .centerCrop()
                .placeholder(mContext.getResources().getDrawable(R.drawable.img_default_shop_img))
                .error(mContext.getResources().getDrawable(R.drawable.img_default_shop_img))
                .priority(Priority.HIGH);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent so the row gets layout params from the RecyclerView, with
        // attachToRoot false because RecyclerView adds the row itself.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main, parent, false));
        return holder;
    }

    /**
     * Replaces any earlier listener; the handlers set in onBindViewHolder read this field at tap
     * time, so they call whichever listener is stored then.
     */
    public void setOnItemClickLitener(OnDetailClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.shopNameTV.setText(mDatas.get(position).getSeller_name());
        // The distance is joined with "米" (metres) as text, so a distance of 350 shows as "350米".
        holder.distanceTV.setText(""+mDatas.get(position).getDistance()+"米");
        // The number of goods decides the strip: none hides it, one or two fill that many slots,
        // and three or more fill slots one to three from the first three entries.
        int num= mDatas.get(position).getSeller_goods().size();
        if (num==0){
            holder.ll_goods.setVisibility(View.GONE);
        }else if (num==1){
            holder.ll_goods.setVisibility(View.VISIBLE);

            Glide.with(mContext)
                    .load(mDatas.get(position).getSeller_goods().get(0).getImg().getSmall())
                    .into(holder.pic1IV);
            holder.nameTV1.setText(mDatas.get(position).getSeller_goods().get(0).getName());
            holder.nowPriceTV1.setText(mDatas.get(position).getSeller_goods().get(0).getShop_price());
            holder.usedPriceTV1.setText(mDatas.get(position).getSeller_goods().get(0).getMarket_price());
            // Strikes through the market price so it is drawn with a line across it next to the
            // shop price.
            holder.usedPriceTV1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else if (num==2){
            holder.ll_goods.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(mDatas.get(position).getSeller_goods().get(0).getImg().getSmall())
                    .into(holder.pic1IV);
            Glide.with(mContext)
                    .load(mDatas.get(position).getSeller_goods().get(1).getImg().getSmall())
                    .into(holder.pic2IV);
            holder.nameTV1.setText(mDatas.get(position).getSeller_goods().get(0).getName());
            holder.nowPriceTV1.setText(mDatas.get(position).getSeller_goods().get(0).getShop_price());
            holder.usedPriceTV1.setText(mDatas.get(position).getSeller_goods().get(0).getMarket_price());
            holder.usedPriceTV1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.nameTV2.setText(mDatas.get(position).getSeller_goods().get(1).getName());
            holder.nowPriceTV2.setText(mDatas.get(position).getSeller_goods().get(1).getShop_price());
            holder.usedPriceTV2.setText(mDatas.get(position).getSeller_goods().get(1).getMarket_price());
            holder.usedPriceTV2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.ll_goods.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(mDatas.get(position).getSeller_goods().get(0).getImg().getSmall())
                    .into(holder.pic1IV);
            Glide.with(mContext)
                    .load(mDatas.get(position).getSeller_goods().get(1).getImg().getSmall())
                    .into(holder.pic2IV);
            Glide.with(mContext)
                    .load(mDatas.get(position).getSeller_goods().get(2).getImg().getSmall())
                    .into(holder.pic3IV);
            holder.nameTV1.setText(mDatas.get(position).getSeller_goods().get(0).getName());
            holder.nowPriceTV1.setText(mDatas.get(position).getSeller_goods().get(0).getShop_price());
            holder.usedPriceTV1.setText(mDatas.get(position).getSeller_goods().get(0).getMarket_price());
            holder.usedPriceTV1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.nameTV2.setText(mDatas.get(position).getSeller_goods().get(1).getName());
            holder.nowPriceTV2.setText(mDatas.get(position).getSeller_goods().get(1).getShop_price());
            holder.usedPriceTV2.setText(mDatas.get(position).getSeller_goods().get(1).getMarket_price());
            holder.usedPriceTV2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.nameTV3.setText(mDatas.get(position).getSeller_goods().get(2).getName());
            holder.nowPriceTV3.setText(mDatas.get(position).getSeller_goods().get(2).getShop_price());
            holder.usedPriceTV3.setText(mDatas.get(position).getSeller_goods().get(2).getMarket_price());
            holder.usedPriceTV3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Only the logo uses the shared options; the goods pictures are loaded without a
        // placeholder or error image.
        Glide.with(mContext)
                .load(mDatas.get(position).getSeller_logo())
                .apply(options)
                .into(holder.shopLogoIV);

        // The handler keeps the position this row was bound with and passes it, with the tapped
        // container, to the registered listener; each bind sets a new handler on the recycled
        // container.
        holder.shopLL .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mOnItemClickLitener.onItemDetailClick(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Caches the row's child views, found once at inflation, so binding sets text and images
     * without repeated lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout shopLL;
        private TextView shopNameTV;
        private TextView distanceTV;
        private LinearLayout ll_goods;
        private RoundedImageView shopLogoIV;
        private TextView nameTV1;
        private TextView nameTV2;
        private TextView nameTV3;
        private TextView nowPriceTV1;
        private TextView nowPriceTV2;
        private TextView nowPriceTV3;
        private TextView usedPriceTV1;
        private TextView usedPriceTV2;
        private TextView usedPriceTV3;
        private ImageView pic1IV;
        private ImageView pic2IV;
        private ImageView pic3IV;
        public MyViewHolder(View view) {
            super(view);
            shopLL = (LinearLayout) view.findViewById(R.id.ll_shop);
            shopNameTV = (TextView) view.findViewById(R.id.tv_shop_name);
            distanceTV = (TextView) view.findViewById(R.id.tv_distance);
            ll_goods = (LinearLayout) view.findViewById(R.id.ll_goods);
            shopLogoIV = (RoundedImageView) view.findViewById(R.id.iv_shop_logo);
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
     * 按钮点击事件对外的接口
     */
    public interface OnDetailClickLitener {
        /**
         * Receives the tapped shop container and the position of the row it belongs to.
         */
        void onItemDetailClick(View view, int position);
    }
}
