/*
 * Shows a read-only list of an order's goods. The serialized goods passed in the intent extra
 * "good_list" are converted into OrderGoodsBean rows holding quantity, name, price and thumbnail
 * URL. The rows are then shown in a vertical RecyclerView through RefundGoodsAdapter, under a
 * title.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.RefundGoodsAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.GoodsThumbBean;
import com.lanbevo.xuxiaochong.beans.Goods_list;
import com.lanbevo.xuxiaochong.beans.OrderGoodsBean;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.ArrayList;

/**
 * 订单商品列表界面
 */

public class OrderGoodsListActivity extends BaseActivity {
    private CommonTitle title;
    private RecyclerView goodsRV;
    private ArrayList<OrderGoodsBean> goodsList = new ArrayList<>();
    private ArrayList<Goods_list> detailgoodsList;
    private RefundGoodsAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initView() {
        super.initView();
        try {
            // Clearing first keeps rows from doubling if initView runs more than once.
            goodsList.clear();
            // If the extra is missing, size() throws and the catch below leaves goodsList empty.
            // If a later item fails, for example because it has no image, the rows copied before
            // it are kept.
            detailgoodsList = (ArrayList<Goods_list>) getIntent().getSerializableExtra("good_list");
            for (int i = 0; i < detailgoodsList.size(); i++) {
                OrderGoodsBean goodsBean = new OrderGoodsBean();
                goodsBean.setGoods_number(detailgoodsList.get(i).getGoods_number());
                goodsBean.setName(detailgoodsList.get(i).getGoods_name());
                // The unit price is stored as the subtotal as-is: it is not multiplied by the
                // quantity.
                goodsBean.setSubtotal(detailgoodsList.get(i).getGoods_price());
                GoodsThumbBean thumbBean = new GoodsThumbBean();
                thumbBean.setUrl(detailgoodsList.get(i).getImg().getUrl());
                goodsBean.setImg(thumbBean);
                goodsList.add(goodsBean);
            }
        } catch (Exception e) {
        }
        // The data is prepared before the layout is set, so the views are only looked up after
        // setContentView.
        setContentView(R.layout.activity_car_list);
        title = findViewById(R.id.ct_title);
        goodsRV = findViewById(R.id.rv_goods_car);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRV.setLayoutManager(linearLayoutManager);

        title.setTitle("待结算商品");
        title.setActivity(this);

        // The adapter is built with goodsList already filled, so no change notification is needed.
        adapter = new RefundGoodsAdapter(this, goodsList);
        goodsRV.setAdapter(adapter);
    }

    public void onClick(View view) {
        super.onClick(view);

    }


}
