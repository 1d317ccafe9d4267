/*
 * Shows a read-only list of items for a refund screen, taken from the "good_list" intent extra.
 * When the "type" extra is "detail", the list holds refund-detail items, and each item's goods
 * price becomes the subtotal. Otherwise it holds order-detail items, and their formatted shop
 * price is used instead. Either way each entry is copied into an OrderGoodsBean with quantity,
 * name, price and image url, and the adapter shows that converted list.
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
import com.lanbevo.xuxiaochong.beans.OrderDetailBean;
import com.lanbevo.xuxiaochong.beans.OrderGoodsBean;
import com.lanbevo.xuxiaochong.beans.RefundDetailBean;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.ArrayList;

public class GoodsListActivity extends BaseActivity {
    private RecyclerView goodsRV;
    private CommonTitle title;
    private RefundGoodsAdapter adapter;
    private ArrayList<OrderGoodsBean> goodsList = new ArrayList<OrderGoodsBean>();
    /**
     * Raw list from the intent when type is detail; the next field holds it otherwise.
     */
    private ArrayList<RefundDetailBean.GoodsListBean>  detailgoodsList;
    private ArrayList<OrderDetailBean.DataBean.GoodsListBean> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        // An exception during conversion, such as from a missing extra, stops the loop but keeps
        // the items converted so far in goodsList. With no extra at all, the screen shows an empty
        // list.
        try {
            if("detail".equals(getIntent().getStringExtra("type"))){

                goodsList.clear();
                detailgoodsList = (ArrayList<RefundDetailBean.GoodsListBean>) getIntent().getSerializableExtra("good_list");
                for (int i = 0; i < detailgoodsList.size(); i++) {
                    OrderGoodsBean bean = new OrderGoodsBean();
                    bean.setGoods_number(detailgoodsList.get(i).getGoods_number());
                    bean.setName(detailgoodsList.get(i).getName());
                    bean.setSubtotal(detailgoodsList.get(i).getGoods_price());
                    // The image is wrapped in a new thumb bean that carries only the url.
                    GoodsThumbBean thumbBean = new GoodsThumbBean();
                    thumbBean.setUrl(detailgoodsList.get(i).getImg().getUrl());
                    bean.setImg(thumbBean);
                    goodsList.add(bean);
                }

            }else {
                list = (ArrayList<OrderDetailBean.DataBean.GoodsListBean>) getIntent().getSerializableExtra("good_list");
                for (int i = 0; i < list.size(); i++) {
                    OrderGoodsBean bean = new OrderGoodsBean();
                    bean.setGoods_number(list.get(i).getGoods_number());
                    bean.setName(list.get(i).getName());
                    bean.setSubtotal(list.get(i).getFormated_shop_price());
                    GoodsThumbBean thumbBean = new GoodsThumbBean();
                    thumbBean.setUrl(list.get(i).getImg().getUrl());
                    bean.setImg(thumbBean);
                    goodsList.add(bean);
                }
            }
        }catch (Exception e){

        }


        setContentView(R.layout.activity_car_list);
        title = (CommonTitle) findViewById(R.id.ct_title);
        goodsRV = (RecyclerView) findViewById(R.id.rv_goods_car);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRV.setLayoutManager(lm);

        title.setTitle("退款商品");
        title.setActivity(this);
        // The adapter receives the list already filled above, so no later notify call is needed.
        adapter = new RefundGoodsAdapter(this, goodsList);
        goodsRV.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }
}
