/*
 * Shows the status log of one order as a vertical list. initView fills the request header map,
 * inflates the coupon-list layout with its type filter hidden, reads order_id from the launching
 * intent, binds a LogisticsAdapter to the shared list and then calls getLogistics. getLogistics
 * posts the token and order id to order/detail, and a successful reply replaces the list contents
 * with the order's status log and notifies the adapter.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.LogisticsAdapter;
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

/**
 * 物流信息
 */
public class LogisticsActivity extends BaseActivity {
    private RecyclerView logisticsRV;
    private CommonTitle title;
    private RadioGroup rg_type;
    /**
     * Header values sent with the order/detail request; initView clears and fills this map before
     * getLogistics reads it.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Status-log entries the adapter displays; the reply handler clears and refills this same list
     * rather than assigning a new one.
     */
    private ArrayList<OrderDetailBean.DataBean.OrderStatusLogBean> list = new ArrayList<>();
    private LogisticsAdapter adapter;
    private String order_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        map.clear();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        setContentView(R.layout.activity_my_coupons);
        logisticsRV = findViewById(R.id.rv_coupons);
        title = findViewById(R.id.ct_title);
        rg_type = findViewById(R.id.rg_type);
        rg_type.setVisibility(View.GONE);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        logisticsRV.setLayoutManager(lm);
        title.setTitle("物流信息");
        title.setActivity(this);
        // Null when the extra is absent; org.json's put then drops the order_id key, so the
        // request carries only the token.
        order_id = getIntent().getStringExtra("order_id");

        adapter = new LogisticsAdapter(this, list);
        logisticsRV.setAdapter(adapter);
        getLogistics(order_id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 请求数据
     */
    private void getLogistics(String order_id) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("order_id", order_id);
        } catch (Exception e) {
        }

        // org.json escapes forward slashes as \/, and the replace turns them back into plain
        // slashes before the body is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/","/"));

        ObserverOnNextListener<OrderDetailBean> listener = new ObserverOnNextListener<OrderDetailBean>() {
            @Override
            public void onNext(OrderDetailBean dataBeanT) {
                // A reply without a non-null status whose succeed equals 1 leaves the current list
                // and the adapter untouched.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    list.clear();
                    list.addAll(dataBeanT.getData().getOrder_status_log());
                    adapter.notifyDataSetChanged();
                }
            }
        };
        ApiMethods.getOrderDetail(new ProgressObserver<OrderDetailBean>(this, listener), map, "?url=order/detail", requestBody);
    }

}
