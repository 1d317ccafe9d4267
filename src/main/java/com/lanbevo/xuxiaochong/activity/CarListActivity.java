/*
 * Shows the shopping cart. onCreate registers with EventBus and fills the shared header map, and
 * initView binds MyGoodsCarAdapter to goosCarList and loads the cart. getCarList clears the list
 * and posts the token and location to "?url=cart/list". In onNext it either fills the list or
 * shows the empty image, with a toast on failure. The cart reloads on a MessageEvent with flag
 * 1005 and on the adapter's item-click callback, and onDestroy unregisters from EventBus.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lanbevo.xuxiaochong.MessageEvent.MessageEvent;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.MyGoodsCarAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.CartListBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.ShoppingCartDataBean;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 购物车页面
 */
public class CarListActivity extends BaseActivity implements MyGoodsCarAdapter.OnItemClickLitener {
    private CommonTitle title;
    private RecyclerView goodCarListRV;
    private ImageView nothingIV;
    private MyGoodsCarAdapter adapter;
    /**
     * Header map built once in onCreate and reused by every getCarList call.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Backing list shared with the adapter; getCarList clears it and onNext refills it.
     */
    private ArrayList<CartListBean> goosCarList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroy, so events stop reaching the
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        // Filled before super.onCreate: initView's cart request reads it on another thread.
        map.clear();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_car_list);
        goodCarListRV = (RecyclerView) findViewById(R.id.rv_goods_car);
        title = (CommonTitle) findViewById(R.id.ct_title);
        nothingIV = (ImageView) findViewById(R.id.iv_nothing);
        title.setActivity(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        goodCarListRV.setLayoutManager(manager);
        adapter = new MyGoodsCarAdapter(CarListActivity.this, goosCarList);
        adapter.setItemClickLitener(this);
        goodCarListRV.setAdapter(adapter);

        getCarList();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Only non-null events carrying flag 1005 trigger a reload; ThreadMode.MAIN delivers them
        // on the main thread, so the list and views can be touched directly.
        if (messageEvent != null && 1005 == messageEvent.getFlag()) {
            getCarList(); // 收到购物车刷新事件后重新加载列表
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     * 获取购物车列表
     */
    private void getCarList() {
        // The list is emptied as soon as a request starts, but the adapter is notified only in
        // onNext.
        goosCarList.clear();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SpUtils.get(CarListActivity.this, "user_token", ""));
            JSONObject jsonObjLocation = new JSONObject();
            // When no location is stored, fixed default coordinates are sent.
            jsonObjLocation.put("latitude", SpUtils.get(this, "my_local_lat", "39.136536"));
            jsonObjLocation.put("longitude", SpUtils.get(this, "my_local_lon", "117.161858"));
            jsonObject.put("location", jsonObjLocation);
        } catch (Exception e) {
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));

        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> subscriberOnNextListener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                if (dataBeanT != null) {
                    // Success needs a status, succeed equal to 1 and non-null data; anything else
                    // falls to the empty view and a toast.
                    if (dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()
                            && dataBeanT.getData() != null) {
                        // A successful but empty cart shows the empty image instead of the list.
                        if (dataBeanT.getData().getCart_list().size() == 0) {
                            showEmpty(true);
                        } else {
                            showEmpty(false);
                            goosCarList.addAll(dataBeanT.getData().getCart_list());

                        }
                    } else {
                        showEmpty(true);
                        // The toast shows the server's error_desc when a status exists, otherwise
                        // a generic load-failure text.
                        showToast(CarListActivity.this, dataBeanT.getStatus() != null
                                ? dataBeanT.getStatus().getError_desc() : "加载失败！");
                    }
                } else {
                    showEmpty(true);
                    showToast(CarListActivity.this, "加载失败！");
                }

                // The notify runs on every branch, so the cleared list is redrawn even when
                // loading fails.
                adapter.notifyDataSetChanged();
            }
        };
        ApiMethods.getCarList(new ProgressObserver<>(this, subscriberOnNextListener), map, "?url=cart/list", requestBody);
    }

    /**
     * Exactly one of the empty image and the list is visible after each call.
     */
    private void showEmpty(boolean isShow) {
        if (isShow) {
            nothingIV.setVisibility(View.VISIBLE);
            goodCarListRV.setVisibility(View.GONE);
        } else {
            nothingIV.setVisibility(View.GONE);
            goodCarListRV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick() {
        getCarList();
    }
}
