/*
 * Shows the user's saved delivery addresses in a vertical list and lets them add one, delete one,
 * or pick one to send back to the screen that opened this one. initView builds the request header
 * map and wires the views and adapter. onResume reloads the list each time the activity comes to
 * the foreground, so an address added in AddAddressActivity appears on return. A pick from the
 * adapter, or a confirmed result from the search or map screen, ends the activity with RESULT_OK
 * and an Intent holding the choice.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.MainAddressAdapter;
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

public class LocationActivity extends BaseActivity implements MainAddressAdapter.OnItemClickLitener, MainAddressAdapter.OnCheckChangedListener {
    private RecyclerView addressRV;
    private CommonTitle titleTV;
    /**
     * Backing rows for addressAdapter, filled by getAddressList and followed by
     * notifyDataSetChanged on that adapter.
     */
    private ArrayList<AddressBean> list = new ArrayList<>();
    private MainAddressAdapter addressAdapter;
    private TextView positeTV, searchTV;
    /**
     * Read from the "isselect" extra (false when absent) and handed to the adapter as its
     * selection mode.
     */
    boolean isSelect = false;
    /**
     * getStringExtra returns null when "selsected_id" is absent, so after initView this can be
     * null rather than "".
     */
    private String selsected_id = "";
    private RelativeLayout first_top_left;
    private TextView adAddressTV;
    /**
     * Header map sent with every request from this activity (list and delete); filled once in
     * initView.
     */
    final Map<String, String> map = new HashMap<>();

    @Override
    protected void initView() {
        super.initView();
        // Cleared first so a repeated initView cannot leave stale header values.
        map.clear();
        // The udid comes from the stored "szImei" value; if nothing is stored it is "".
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_location);
        addressRV = (RecyclerView) findViewById(R.id.rv_address);
        titleTV = (CommonTitle) findViewById(R.id.ct_title);
        positeTV = (TextView) findViewById(R.id.tv_posite);
        searchTV = (TextView) findViewById(R.id.txt_main_title);
        first_top_left = (RelativeLayout) findViewById(R.id.first_top_left);
        adAddressTV = (TextView) findViewById(R.id.tv_add_address);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        addressRV.setLayoutManager(lm);
        titleTV.setTitle("我的收货地址");
        titleTV.setActivity(this);
        // Any failure reading the extras is swallowed, and the adapter below is built with
        // whatever values were set by then.
        try {
            isSelect = getIntent().getBooleanExtra("isselect", false);
            selsected_id = getIntent().getStringExtra("selsected_id");
        } catch (Exception e) {
        }

        // Built after the extras are read so the adapter gets the selection mode and the
        // preselected id.
        addressAdapter = new MainAddressAdapter(this, list, isSelect, selsected_id, false);
        addressRV.setAdapter(addressAdapter);
        // Registers this activity for the adapter callbacks it overrides below: onDeleteClick,
        // onModifyClick and onCheck.
        addressAdapter.setOnAddLitener(this);
        positeTV.setOnClickListener(this);
        searchTV.setOnClickListener(this);
        adAddressTV.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, so the list always reflects the server after
        // adds and deletes made elsewhere.
        getAddressList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_address:
                Intent intent = new Intent();
                intent.setClass(this, AddAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_main_title:
                Intent searchIntent = new Intent();
                searchIntent.setClass(this, SearchAddressActivity.class);
                // Search and map share request code 2020, so onActivityResult treats their results
                // the same way.
                startActivityForResult(searchIntent, 2020);
                break;
            case R.id.tv_posite:
                Intent positeIntent = new Intent();
                positeIntent.setClass(this, MapActivity.class);
                startActivityForResult(positeIntent, 2020);
                break;
            case R.id.first_top_left:
                finish();
                break;
        }
    }

    private void getAddressList() {
        // Cleared before the request so the response replaces the rows rather than appending to
        // them; the adapter is only notified when data arrives.
        list.clear();
        JSONObject root = new JSONObject();
        try {
            // The session token saved by LoginActivity under "user_token"; "" when not logged in.
            root.put("token", SpUtils.get(this, "user_token", ""));
        } catch (Exception e) {
        }
        //json，utf-8
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        // The body sent is the JSON text with each escaped "\/" turned back into "/". A response
        // counts as success only when status.succeed is 1 and data is non-null; an empty list and
        // a failure both go through showEmpty(true).
        ObserverOnNextListener<DataListBeanT<AddressBean>> listener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null && (1 == dataBeanT.getStatus().getSucceed()) && dataBeanT.getData() != null) {
                        if (dataBeanT.getData().size() == 0) {
                            showEmpty(true);
                        } else {
                            showEmpty(false);
                            // Only reached with at least one address, so a non-empty response
                            // replaces the cleared list.
                            list.addAll(dataBeanT.getData());
                            addressAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showEmpty(true);
                        showToast(LocationActivity.this, dataBeanT.getStatus().getError_desc());
                    }
                } else {
                    showEmpty(true);
                    showToast(LocationActivity.this, "加载失败！");
                }
            }
        };
        // Posts the token to the "address/list" route with the shared headers; the progress
        // observer passes the parsed response to the listener.
        ApiMethods.getAddressList(new ProgressObserver<DataListBeanT<AddressBean>>(this, listener), map, "?url=address/list", requestBody);
    }

    /**
     * Sends the token and address_id to "address/delete"; on success it calls getAddressList to
     * reload every row from the server instead of editing list locally.
     */
    private void getDelateAddress(final int position, int address_id) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("address_id", address_id);
        } catch (Exception e) {
        }
        //json，utf-8
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<AddressBean>> listener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if (dataBeanT != null) {
                    if (dataBeanT != null && dataBeanT.getStatus() != null && (1 == dataBeanT.getStatus().getSucceed())) {
                        if (dataBeanT.getStatus() != null && (1 == dataBeanT.getStatus().getSucceed())) {
                            getAddressList();
                        } else {
                            showToast(LocationActivity.this, dataBeanT.getStatus().getError_desc());
                        }
                    } else {
                        showToast(LocationActivity.this, "操作失败");
                    }
                } else {
                    showToast(LocationActivity.this, "操作失败");
                }
            }
        };
        // Reuses the list call and response type, but with the "address/delete" route.
        ApiMethods.getAddressList(new ProgressObserver<DataListBeanT<AddressBean>>(this, listener), map, "?url=address/delete", requestBody);
    }

    /**
     * Adapter delete callback; the delete request is sent at once, with no confirmation step in
     * this class.
     */
    @Override
    public void onDeleteClick(View view, int position, int address_id) {
        getDelateAddress(position, address_id);
    }

    /**
     * Ends the activity with the tapped address as a picked result: is_check "true", the address
     * text and its latitude and longitude, the same extras a confirmed search or map result
     * carries.
     */
    @Override
    public void onModifyClick(View view, int position, AddressBean address) {
        Intent intent = new Intent();
        intent.putExtra("is_check", "true");
        intent.putExtra("pois_addrress", address.getAddress());
        intent.putExtra("pois_lat", address.getLocation().getLatitude());
        intent.putExtra("pois_lon", address.getLocation().getLongitude());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns only the integer id under "addressid" and closes the screen.
     */
    @Override
    public void onCheck(int addressid) {
        Intent intent = new Intent();
        intent.putExtra("addressid", addressid);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showEmpty(boolean isShow) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 2020 result is forwarded to this activity's caller and closes it only if the child set
        // is_check to "true"; otherwise the list stays open.
        if (requestCode == 2020) {
            if (data != null && resultCode == RESULT_OK) {
                if ("true".equals(data.getStringExtra("is_check"))){
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        } else if (requestCode == 2017) {
            if (resultCode == RESULT_OK) {
                String scanResult = data.getExtras().getString("qr_scan_result");
                Log.v("qr_scan_result", scanResult);
            }
        }
    }
}
