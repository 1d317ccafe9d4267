/*
 * Builds each carousel page on demand: instantiateItem creates an ImageView, starts a Glide load
 * of that entry's url and adds the view to the container, and destroyItem removes it again. The
 * view itself is the page key, which is why isViewFromObject compares by identity.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.beans.GoodsThumbBean;

import java.util.List;

/**
 * Goods picture carousel: one full-size picture per page.
 */
public class GoodsImagerAdapter extends PagerAdapter {
    private List<GoodsThumbBean> mList;
    private Context context;

    public GoodsImagerAdapter(List<GoodsThumbBean> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(mList.get(position).getUrl()).into(view);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // replaced picture list shows at once.
        return POSITION_NONE;
    }
}
