/*
 * Shows a pending payment with its amount, lets the user switch between the WeChat H5 and Alipay
 * methods, and then starts the payment, while a one-hour countdown closes the screen when time
 * runs out. initView reads the order extras, starts the countdown and marks the chosen method.
 * onClick either requests a pay link for the current payment_id, or flips pay_code and payment_id
 * and reports the switch to the server. The pay requests hand the returned pay_online link to
 * h5Pay, which opens the matching web-pay screen and finishes this one. pay_code and payment_id
 * are shared mutable state that onClick and the switch failure branch set in pairs: 10 with
 * pay_alipay and 17 with pay_wxpayh5.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.AddressBean;
import com.lanbevo.xuxiaochong.beans.AliPayOrderBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.WechatPayOrderBean;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.pay.H5PayAliActivity;
import com.lanbevo.xuxiaochong.pay.H5PayWechatActivity;
import com.lanbevo.xuxiaochong.tool.DateTools;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.tool.WeChatUtil;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PayActivity extends BaseActivity {
    /**
     * 支付总时间
     */
    private static final long MAX_COUNT_TIME = 60 * 60;//单位s
    private CommonTitle ct_title;
    private TextView tv_money;
    private TextView tv_type;
    private TextView tv_pay;
    private TextView tv_type_other;
    private TextView tv_time;
    /**
     * Copied from intent extras in initView. money is only displayed, account_id and payment_id go
     * into the pay request, and order_sn and pay_code go into the switch request.
     */
    private String money;
    private String account_id;
    private String payment_id;
    private String order_sn;
    /**
     * Only pay_wxpayh5 and pay_alipay decide which row shows which method; any other value leaves
     * the rows as laid out and makes a tap on tv_type_other do nothing.
     */
    private String pay_code;
    private Observable mObservable;
    private Observer mObserver;
    /**
     * Set in onSubscribe and disposed in onDestroy, so ticks stop reaching this activity's views
     * once it is destroyed.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_pay_charge);
        ct_title = findViewById(R.id.ct_title);
        tv_money = findViewById(R.id.tv_money);
        tv_type = findViewById(R.id.tv_type);
        tv_pay = findViewById(R.id.tv_pay);
        tv_type_other = findViewById(R.id.tv_type_other);
        tv_time = findViewById(R.id.tv_time);

        ct_title.setActivity(this);
        // The countdown starts here, before the extras are read, so it runs even if reading them
        // throws.
        initRxJava();
        try {
            money = getIntent().getStringExtra("money");
            account_id = getIntent().getStringExtra("account_id");
            payment_id = getIntent().getStringExtra("payment_id");
            order_sn = getIntent().getStringExtra("order_sn");
            pay_code = getIntent().getStringExtra("pay_code");

            // A missing money extra is null and shows as "null元", since string concatenation
            // renders null that way.
            tv_money.setText(money + "元");

            // setCompoundDrawables draws each drawable within its own bounds, so every icon first
            // gets bounds taken from its minimum size; without them the icons would have empty
            // bounds.
            Drawable drawableRight = getResources().getDrawable(R.drawable.img_rb_yellow);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            Drawable drawableRightNot = getResources().getDrawable(R.drawable.img_rb_gray);
            drawableRightNot.setBounds(0, 0, drawableRightNot.getMinimumWidth(), drawableRightNot.getMinimumHeight());
            Drawable drawableWeixin = getResources().getDrawable(R.drawable.img_weixin_pay);
            drawableWeixin.setBounds(0, 0, drawableWeixin.getMinimumWidth(), drawableWeixin.getMinimumHeight());
            Drawable drawableAli = getResources().getDrawable(R.drawable.img_ali_pay);
            drawableAli.setBounds(0, 0, drawableAli.getMinimumWidth(), drawableAli.getMinimumHeight());

            // The selected method takes the left icon and the yellow right marker in tv_type. The
            // other method goes to tv_type_other with the gray marker, and that is the row the
            // user taps to switch.
            if ("pay_wxpayh5".equals(pay_code)) {
                tv_type.setCompoundDrawables(drawableWeixin, null, drawableRight, null);
                tv_type_other.setCompoundDrawables(drawableAli, null, drawableRightNot, null);

                tv_type.setText("微信支付");
                tv_type_other.setText("支付宝");
            } else if ("pay_alipay".equals(pay_code)) {
                tv_type.setCompoundDrawables(drawableAli, null, drawableRight, null);
                tv_type_other.setCompoundDrawables(drawableWeixin, null, drawableRightNot, null);

                tv_type.setText("支付宝");
                tv_type_other.setText("微信支付");
            }
        } catch (Exception e) {
        }
        tv_pay.setOnClickListener(this);
        tv_type_other.setOnClickListener(this);
    }


    /**
     * Tells the server to switch the order identified by order_sn to the current pay_code, which
     * onClick has already changed. The token is read from SpUtils under user_token, defaulting to
     * an empty string.
     */
    private void getModifyOrderPayment() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SpUtils.get(this, "user_token", ""));
            jsonObject.put("order_sn", order_sn);
            jsonObject.put("pay_code", pay_code);
        } catch (Exception e) {
        }

        // org.json escapes forward slashes as \/ in toString, so they are turned back into a plain
        // / before the body is sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<AddressBean>> observerOnNextListener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> registerBean) {
                // Success means a non-null response whose status reports succeed equal to 1. The
                // response data is not read; only the two rows are redrawn for the new pay_code.
                if (registerBean != null && registerBean.getStatus() != null && 1 == registerBean.getStatus().getSucceed()) {
                    Drawable drawableRight = getResources().getDrawable(R.drawable.img_rb_yellow);
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    Drawable drawableRightNot = getResources().getDrawable(R.drawable.img_rb_gray);
                    drawableRightNot.setBounds(0, 0, drawableRightNot.getMinimumWidth(), drawableRightNot.getMinimumHeight());
                    Drawable drawableWeixin = getResources().getDrawable(R.drawable.img_weixin_pay);
                    drawableWeixin.setBounds(0, 0, drawableWeixin.getMinimumWidth(), drawableWeixin.getMinimumHeight());
                    Drawable drawableAli = getResources().getDrawable(R.drawable.img_ali_pay);
                    drawableAli.setBounds(0, 0, drawableAli.getMinimumWidth(), drawableAli.getMinimumHeight());

                    if ("pay_wxpayh5".equals(pay_code)) {
                        tv_type.setCompoundDrawables(drawableWeixin, null, drawableRight, null);
                        tv_type_other.setCompoundDrawables(drawableAli, null, drawableRightNot, null);

                        tv_type.setText("微信支付");
                        tv_type_other.setText("支付宝");
                    } else if ("pay_alipay".equals(pay_code)) {
                        tv_type.setCompoundDrawables(drawableAli, null, drawableRight, null);
                        tv_type_other.setCompoundDrawables(drawableWeixin, null, drawableRightNot, null);
                        tv_type.setText("支付宝");
                        tv_type_other.setText("微信支付");
                    }
                } else {
                    // On failure the switch made in onClick is undone. For example, a tap that
                    // moved pay_wxpayh5/17 to pay_alipay/10 is flipped back to pay_wxpayh5/17. The
                    // rows were never redrawn, so they still match.
                    showToast(PayActivity.this, "操作失败");
                    if ("pay_wxpayh5".equals(pay_code)) {
                        pay_code = "pay_alipay";
                        payment_id = "10";
                    } else if ("pay_alipay".equals(pay_code)) {
                        pay_code = "pay_wxpayh5";
                        payment_id = "17";
                    }
                }
            }
        };
        ApiMethods.getCollect(new ProgressObserver(PayActivity.this, observerOnNextListener), "?url=user/account/switchPayment", body);

    }

    /**
     * Requests a WeChat H5 payment for account_id and payment_id, sending the stored user_uid and
     * user_token as user_id and session_id. On success the pay_online link under
     * payment.private_data is opened through h5Pay with from set to 2.
     */
    private void getOrderPayWechat(String account_id, String payment_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account_id", account_id);
            jsonObject.put("payment_id", payment_id);
            jsonObject.put("user_id", SpUtils.get(this, "user_uid", ""));
            jsonObject.put("session_id", SpUtils.get(this, "user_token", ""));
        } catch (Exception e) {
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<WechatPayOrderBean>> observerOnNextListener = new ObserverOnNextListener<DataBeanT<WechatPayOrderBean>>() {
            @Override
            public void onNext(DataBeanT<WechatPayOrderBean> registerBean) {
                if (registerBean != null && registerBean.getStatus() != null && 1 == registerBean.getStatus().getSucceed()) {
                    h5Pay(registerBean.getData().getPayment().getPrivate_data().getPay_online(), 2);
                } else {
                    showToast(PayActivity.this, "操作失败");
                }
            }
        };
        ApiMethods.getOrderPayWechat(new ProgressObserver(PayActivity.this, observerOnNextListener), "?url=user/account/pay", body);
    }

    /**
     * Uses the same request body and endpoint as the WeChat call, but the response is read as
     * AliPayOrderBean and the pay_online link sits directly under payment. It is opened through
     * h5Pay with from set to 1.
     */
    private void getOrderPayAli(String account_id, String payment_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account_id", account_id);
            jsonObject.put("payment_id", payment_id);
            jsonObject.put("user_id", SpUtils.get(this, "user_uid", ""));
            jsonObject.put("session_id", SpUtils.get(this, "user_token", ""));
        } catch (Exception e) {
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<AliPayOrderBean> observerOnNextListener = new ObserverOnNextListener<AliPayOrderBean>() {
            @Override
            public void onNext(AliPayOrderBean registerBean) {
                if (registerBean != null && registerBean.getStatus() != null && 1 == registerBean.getStatus().getSucceed()) {
                    if (registerBean != null && registerBean.getStatus() != null && 1 == registerBean.getStatus().getSucceed()) {
                        h5Pay(registerBean.getData().getPayment().getPay_online(), 1);
                    } else {
                        showToast(PayActivity.this, "操作失败");
                    }
                } else {
                    showToast(PayActivity.this, "操作失败");
                }
            }
        };
        ApiMethods.getOrderPayAli(new ProgressObserver(PayActivity.this, observerOnNextListener), "?url=user/account/pay", body);
    }

    /**
     * from 1 opens the Alipay web-pay screen and any other value opens the WeChat one, passing the
     * link as the url extra. This screen then finishes, so going back does not return to it, and
     * onDestroy stops the countdown.
     */
    public void h5Pay(String url, int from) {
        Intent intent = new Intent();
        if (from == 1) {//支付宝
            intent.setClass(this, H5PayAliActivity.class);
        } else {//微信
            intent.setClass(this, H5PayWechatActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Pay branches on payment_id, not pay_code. 10 requests an Alipay link, 17 requests a
            // WeChat link only when the WeChat app is installed, and any other id does nothing.
            case R.id.tv_pay:
                if (payment_id.equals("10")) {
                    getOrderPayAli(account_id, payment_id);
                } else if (payment_id.equals("17")) {
                    if (WeChatUtil.isWeChatAppInstalled(this)) {
                        getOrderPayWechat(account_id, payment_id);
                    } else //未安装微信客户端
                    {
                        showToast(this,"请先安装微信客户端");
                    }
                }
                break;
            case R.id.tv_type_other:
                // Both fields are flipped before the server call so the request carries the new
                // pay_code; getModifyOrderPayment reverts them if the server rejects the switch.
                if ("pay_wxpayh5".equals(pay_code)) {
                    pay_code = "pay_alipay";
                    payment_id = "10";
                    getModifyOrderPayment();
                } else if ("pay_alipay".equals(pay_code)) {
                    pay_code = "pay_wxpayh5";
                    payment_id = "17";
                    getModifyOrderPayment();
                }
                break;
        }
    }


    /**
     * interval emits 0, 1, 2 and so on once a second, starting at once. take(MAX_COUNT_TIME + 1)
     * keeps 3601 of these values, and map turns each count into seconds left, so the observer sees
     * 3600, 3599 and so on down to 0. Values are observed on the Android main thread, so onNext
     * may update tv_time directly.
     */
    public void initRxJava() {
        mObservable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(MAX_COUNT_TIME + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        //interval() 从0开始每秒计数，转换为剩余秒数用于显示
                        return MAX_COUNT_TIME - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        mObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long value) {
                // The final value, 0, arrives after 3600 seconds: a timeout toast is shown and the
                // screen closes. Every earlier value is shown as remaining time through
                // DateTools.s2mTool.
                if (value == 0) {
                    showToast(PayActivity.this,"支付超时！");
                    finish();
                } else {
                    tv_time.setText("支付剩余时间 " + DateTools.s2mTool(value));
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // onComplete follows the final 0 value, so this finish runs right after the one in
                // onNext on timeout.
                finish();
            }
        };
        mObservable.subscribe(mObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mDisposable stays null only if onSubscribe was never delivered. Disposing stops further
        // ticks, so no toast, finish or text update runs after the activity is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
