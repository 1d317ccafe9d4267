/*
 * Lists shops near the user's stored location. initView sets up the list and calls getShopList,
 * which posts the stored latitude and longitude with the device headers to seller/list1. A
 * successful reply replaces the backing list, and the empty hint follows the list on every
 * outcome. Tapping a row opens CoolShopDetailActivity with that shop's id.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.CoolShopAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.MainShopBean;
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
 * The shops near the user ("商圈"); a tap opens the shop's page in CoolShopDetailActivity.
 */
public class CoolShopActivity extends BaseActivity implements CoolShopAdapter.OnDetailClickLitener {
    /**
     * The list is shared with the adapter by reference, and row positions index into it directly
     * in onItemDetailClick.
     */
    private ArrayList<MainShopBean> list = new ArrayList<>();
    private CoolShopAdapter adapter;
    private TextView emptyTV;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_cool_shop);
        CommonTitle title = findViewById(R.id.ct_title);
        title.setTitle("商圈");
        title.setActivity(this);
        emptyTV = findViewById(R.id.tv_empty);
        RecyclerView shopRV = findViewById(R.id.rv_cool_shop);
        shopRV.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CoolShopAdapter(this, list);
        adapter.setOnItemClickLitener(this);
        shopRV.setAdapter(adapter);
        // The list is loaded once, when the screen is created. Returning to it does not reload.
        getShopList();
    }

    private void getShopList() {
        Map<String, String> map = new HashMap<>();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        JSONObject root = new JSONObject();
        try {
            JSONObject l = new JSONObject();
            // The stored coordinates are used when present, otherwise the fixed fallback strings.
            // Either way they go out as JSON strings inside "location".
            l.put("latitude", SpUtils.get(this, "my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this, "my_local_lon", "117.161858"));
            root.put("location", l);
        } catch (Exception e) {
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<MainShopBean>> listener = new ObserverOnNextListener<DataListBeanT<MainShopBean>>() {
            @Override
            public void onNext(DataListBeanT<MainShopBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    // The list is only replaced on success, so a failed reply leaves whatever it
                    // held, which is empty on the first load.
                    list.clear();
                    if (dataBeanT.getData() != null) {
                        list.addAll(dataBeanT.getData());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(CoolShopActivity.this, "加载失败！");
                }
                // This runs on both paths, so after a failure the hint shows whenever there are
                // still no rows.
                emptyTV.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        ApiMethods.getNearByShopList(new ProgressObserver<DataListBeanT<MainShopBean>>(this, listener), map,
                "?url=seller/list1", requestBody);
    }

    @Override
    public void onItemDetailClick(View view, int position) {
        Intent intent = new Intent(this, CoolShopDetailActivity.class);
        // store_id is turned into text because the detail screen reads "seller_id" as a string
        // extra.
        intent.putExtra("seller_id", "" + list.get(position).getStore_id());
        startActivity(intent);
    }
}
