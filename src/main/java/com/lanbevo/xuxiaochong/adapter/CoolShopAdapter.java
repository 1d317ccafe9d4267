/*
 * Shows a list of MainShopBean shops in item_cool_shop rows with the logo, name, the first
 * discount name and the straight-line distance from the user. Distance is measured by the Baidu
 * map DistanceUtil between the user's coordinates and the shop's latitude and longitude strings.
 * The user's coordinates come from preferences under my_local_lat and my_local_lon. Tapping a row
 * reports its view and position to the listener registered through setOnItemClickLitener.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.FavourableBean;
import com.lanbevo.xuxiaochong.beans.MainShopBean;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CoolShopAdapter extends RecyclerView.Adapter<CoolShopAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<MainShopBean> mDatas;
    private OnDetailClickLitener mOnItemClickLitener;
    private RequestOptions options;
    /**
     * Pattern with two fixed decimals and an optional integer part, used for both metre and
     * kilometre text.
     */
    private DecimalFormat df = new DecimalFormat("#.00");


    public CoolShopAdapter(Context context, ArrayList<MainShopBean> datas) {
        mContext = context;
        mDatas = datas;
        // Shared by every row, so the default shop image shows while a logo loads and when it
        // fails.
        options = new RequestOptions()
                .centerCrop()
                .placeholder(mContext.getResources().getDrawable(R.drawable.img_default_shop_img))
                .error(mContext.getResources().getDrawable(R.drawable.img_default_shop_img))
                .priority(Priority.HIGH);
    }




    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout shopLL;
        private RoundedImageView shopLogoIV;
        private TextView shopNameTV;
        private TextView distanceTV;
        private TextView desTV;
        private TextView favTV;


        public MyViewHolder(View view) {
            super(view);

            shopLL = (LinearLayout) view.findViewById(R.id.ll_shop);
            shopNameTV = (TextView) view.findViewById(R.id.tv_shop_name);
            distanceTV = (TextView) view.findViewById(R.id.tv_distance);
            shopLogoIV = (RoundedImageView) view.findViewById(R.id.iv_shop_logo);
            desTV = (TextView) view.findViewById(R.id.tv_des);
            favTV = (TextView) view.findViewById(R.id.tv_fav);


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.item_cool_shop, parent, false));

        return holder;
    }

    public interface OnDetailClickLitener {
        void onItemDetailClick(View view, int position);
    }

    public void setOnItemClickLitener(OnDetailClickLitener onItemDetailClickLitener) {
        mOnItemClickLitener = onItemDetailClickLitener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.shopNameTV.setText(mDatas.get(position).getMerchants_name());

        try {
            // Missing saved coordinates default to "0", so an unsaved location is measured from
            // 0,0 rather than failing. Any parse error or null in the shop's coordinate strings is
            // caught below and shows the unknown-distance text.
            double mLat1 = Double
                    .parseDouble(SpUtils.get(mContext, "my_local_lat", "0").toString());
            double mLon1 = Double
                    .parseDouble(SpUtils.get(mContext, "my_local_lon", "0").toString());
            LatLng p1 = new LatLng(mLat1, mLon1);
            LatLng p2 = new LatLng(Double.parseDouble(mDatas.get(position).getLatitude()),
                    Double.parseDouble(mDatas.get(position).getLongitude()));
            double dis = DistanceUtil.getDistance(p1, p2);
            // Above 1000 the value is shown in kilometres: 2345.6 becomes 2.3456 and formats to
            // "2.35千米". A value of exactly 1000 or less stays in metres, so 500 gives "500.00米".
            if (dis > 1000.0) {
                holder.distanceTV.setText(df.format(dis / 1000.0) + "千米");
            } else {
                holder.distanceTV.setText(df.format(dis) + "米");
            }
        } catch (Exception e) {
            holder.distanceTV.setText("未知");
        }

        // Only the first discount entry is shown, and its element is cast to FavourableBean, so
        // the list must hold that type. A null or empty list hides the tag.
        if(mDatas.get(position).getFavourable_list()!=null&&mDatas.get(position).getFavourable_list().size()>0){
            holder.favTV.setText(((FavourableBean) mDatas.get(position).getFavourable_list().get(0)).getName());
            holder.favTV.setVisibility(View.VISIBLE);
        }else{
            holder.favTV.setVisibility(View.GONE);
        }


        Glide.with(mContext).load(mDatas.get(position).getShop_logo()).apply(options).into(holder.shopLogoIV);
        holder.shopLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any row is tapped; it receives the position
                // captured at bind time.
                mOnItemClickLitener.onItemDetailClick(v,position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
