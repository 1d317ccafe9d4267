/*
 * Marquee factory that turns each FavourableBean into a coupon row showing its name and a type
 * icon.
 */
package com.lanbevo.xuxiaochong.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.FavourableBean;

public class ComplexViewMF extends MarqueeFactory<RelativeLayout, FavourableBean> {
    private LayoutInflater inflater;

    public ComplexViewMF(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Called once per item and inflates a fresh row with no parent, so each entry gets its own
     * view.
     */
    @Override
    public RelativeLayout generateMarqueeItemView(FavourableBean data) {
        RelativeLayout mView = (RelativeLayout) inflater.inflate(R.layout.item_shop_coupons_main, null);

        TextView mText = (TextView) mView.findViewById(R.id.tv_name);
        mText.setText(data.getName());

        ImageView mImageView = (ImageView) mView.findViewById(R.id.iv_coupons_type);
        // Only the exact type "price_reduction" gets the reduction icon; any other string gets the
        // discount icon.
        mImageView.setImageResource(data.getType().equals("price_reduction") ? R.drawable.img_price_reduction : R.drawable.img_price_discount);
        return mView;
    }
}
