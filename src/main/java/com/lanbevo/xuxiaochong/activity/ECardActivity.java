/*
 * Shows the signed-in user's membership card. The view setup lives in the initView override. It
 * fills avatar, balance summary, rank, card number and discount from values cached through
 * SpUtils, renders the cached phone number as a QR code, and requests the card list for that
 * number. The response replaces the contents of the list shared with EcardAdapter and then
 * notifies the adapter. Tapping the QR code opens PayQRCodeActivity.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.WriterException;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.EcardAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.ECardBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.myzixng.common.BitmapUtils;
import com.lanbevo.xuxiaochong.myzixng.encode.QRCodeEncoder;
import com.lanbevo.xuxiaochong.net.RequestServes;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CircleImageView;
import com.lanbevo.xuxiaochong.view.CommonTitle;
import com.lanbevo.xuxiaochong.view.NoslideRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ECardActivity extends BaseActivity {
    private ImageView iv_pay_qr_code;
    private CommonTitle title;
    /**
     * Device headers filled in initView and sent with the card request in getCoolCard.
     */
    final Map<String, String> map = new HashMap<>();
    private QRCodeEncoder qrCodeEncoder;
    private RequestOptions options;
    private String userPhone;
    private CircleImageView civ_header;
    private TextView tv_detail, tv_type, tv_no, tv_zhe;
    private NoslideRecyclerView commentRV;
    private EcardAdapter ecardAdapter;
    /**
     * Handed to EcardAdapter in initView. getCoolCard refills this same instance in place and then
     * calls notifyDataSetChanged.
     */
    private ArrayList<ECardBean> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_ecard);

        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        // Center-crops the avatar, shows img_not_login when loading fails, and loads at high
        // priority.
        options = new RequestOptions()
                .centerCrop()
                .error(getResources().getDrawable(R.drawable.img_not_login))
                .priority(Priority.HIGH);

        title = (CommonTitle) findViewById(R.id.ct_title);
        iv_pay_qr_code = (ImageView) findViewById(R.id.iv_pay_qr_code);
        civ_header = (CircleImageView) findViewById(R.id.civ_header);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_zhe = (TextView) findViewById(R.id.tv_zhe);
        commentRV = (NoslideRecyclerView) findViewById(R.id.rv_comment);

        title.setActivity(this);

        LinearLayoutManager lm1 = new LinearLayoutManager(this);
        lm1.setOrientation(LinearLayoutManager.VERTICAL);
        commentRV.setLayoutManager(lm1);

        ecardAdapter = new EcardAdapter(this, list);
        commentRV.setAdapter(ecardAdapter);

        // Empty string when no phone is cached. That value is then still encoded and sent as the
        // card lookup value.
        userPhone = (String) SpUtils.get(this, "phone", "");

        Glide.with(this)
                .load((String) SpUtils.get(this, "avatar_img", ""))
                .apply(options)
                .into(civ_header);

        // With money "10.00", 20 points and 3 coupons this reads "酷点10.00,积分20分,优惠券3张".
        tv_detail.setText("酷点" + (String) SpUtils.get(this, "formated_user_money", "") + "," +
                "积分" + (int) SpUtils.get(this, "user_points", 0) + "分," +
                "优惠券" + (int) SpUtils.get(this, "user_bonus_count", 0) + "张");
        tv_type.setText((String) SpUtils.get(this, "rank_name", ""));
        tv_no.setText("NO." + (String) SpUtils.get(this, "phone", ""));
        // The cast applies to the stored value before the integer division, so a discount of 85
        // gives 8 and 95 gives 9. Any remainder is dropped.
        tv_zhe.setText("享受"+(int) SpUtils.get(this, "discount", 0)/10+"折优惠");

        // Any exception from the bitmap or from launchSearch is swallowed, so the card request and
        // the click listener are still set up.
        try {
            Bitmap qrCodeBitmap = BitmapUtils.getCompressedBitmap(userPhone);
            iv_pay_qr_code.setImageBitmap(qrCodeBitmap);
            launchSearch(userPhone);
        } catch (Exception e) {
        }

        getCoolCard(userPhone);

        iv_pay_qr_code.setOnClickListener(this);
    }

    /**
     * 生成二维码
     */
    private void launchSearch(String text) {
        // Measures the screen and takes 7/8 of its shorter side, e.g. 1080×1920 gives 945, then
        // asks the encoder for a bitmap of text.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        int width = displaySize.x;

        int height = displaySize.y;
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 7 / 8;
        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap(text);
            // A null bitmap or a WriterException clears the encoder field. Only a real bitmap
            // replaces the image already set in initView.
            if (bitmap == null) {
                qrCodeEncoder = null;
            } else {
                iv_pay_qr_code.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            qrCodeEncoder = null;

        }
    }

    @Override
    public void onClick(View v) {
        // Calls the base handler first, then adds the QR code tap.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_pay_qr_code:
                intent = new Intent();
                intent.setClass(this, PayQRCodeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts {"value": phone} with the device headers to the card endpoint. Callbacks run on the
     * main thread because mainThread is the last observeOn.
     */
    private void getCoolCard(String value) {
        JSONObject object = new JSONObject();
        try {
            object.put("value", value);
        } catch (Exception e) {
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.lanbevo.xuxiaochong.net.Const.server("http://shop.example/sites/api/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        RequestServes requestSerives = retrofit.create(RequestServes.class);
        requestSerives.getCoolCard(map, "?url=validate/card1", body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataListBeanT<ECardBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DataListBeanT<ECardBean> dataBeanT) {
                        // Clearing before addAll makes a repeated call replace the entries rather
                        // than append duplicates. A response that is not a success leaves the list
                        // as it was.
                        if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                            list.clear();
                            list.addAll(dataBeanT.getData());
                            ecardAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and the list keeps its previous contents.
                        Log.v("---------", "onError");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
