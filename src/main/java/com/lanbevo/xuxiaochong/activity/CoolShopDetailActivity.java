/*
 * Shows one merchant's detail page. onCreate reads a seller id from the launching intent, binds
 * the views and click handlers, and, when an id is present, posts it as JSON to the merchant
 * config endpoint. A successful response fills the texts and images and stores the coordinates and
 * phone number in fields. The address and phone click handlers read those fields, so until a
 * successful response arrives they only show a toast. Tapping the phone prepares a call dialog,
 * and tapping the address asks for runtime permissions before opening ShopLocationActivity with
 * the coordinates.
 */
package com.lanbevo.xuxiaochong.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.ShopDetaileBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.net.RequestServes;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CircleImageView;
import com.lanbevo.xuxiaochong.view.dialog.PositionDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CoolShopDetailActivity extends BaseActivity {
    /**
     * Device headers built in onCreate from the cached device id and the Constants values.
     */
    final Map<String, String> map = new HashMap<>();
    private CircleImageView shopHeadIV;
    private ImageView shopBannerIV;
    private TextView backIV;
    private TextView payTV;
    private LinearLayout addressLL;
    private TextView distanceTV;
    private TextView shopNameTV;
    private TextView addressTV;
    private TextView nameTV;
    private TextView timeTV;
    private TextView phoneTV;
    private TextView descriptionTV;
    private PositionDialog dialog;
    private String seller_id;
    private TextView tv_score, tv_notice, tv_count, publishTV;
    /**
     * Pattern with exactly two decimals and an optional integer part, so 3.5 formats as "3.50" and
     * 0.5 as ".50".
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Created at the end of onCreate and used only from the address click, which cannot fire
     * before onCreate returns.
     */
    private RxPermissions rxPermissions;//权限申请
    /**
     * mLat, mLon and mPhone stay null until getShopDetail gets a successful response. onClick
     * treats null or empty as "not loaded yet".
     */
    private String mLat;
    private String mLon;
    private String mPhone;

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cool_shop_detail);

        // Falls back to an empty string when no device id has been cached yet.
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        // getStringExtra returns null when the extra is absent. The null check below then skips
        // the request, and the page keeps its layout defaults.
        try {
            seller_id = getIntent().getStringExtra("seller_id");
        } catch (Exception e) {
        }

        shopNameTV = findViewById(R.id.tv_shop_name);
        distanceTV = findViewById(R.id.tv_distance);
        shopHeadIV = findViewById(R.id.iv_shop);
        shopBannerIV = findViewById(R.id.iv_shop_bg);
        backIV = (TextView) findViewById(R.id.tv_back);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_count = (TextView) findViewById(R.id.tv_count);
        publishTV = findViewById(R.id.tv_publish);
        addressTV = findViewById(R.id.tv_address);
        nameTV = findViewById(R.id.tv_company_name);
        timeTV = findViewById(R.id.tv_time);
        phoneTV = findViewById(R.id.tv_shop_phone);
        descriptionTV = findViewById(R.id.tv_description);
        payTV = findViewById(R.id.tv_pay);
        addressLL = findViewById(R.id.ll_address);

        // These three ids are the ones the switch in onClick dispatches on.
        payTV.setOnClickListener(this);
        addressLL.setOnClickListener(this);
        phoneTV.setOnClickListener(this);
        initClick();

        if (seller_id != null) {
            getShopDetail(seller_id);
        }

        rxPermissions = new RxPermissions(this);
    }

    private void initClick() {
        // throttleFirst passes the first click and drops any further clicks within one second, so
        // a quick double tap calls finish once.
        RxView.clicks(backIV).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();

            }
        });

    }

    /**
     * Lazily creates a single PositionDialog and reuses it. Each call overwrites its title,
     * message text and button listener. The message doubles as the number dialled by the right
     * button.
     */
    private void setDialog(String title, final String message) {
        if (dialog == null) {
            dialog = new PositionDialog(this);
        }
        dialog.setTitle(title);
        dialog.getTv_Message().setText(message);
        dialog.getTv_Message().setVisibility(View.VISIBLE);
        dialog.setTweButtonText("取消", "呼叫");
        // Left button only dismisses. Right button dials the number captured in message.
        dialog.setTweDislogListener(new PositionDialog.OnDialogTweListener() {
            @Override
            public void OnLeftBuListener() {
                dialog.dismiss();

            }

            @Override
            public void OnRightBuListener() {
                // With message "12345" the URI becomes "tel:12345". ACTION_CALL dials without a
                // further prompt and needs the CALL_PHONE permission. Any exception from
                // startActivity is printed, and the dialog is still dismissed afterwards.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + message));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                Intent intent = new Intent();
                intent.setClass(this, OfflinePayActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_shop_phone:
                // Both null (no response yet) and empty (merchant has no number) lead to the toast
                // instead of the dialog.
                if (mPhone != null && !"".equals(mPhone)) {
                    setDialog("联系商家", mPhone);
                } else {
                    showToast(this, "暂无店铺的联系方式！");
                }
                break;

            case R.id.ll_address:
                // Both coordinates must be non-null and non-empty, because ShopLocationActivity
                // receives them as string extras.
                if (mLat != null && mLon != null && !"".equals(mLat) && !"".equals(mLon)) {
                    // RxPermissions emits a single Boolean for this request, which is true only if
                    // all three permissions are granted.
                    rxPermissions
                            .request(Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean value) {
                                    // false when at least one of the three permissions is denied,
                                    // so the map screen is not opened.
                                    if (value) {
                                        Intent addressIntent = new Intent();
                                        addressIntent.setClass(CoolShopDetailActivity.this, ShopLocationActivity.class);
                                        addressIntent.putExtra("lon", mLon);
                                        addressIntent.putExtra("lat", mLat);
                                        startActivity(addressIntent);

                                    } else {
                                        showToast(CoolShopDetailActivity.this, "当前程序权限不足，请到设置页面完成相关设置");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                } else {
                    showToast(this, "获取店铺位置信息失败，请重试！");
                }

                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends {"seller_id": id} to the merchant config endpoint and binds the result. The Retrofit
     * instance is built on every call, with the scalars converter registered before Gson.
     */
    private void getShopDetail(String seller_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("seller_id", seller_id);
        } catch (Exception e) {
        }

        // JSONObject.toString escapes slashes, so "a/b" is serialised as "a\/b". The replace turns
        // it back into "a/b" before the body is sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.lanbevo.xuxiaochong.net.Const.server("http://shop.example/sites/api/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        RequestServes requestSerives = retrofit.create(RequestServes.class);
        // Only the last observeOn decides where callbacks run, so onNext touches the views on the
        // Android main thread.
        requestSerives.getShopDetail("?url=merchant/config", body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataBeanT<ShopDetaileBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DataBeanT<ShopDetaileBean> dataBeanT) {
                        // A succeed value of 1 marks success. Any other status, or a missing
                        // status, leaves the page and the cached fields unchanged.
                        if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                            shopNameTV.setText(dataBeanT.getData().getSeller_name());
                            Glide.with(CoolShopDetailActivity.this)
                                    .load(dataBeanT.getData().getSeller_logo())
                                    .into(shopHeadIV);

                            Glide.with(CoolShopDetailActivity.this)
                                    .load(dataBeanT.getData().getSeller_banner())
                                    .into(shopBannerIV);

                            tv_notice.setText(dataBeanT.getData().getSeller_notice());
                            tv_count.setText(dataBeanT.getData().getLabel_trade_time());
                            publishTV.setText(dataBeanT.getData().getSeller_notice());
                            addressTV.setText(dataBeanT.getData().getShop_address());
                            nameTV.setText(dataBeanT.getData().getShop_name());
                            timeTV.setText(dataBeanT.getData().getLabel_trade_time());
                            phoneTV.setText(dataBeanT.getData().getTelephone());
                            descriptionTV.setText(dataBeanT.getData().getSeller_description());
                            // Cached for onClick: the coordinates go to ShopLocationActivity, and
                            // the phone number goes into the call dialog.
                            mLat = dataBeanT.getData().getLocation().getLatitude();
                            mLon = dataBeanT.getData().getLocation().getLongitude();
                            mPhone = dataBeanT.getData().getTelephone();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged. The fields stay null, so later phone and
                        // address taps show the failure toasts.
                        Log.v("---------", "onError");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
