/*
 * Shows the signed-in user's delivery addresses and keeps them in step with the server. initView
 * fills the shared header map once, and every request body built by body() carries the stored user
 * token. onResume fetches address/list, replaces the backing list and toggles the empty hint. A
 * successful delete runs the same fetch, and adding or editing opens AddAddressActivity, whose
 * changes appear on the next onResume. In select mode, checking a row ends the screen with that id
 * as the result.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The user's delivery addresses: add, edit and delete. Opened with "isselect", each row gets a
 * radio button and the checked address id goes back as the int extra "addressid", as
 * LocationActivity does; "selsected_id" marks the address already in use.
 */
public class AddressActivity extends BaseActivity implements AddressAdapter.OnItemClickLitener, AddressAdapter.OnCheckChangedListener {
    /**
     * The list is shared with the adapter by reference. It is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged sees the new rows.
     */
    private ArrayList<AddressBean> list = new ArrayList<>();
    private AddressAdapter addressAdapter;
    private TextView emptyTV;
    /**
     * Device headers for both the list and the delete request. They are filled in initView and
     * reused for every call after that.
     */
    final Map<String, String> map = new HashMap<>();

    @Override
    protected void initView() {
        super.initView();
        map.clear();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        setContentView(R.layout.activity_address);
        CommonTitle title = findViewById(R.id.ct_title);
        title.setTitle("我的收货地址");
        title.setActivity(this);
        emptyTV = findViewById(R.id.tv_empty);
        RecyclerView addressRV = findViewById(R.id.rv_address);
        addressRV.setLayoutManager(new LinearLayoutManager(this));

        // Without the extra the screen is a plain manager and rows show no radio button.
        // "selsected_id" may be null and is passed on unchanged.
        boolean isSelect = getIntent().getBooleanExtra("isselect", false);
        String selsected_id = getIntent().getStringExtra("selsected_id");
        addressAdapter = new AddressAdapter(this, list, isSelect, selsected_id, true);
        addressAdapter.setOnAddLitener(this);
        addressAdapter.setOnCheckChangedListener(this);
        addressRV.setAdapter(addressAdapter);
        findViewById(R.id.tv_add_address).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so an address added or edited in AddAddressActivity shows.
        getAddressList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_add_address) {
            startActivity(new Intent(this, AddAddressActivity.class));
        }
    }

    /**
     * A null id gives a token-only body for the list call. body(12) gives
     * {"token":…,"address_id":12} for a delete.
     */
    private RequestBody body(Integer address_id) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            if (address_id != null) {
                root.put("address_id", address_id);
            }
        } catch (Exception e) {
        }
        return RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
    }

    private void getAddressList() {
        ObserverOnNextListener<DataListBeanT<AddressBean>> listener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                // Rows are cleared before the status is checked. A failed load therefore shows the
                // empty hint instead of stale rows.
                list.clear();
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    if (dataBeanT.getData() != null) {
                        list.addAll(dataBeanT.getData());
                    }
                } else if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    showToast(AddressActivity.this, dataBeanT.getStatus().getError_desc());
                } else {
                    showToast(AddressActivity.this, "加载失败！");
                }
                addressAdapter.notifyDataSetChanged();
                // This runs on every path, so the hint always matches what the list now holds.
                emptyTV.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        ApiMethods.getAddressList(new ProgressObserver<DataListBeanT<AddressBean>>(this, listener), map, "?url=address/list", body(null));
    }

    @Override
    public void onDeleteClick(View view, int position, int id) {
        ObserverOnNextListener<DataListBeanT<AddressBean>> listener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    // After a delete the whole list is fetched again rather than removing the row
                    // at position. The list then matches the server, and position goes unused.
                    getAddressList();
                } else if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    showToast(AddressActivity.this, dataBeanT.getStatus().getError_desc());
                } else {
                    showToast(AddressActivity.this, "操作失败");
                }
            }
        };
        // Delete shares ApiMethods.getAddressList; only the "?url=" query differs. The reply is
        // parsed as an address list, but only its status is read.
        ApiMethods.getAddressList(new ProgressObserver<DataListBeanT<AddressBean>>(this, listener), map, "?url=address/delete", body(id));
    }

    @Override
    public void onModifyClick(View view, int position, AddressBean addressBean) {
        Intent intent = new Intent(this, AddAddressActivity.class);
        intent.putExtra("address", addressBean);
        startActivity(intent);
    }

    @Override
    public void onCheck(int id) {
        Intent intent = new Intent();
        // The id goes back as an int. The caller must read it with getIntExtra, not as a string.
        intent.putExtra("addressid", id);
        setResult(RESULT_OK, intent);
        finish();
    }
}
