/*
 * Lists the user's coupons and switches between two kinds with a radio group. Each switch sets
 * type and calls getCouponsList, which empties the shared list and posts the user id and type. On
 * a successful response it adds the returned coupons and refreshes the adapter; a failed status
 * shows a toast. The first request is made from initView with type "0".
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.UserCouponsAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.CouponsBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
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

/**
 * 我的优惠卷页
 */
public class UserCouponActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Headers for every coupon request: the stored device id plus fixed client, code and API
     * version values.
     */
    final Map<String, String> map = new HashMap<>();
    private UserCouponsAdapter adapter;
    /**
     * List shared with the adapter; it is cleared and refilled in place on each request.
     */
    ArrayList<CouponsBean> list = new ArrayList<>();

    private CommonTitle title;
    private RecyclerView couponRV;
    private RadioGroup typeRB;
    /**
     * "0" is sent for the not-used tab and "1" for the used tab, matching onCheckedChanged.
     */
    private String type = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The headers are filled before super.onCreate. initView's first getCouponsList call sends
        // this map, so it must be ready before that request.
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_my_coupons);
        title = (CommonTitle) findViewById(R.id.ct_title);
        couponRV = (RecyclerView) findViewById(R.id.rv_coupons);
        typeRB = (RadioGroup) findViewById(R.id.rg_type);
        title.setTitle("我的优惠券");
        title.setActivity(this);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        couponRV.setLayoutManager(lm);
        adapter = new UserCouponsAdapter(this, list, false);
        couponRV.setAdapter(adapter);

        typeRB.setOnCheckedChangeListener(this);
        getCouponsList(type);
    }

    private void getCouponsList(String type) {
        // The list is emptied as soon as a request starts, but the adapter is only notified when a
        // successful response arrives.
        list.clear();
        JSONObject root = new JSONObject();
        try {
            root.put("uid", SpUtils.get(UserCouponActivity.this, "user_uid", ""));
            root.put("type", type);
        } catch (Exception e) {

        }
        // The replace turns every "\/" that org.json writes into a plain "/" before the body is
        // sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));

        ObserverOnNextListener<DataListBeanT<CouponsBean>> listener = new ObserverOnNextListener<DataListBeanT<CouponsBean>>() {

            @Override
            public void onNext(DataListBeanT<CouponsBean> dataBeanT) {
                // Success means a status object whose succeed value is 1. Anything else, including
                // a missing status, shows the failure toast and adds nothing.
                if (dataBeanT.getStatus() != null && (1 == dataBeanT.getStatus().getSucceed())) {
                    list.addAll(dataBeanT.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(UserCouponActivity.this, "查询失败，请重试");
                }
            }
        };
        ApiMethods.getCouponsList(new ProgressObserver<DataListBeanT<CouponsBean>>(this, listener), map, "?url=bonus/coupon/list", requestBody);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId){
            case R.id.rb_not_used:
                type = "0";
                getCouponsList(type);
                break;
            case R.id.rb_used:
                type = "1";
                getCouponsList(type);
                break;
        }
    }
}
