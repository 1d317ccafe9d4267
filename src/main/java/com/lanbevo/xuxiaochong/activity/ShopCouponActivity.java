/*
 * Displays a shop's promotions as a plain list: it reads an ArrayList of FavourableBean from the
 * intent's coupons extra and hands it to CouponsAdapter. The shared coupon layout has its type
 * tabs hidden, and no item clicks are wired up.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.CouponsAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.FavourableBean;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.ArrayList;

public class ShopCouponActivity extends BaseActivity {
    private RecyclerView couponRV;
    private CouponsAdapter adapter;
    private RadioGroup rg_type;
    private CommonTitle title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_shop_coupons);
        title = (CommonTitle) findViewById(R.id.ct_title);
        couponRV = (RecyclerView) findViewById(R.id.rv_coupons);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        title.setTitle("活动列表");
        rg_type.setVisibility(View.GONE);
        title.setActivity(this);

        LinearLayoutManager lm = new LinearLayoutManager(this);//创建布局管理
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        couponRV.setLayoutManager(lm);//设置布局管理器


        // A failed cast inside the try leaves the list without an adapter; a missing extra reaches
        // the adapter as null.
        try {
            ArrayList<FavourableBean> list = (ArrayList<FavourableBean>) getIntent().getSerializableExtra("coupons");
            adapter = new CouponsAdapter(this, list);
            couponRV.setAdapter(adapter);
        } catch (Exception e) {
        }


    }


    @Override
    public void onClick(View v) {
        // Adds no handling of its own; every click goes to BaseActivity's onClick.
        super.onClick(v);
    }


}
