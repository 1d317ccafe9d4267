/*
 * Lists the items of one order so that each can be reviewed. The order id comes from the
 * "order_id" extra. On every resume the screen posts the user token and that id to the order
 * detail endpoint, then replaces the shown items with the returned goods list. Tapping an item's
 * comment action opens ComitCommentActivity with that item and the same order id. Coming back from
 * that screen reloads the list through onResume.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.CommentsGoodsAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.OrderDetailBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class GoodsToCommentsListActivity extends BaseActivity implements CommentsGoodsAdapter.OnCommentClickLitener {
    private RecyclerView goodsRV;
    private CommonTitle title;
    private CommentsGoodsAdapter adapter;
    /**
     * Header values sent with the order detail request.
     */
    final Map<String, String> map =  new HashMap<String, String>();
    private  ArrayList<OrderDetailBean.DataBean.GoodsListBean> goodsList = new ArrayList<OrderDetailBean.DataBean.GoodsListBean>();

    private String order_id ="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        map.put("device-udid", (String) SpUtils.get(this,"szImei",""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        setContentView(R.layout.activity_car_list);
        title = (CommonTitle) findViewById(R.id.ct_title);
        title.setActivity(this);
        title.setTitle("订单评价");
        try {
            // If the read throws, order_id keeps its empty-string default; a missing extra yields
            // null instead.
            order_id = getIntent().getStringExtra("order_id");
        }catch (Exception e){

        }

        goodsRV = (RecyclerView) findViewById(R.id.rv_goods_car);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRV.setLayoutManager(lm);
        adapter = new CommentsGoodsAdapter(this, goodsList);
        goodsRV.setAdapter(adapter);
        // Clicks on an item's comment control come back to onCommentClick below.
        adapter.setOnCommentLitener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the list is fetched again after returning from the comment
        // screen.
        getOrderDetail(order_id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }
    //请求订单详情
    private void getOrderDetail(String order_id){
        JSONObject root =new JSONObject();
        try {
            // The token is read from preferences and is empty when none is stored.
            root.put("token", SpUtils.get(this,"user_token",""));
            root.put("order_id",order_id);
        }catch (Exception e){

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),root.toString().replace("\\/", "/"));
        ObserverOnNextListener<OrderDetailBean> listener =new ObserverOnNextListener<OrderDetailBean>(){
            @Override
            public void onNext(OrderDetailBean dataBeanT) {
                if(dataBeanT !=null && dataBeanT.getStatus() !=null){
                    int succeed =dataBeanT.getStatus().getSucceed() ;//1成功 0失败
                    // Only a succeed value of 1 replaces the list; any other reply leaves the
                    // current items on screen.
                    if (1 ==  succeed) {
                        goodsList.clear();
                        goodsList.addAll(dataBeanT.getData().getGoods_list());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        ApiMethods.getOrderDetail(new ProgressObserver<OrderDetailBean>(this,listener), map, "?url=order/detail",requestBody);

    }


    @Override
    public void onCommentClick(View view, int position, OrderDetailBean.DataBean.GoodsListBean goodsListBean) {
        Intent intent =new Intent();
        intent.setClass(this,ComitCommentActivity.class);
        // The bean travels as an intent extra, so it must be Serializable or Parcelable.
        intent.putExtra("goodsListBean",goodsListBean);
        intent.putExtra("order_id",order_id);
        startActivity(intent);
    }
}
