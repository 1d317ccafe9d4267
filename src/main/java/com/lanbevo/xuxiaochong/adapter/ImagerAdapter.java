/*
 * Home-page banner pager that builds one stretched ImageView per PlayerBean, loaded by Glide from
 * its small photo URL, with a click that routes by the bean's url. The constructor rewrites the
 * beans' photo URLs once, before any page is built.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.activity.GiftActivity;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.beans.MainBean;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.util.List;

/**
 * 首页轮播图
 */
public class ImagerAdapter extends PagerAdapter {

    private List<MainBean.DataBean.PlayerBean> mList;

    private Context context;

    public ImagerAdapter(List<MainBean.DataBean.PlayerBean> list, Context context) {

        this.mList = list;

        for(int i=0;i<list.size();i++){
            // Appends "?" and a random number from 100000 to 999999 to each small URL, changing
            // the beans in the caller's list itself; for example "a.jpg" becomes "a.jpg?123456".
            // Building another adapter on the same list appends a second query.
            mList.get(i).getPhoto().setSmall(mList.get(i).getPhoto().getSmall() + "?" + (int) ((Math.random() * 9 + 1) * 100000));//除掉缓存
        }
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the ImageView itself as the page key, so the key and the view
        // are compared directly.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(mList.get(position).getPhoto().getSmall()).into(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routing: a null or empty url does nothing. An "app:" url containing "type=gift"
                // opens GiftActivity if the stored isLogin flag is true, otherwise LoginActivity.
                // Other "app:" urls do nothing. Any other url opens the goods detail with goods_id
                // as a string.
                if (mList.get(position).getUrl() != null && !"".equals(mList.get(position).getUrl())) {

                    if(mList.get(position).getUrl().startsWith("app:")){
                        if(mList.get(position).getUrl().contains("type=gift")){

                            // The stored flag defaults to false, so a missing value sends the user
                            // to login.
                            boolean isLogin = (boolean) SpUtils.get(context, "isLogin", false);
                            if (isLogin) {
                                Intent giftIntent = new Intent();
                                giftIntent.setClass(context,GiftActivity.class);
                                context.startActivity(giftIntent);
                            } else {
                                Intent LoginIntent = new Intent();
                                LoginIntent.setClass(context,LoginActivity.class);
                                context.startActivity(LoginIntent);
                            }
                        }
                    }else{
                        Intent  intent = new Intent(context, NewGoodsDetailActivity.class);
                        intent.putExtra("goods_id", mList.get(position).getGoods_id() + "");
                        context.startActivity(intent);
                    }
                }
            }
        });

        ViewPager pager = (ViewPager) container;
        pager.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged, so
        // changed banners are shown rather than cached ones.
        return POSITION_NONE;
    }
}
