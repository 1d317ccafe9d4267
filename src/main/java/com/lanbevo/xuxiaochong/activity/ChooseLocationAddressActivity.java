/*
 * Loads the user's address list once, from initView. It posts the stored token with device headers
 * to "?url=address/list". On a successful response it replaces the list contents and notifies
 * AddressAdapter. A null or unsuccessful response leaves the list as it was and shows nothing.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.AddressAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.AddressBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 选择地址界面
 */
public class ChooseLocationAddressActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Backing list passed to AddressAdapter by reference; onNext changes it in place.
     */
    private ArrayList<AddressBean> list = new ArrayList<>();
    private AddressAdapter addressAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_chooose_address);
        recyclerView = findViewById(R.id.rv_address);
        //复用性很强的 LinearLayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        addressAdapter = new AddressAdapter(this, list, false, null, false);
        recyclerView.setAdapter(addressAdapter);

        // The only request in this class; the list does not refresh on its own after this.
        getAddressList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 获取地址列表
     */
    private void getAddressList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SpUtils.get(this, "user_token", ""));
        } catch (Exception e) {
        }
        // JSONObject writes "/" as "\/", and the replace turns it back before sending.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));
        // Unlike the cart screen, the header map is built fresh on each call.
        Map<String, String> map = new HashMap<>();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        ObserverOnNextListener<DataListBeanT<AddressBean>> observerOnNextListener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                // Null data or a missing or unsuccessful status drops the response without any
                // message.
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null) {
                        if (1 == dataBeanT.getStatus().getSucceed()) {
                            // Clearing before addAll replaces the rows, so a repeated call never
                            // shows duplicates.
                            list.clear();
                            list.addAll(dataBeanT.getData());
                            addressAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        ApiMethods.getAddressList(new ProgressObserver<>(this, observerOnNextListener), map, "?url=address/list", requestBody);

    }

}
