/*
 * Shows the payment screen for an existing order and carries it through to a result panel. The
 * launching intent supplies the order id, pay code, amount and shop name; the pay code picks which
 * order/pay request runs, and its reply fills payURL, type, the method label and the list of other
 * methods. Tapping pay opens an H5 payment activity, picking another method posts order/update and
 * queries again, and balance payments pass through PatternLockActivity first; results for request
 * codes 2011, 2012 and 2018 return through onActivityResult. Once payment is attempted the pay
 * panel is swapped for the result panel, whose outcome comes from order/detail. A one-hour
 * countdown started from initView and disposed in onDestroy closes the screen when it runs out.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.PayTypeChoiceAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.AddressBean;
import com.lanbevo.xuxiaochong.beans.AliPayOrderBean;
import com.lanbevo.xuxiaochong.beans.BalanceOrderPayBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.OrderDetailBean;
import com.lanbevo.xuxiaochong.beans.Payment_list;
import com.lanbevo.xuxiaochong.beans.WechatPayOrderBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.pay.H5PayAliActivity;
import com.lanbevo.xuxiaochong.pay.H5PayWechatActivity;
import com.lanbevo.xuxiaochong.tool.DateTools;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;
import com.lanbevo.xuxiaochong.view.NoslideListView;
import com.lanbevo.xuxiaochong.view.dialog.PositionDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ContinuePayActivity extends BaseActivity {

    private CommonTitle ct_title;
    private TextView tv_money;
    /**
     * 支付类型
     */
    private TextView tv_type;
    private TextView tv_pay;
    private TextView tv_shop;
    private TextView tv_time;
    private LinearLayout ll_pay_result;
    private ImageView iv_pay_result;
    /**
     * 查看订单
     */
    private TextView tv_show_detail;
    /**
     * 继续购物
     */
    private TextView tv_continue;
    private TextView tv_pay_result;
    private LinearLayout ll_pay;
    /**
     * 其它支付方式
     */
    private NoslideListView nsrv_pay_type;
    private LinearLayout ll_other_payment;

    /**
     * Other payment methods shown in nsrv_pay_type; the adapter holds this same list, each
     * successful order/pay reply clears and refills it, and the item click handler reads it by
     * position.
     */
    private ArrayList<Payment_list> list = new ArrayList<Payment_list>();
    private PayTypeChoiceAdapter adapter;
    /**
     * -1 when the intent has no "orderId" extra; every request in this class sends this value as
     * order_id.
     */
    private int orderId;
    /**
     * Current method code, first from the intent and replaced by getModifyOrderPayment only after
     * the server accepts the switch; compared against "pay_wxpayh5", "pay_balance" and
     * "pay_alipay".
     */
    private String pay_code;
    /**
     * Display amount; onClick strips "¥" and "￥" before parsing it, so a currency-prefixed decimal
     * such as "¥12.50" parses to 12.5.
     */
    private String money;
    private String shop_name;
    /**
     * Created on first use and shared by both setDialog overloads; each call replaces its title,
     * message and button listener.
     */
    private PositionDialog dialog;
    /**
     * When it equals the string "is_balance", balance payment starts at once instead of asking for
     * confirmation first.
     */
    private String is_balance;

    /**
     * Device and API header values filled in onCreate; only the order/detail request passes them
     * along. Each request method's local JSONObject named map shadows this field.
     */
    final Map<String, String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        map.clear();
        // The stored "szImei" value, or an empty string when none is saved.
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_pay);

        ct_title = (CommonTitle) findViewById(R.id.ct_title);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_pay_result = (LinearLayout) findViewById(R.id.ll_pay_result);
        iv_pay_result = (ImageView) findViewById(R.id.iv_pay_result);
        tv_show_detail = (TextView) findViewById(R.id.tv_show_detail);
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        nsrv_pay_type = (NoslideListView) findViewById(R.id.nsrv_pay_type);
        ll_other_payment = (LinearLayout) findViewById(R.id.ll_other_payment);
        ct_title.setActivity(this);

        // Starts the countdown before the intent is read; its ticks write to tv_time, so the view
        // lookups above must run first.
        initRxJava();


        // Any exception in this block, for example from a missing pay_code extra, is swallowed and
        // the remaining steps in it are skipped; the listeners and adapter below are still set up.
        try {

            orderId = getIntent().getIntExtra("orderId", -1);
            pay_code = getIntent().getStringExtra("pay_code");
            money = getIntent().getStringExtra("money");
            shop_name = getIntent().getStringExtra("shop_name");
            is_balance = getIntent().getStringExtra("is_balance");


            // The spans assume a five-character prefix (four characters plus a space): 0 to 4
            // keeps normal size and 5 to the end, the amount, is 1.4 times larger. For money
            // "¥9.90" the text is 10 characters, so the large span covers 5 to 10, exactly
            // "¥9.90".
            CharSequence text = "立即支付 " + money;
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(new RelativeSizeSpan(1f), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(1.4f), 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_shop.setText(shop_name);
            tv_pay.setText(builder);
            tv_money.setText(money);

            // The pay code picks the first request: the "pay_wxpayh5" and "pay_alipay" queries
            // fetch a pay URL and other methods, while "pay_balance" either pays at once or asks
            // first.
            if (pay_code.equals("pay_wxpayh5")) {
                getOrderPayWechat(orderId);
            } else if ("pay_balance".equals(pay_code)) {
                tv_type.setText("余额支付");
                ll_other_payment.setVisibility(View.GONE);
                // Balance confirmed by the caller pays immediately; otherwise the two-argument
                // dialog asks, and a confirmed pattern lock comes back under request code 2012.
                if ("is_balance".equals(is_balance)) {
                    getOrderPayBalance(orderId);
                } else {
                    setDialog("提示", "是否使用余额支付?");
                }
            } else if ("pay_alipay".equals(pay_code)) {
                getOrderPayAli(orderId);
            }

            // setCompoundDrawables draws nothing without bounds, so each drawable is sized to its
            // minimum width and height first; the same right-hand drawable is paired with a left
            // icon for the method.
            Drawable drawable = getResources().getDrawable(R.drawable.img_rb_yellow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            // Uses contains rather than equals, so any code holding the substring matches; a code
            // matching neither falls back to the balance icon.
            if (pay_code.contains("pay_wxpayh5")) {
                Drawable drawable2 = getResources().getDrawable(R.drawable.img_weixin_pay);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tv_type.setCompoundDrawables(drawable2, null, drawable, null);
            } else if (pay_code.contains("pay_alipay")) {
                Drawable drawable2 = getResources().getDrawable(R.drawable.img_ali_pay);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tv_type.setCompoundDrawables(drawable2, null, drawable, null);
            } else {
                Drawable drawable2 = getResources().getDrawable(R.drawable.img_yue_payment);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                tv_type.setCompoundDrawables(drawable2, null, drawable, null);
            }
        } catch (Exception e) {
        }

        tv_pay.setOnClickListener(this);
        tv_show_detail.setOnClickListener(this);
        tv_continue.setOnClickListener(this);

        adapter = new PayTypeChoiceAdapter(ContinuePayActivity.this, list);
        nsrv_pay_type.setAdapter(adapter);

        nsrv_pay_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching to balance needs a confirmation dialog and pattern lock (request code
                // 2011) before order/update runs; any other method posts order/update directly.
                if ("pay_balance".equals(list.get(position).getPay_code())) {
                    setDialog("提示", "是否使用余额支付?", list.get(position).getPay_id(), list.get(position).getPay_code());
                } else {
                    getModifyOrderPayment(orderId, list.get(position).getPay_id(), list.get(position).getPay_code());
                }
            }
        });
    }

    // 第一个弹窗
    private void setDialog(String title, String msg, int pay_id, String pay_code) {
        // Confirms a switch to balance. On confirm it opens PatternLockActivity under request code
        // 2011 and forwards pay_id and pay_code so onActivityResult can post the switch once the
        // lock succeeds.
        if (dialog == null) {
            dialog = new PositionDialog(this);
        }
        dialog.setTitle(title);
        dialog.getTv_Message().setText(msg);
        dialog.getTv_Message().setVisibility(View.VISIBLE);
        dialog.setTweButtonText("取消", "确定");
        dialog.setTweDislogListener(new PositionDialog.OnDialogTweListener() {
            @Override
            public void OnLeftBuListener() {
                dialog.dismiss();
            }

            @Override
            public void OnRightBuListener() {
                Intent intent3 = new Intent();
                intent3.setClass(ContinuePayActivity.this, PatternLockActivity.class);
                // The lock key is the saved phone joined with user_uid; if nothing is saved under
                // that key the lock screen opens in "set" mode, otherwise in "input" mode.
                if ("".equals(SpUtils.get(ContinuePayActivity.this, (String) SpUtils.get(ContinuePayActivity.this, "phone", "") + (String) SpUtils.get(ContinuePayActivity.this, "user_uid", ""), ""))) {
                    intent3.putExtra("type", "set");
                } else {
                    intent3.putExtra("type", "input");
                }
                intent3.putExtra("pay_id", pay_id);
                intent3.putExtra("pay_code", pay_code);
                startActivityForResult(intent3, 2011);
                dialog.dismiss();
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    private void setDialog(String title, String msg) {
        // Confirms paying this order by balance; unlike the four-argument overload it forwards no
        // method, and a successful lock under request code 2012 calls getOrderPayBalance directly.
        if (dialog == null) {
            dialog = new PositionDialog(this);
        }
        dialog.setTitle(title);
        dialog.getTv_Message().setText(msg);
        dialog.getTv_Message().setVisibility(View.VISIBLE);
        dialog.setTweButtonText("取消", "确定");
        dialog.setTweDislogListener(new PositionDialog.OnDialogTweListener() {
            @Override
            public void OnLeftBuListener() {
                dialog.dismiss();
            }

            @Override
            public void OnRightBuListener() {
                Intent intent = new Intent();
                intent.setClass(ContinuePayActivity.this, PatternLockActivity.class);
                if ("".equals(SpUtils.get(ContinuePayActivity.this, (String) SpUtils.get(ContinuePayActivity.this, "phone", "") + (String) SpUtils.get(ContinuePayActivity.this, "user_uid", ""), ""))) {
                    intent.putExtra("type", "set");
                } else {
                    intent.putExtra("type", "input");
                }
                startActivityForResult(intent, 2012);
                dialog.dismiss();
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    // 查询支付方式
    private void getOrderPayAli(int order_id) {
        // The body is the JSON {token, order_id}; errors from put are ignored, so the request is
        // sent with whatever fields were set.
        JSONObject map = new JSONObject();
        try {
            map.put("token", SpUtils.get(this, "user_token", ""));
            map.put("order_id", order_id);
        } catch (Exception e) {

        }

        // JSONObject.toString escapes "/" as "\/"; the replace undoes that so values containing
        // slashes are sent as written.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                map.toString().replace("\\/", "/"));

        ObserverOnNextListener<AliPayOrderBean> observerOnNextListener = new ObserverOnNextListener<AliPayOrderBean>() {
            @Override
            public void onNext(AliPayOrderBean dataBeanT) {
                // A reply counts as successful only when its status has succeed equal to 1;
                // anything else, including a null reply, just shows a failure toast.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    // type 1 makes h5Pay open H5PayAliActivity with this URL.
                    payURL = dataBeanT.getData().getPayment().getPay_online();
                    // Removes "h5" from the method name before showing it as the current method.
                    tv_type.setText(dataBeanT.getData().getPayment().getPay_name().replace("h5", ""));
                    type = 1;
                    list.clear();
                    // Filter rule: entries named with "微信" are kept only if their code is
                    // "pay_wxpayh5" and the name lacks "货到付款"; other entries containing "货到付款" are
                    // dropped; all the rest are kept. So a "pay_alipay" entry stays, while a "微信"
                    // entry with another code is skipped.
                    for (int i = 0; i < dataBeanT.getData().getOthers().size(); i++) {
                        if (dataBeanT.getData().getOthers().get(i).getPay_name().contains("微信")) {
                            if (dataBeanT.getData().getOthers().get(i).getPay_code().equals("pay_wxpayh5")
                                    && !dataBeanT.getData().getOthers().get(i).getPay_name().contains("货到付款")) {
                                list.add(dataBeanT.getData().getOthers().get(i));
                            }

                        } else if (dataBeanT.getData().getOthers().get(i).getPay_name().contains("货到付款")) {

                        } else {
                            list.add(dataBeanT.getData().getOthers().get(i));
                        }
                    }
                    // The adapter shares list, so refreshing it is enough to redraw the choices.
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(ContinuePayActivity.this, "操作失败");
                }
            }
        };
        ApiMethods.getOrderPayAli(new ProgressObserver<AliPayOrderBean>(this, observerOnNextListener), "?url=order/pay", body);
    }

    // 查询支付方式
    private void getOrderPayWechat(int order_id) {
        JSONObject map = new JSONObject();
        try {
            map.put("token", SpUtils.get(this, "user_token", ""));
            map.put("order_id", order_id);
        } catch (Exception e) {

        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                map.toString().replace("\\/", "/"));

        ObserverOnNextListener<DataBeanT<WechatPayOrderBean>> observerOnNextListener = new ObserverOnNextListener<DataBeanT<WechatPayOrderBean>>() {
            @Override
            public void onNext(DataBeanT<WechatPayOrderBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    // type 2 makes h5Pay take its non-1 branch and open H5PayWechatActivity; note
                    // this reply nests the URL under private_data.
                    type = 2;
                    payURL = dataBeanT.getData().getPayment().getPrivate_data().getPay_online();
                    tv_type.setText(dataBeanT.getData().getPayment().getPay_name().replace("h5", ""));
                    list.clear();
                    // Same filter rule as the getOrderPayAli reply, so both paths show the same
                    // kind of list.
                    for (int i = 0; i < dataBeanT.getData().getOthers().size(); i++) {
                        if (dataBeanT.getData().getOthers().get(i).getPay_name().contains("微信")) {
                            if (dataBeanT.getData().getOthers().get(i).getPay_code().equals("pay_wxpayh5")
                                    && !dataBeanT.getData().getOthers().get(i).getPay_name().contains("货到付款")) {
                                list.add(dataBeanT.getData().getOthers().get(i));
                            }

                        } else if (dataBeanT.getData().getOthers().get(i).getPay_name().contains("货到付款")) {

                        } else {
                            list.add(dataBeanT.getData().getOthers().get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(ContinuePayActivity.this, "操作失败");
                }
            }
        };
        ApiMethods.getOrderPayWechat(new ProgressObserver<DataBeanT<WechatPayOrderBean>>(this, observerOnNextListener), "?url=order/pay", body);
    }

    // 余额支付方式
    private void getOrderPayBalance(int order_id) {
        JSONObject map = new JSONObject();
        try {
            map.put("token", SpUtils.get(this, "user_token", ""));
            map.put("order_id", order_id);
        } catch (Exception e) {

        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                map.toString().replace("\\/", "/"));

        ObserverOnNextListener<BalanceOrderPayBean> observerOnNextListener = new ObserverOnNextListener<BalanceOrderPayBean>() {
            @Override
            public void onNext(BalanceOrderPayBean dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    // An "error" status shows the server's message; whatever the status, the code
                    // below swaps to the result panel, and order/detail decides whether success or
                    // failure is shown.
                    if ("error".equals(dataBeanT.getData().getPayment().getPay_status())) {
                        showToast(ContinuePayActivity.this, dataBeanT.getData().getPayment().getError_message());
                    } else if ("success".equals(dataBeanT.getData().getPayment().getPay_status())) {
                    }
                    ct_title.setTitle("支付结果");
                    ll_pay_result.setVisibility(View.VISIBLE);
                    ll_pay.setVisibility(View.GONE);
                    // Uses the field orderId, which matches the order_id sent in the request.
                    getOrderDetail(orderId);
                } else {
                    showToast(ContinuePayActivity.this, "操作失败");
                }
            }
        };
        ApiMethods.getOrderPayBalance(new ProgressObserver<BalanceOrderPayBean>(this, observerOnNextListener), "?url=order/pay", body);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Code 2011: a pattern lock that returned message "success" with a pay_id other than
            // -1 posts the method switch carried in the extras. Code 2012: a successful lock pays
            // by balance. Code 2018: return from either H5 payment activity, handled whatever the
            // result code or data.
            if (requestCode == 2011) {
                if (data != null) {
                    if ("success".equals(data.getStringExtra("message"))) {
                        if (-1 != data.getIntExtra("pay_id", -1)) {
                            getModifyOrderPayment(orderId, data.getIntExtra("pay_id", -1), data.getStringExtra("pay_code"));
                        }
                    }
                }
            } else if (requestCode == 2012) {
                if (data != null) {
                    if ("success".equals(data.getStringExtra("message"))) {
                        getOrderPayBalance(orderId);
                    }
                }
            } else if (requestCode == 2018) {
                // No result data is checked here; the actual outcome comes from the order/detail
                // query.
                ct_title.setTitle("支付结果");
                ll_pay_result.setVisibility(View.VISIBLE);
                ll_pay.setVisibility(View.GONE);
                getOrderDetail(orderId);
            }
        } catch (Exception e) {
        }
    }

    // 查询支付结果
    private void getOrderDetail(int order_id) {
        JSONObject map = new JSONObject();
        try {
            map.put("token", SpUtils.get(this, "user_token", ""));
            map.put("order_id", order_id);
        } catch (Exception e) {

        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                map.toString().replace("\\/", "/"));

        ObserverOnNextListener<OrderDetailBean> observerOnNextListener = new ObserverOnNextListener<OrderDetailBean>() {
            @Override
            public void onNext(OrderDetailBean dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {

                    // pay_status 2 is shown as success with its colour and image; any other value
                    // is shown as failure. A reply whose succeed is not 1 leaves the panel
                    // unchanged with no toast.
                    if (dataBeanT.getData().getPay_status() == 2) {
                        tv_pay_result.setText("支付成功");
                        tv_pay_result.setTextColor(getResources().getColor(R.color.pay_success));
                        iv_pay_result.setImageDrawable(getResources().getDrawable(R.drawable.img_pay_success));
                    } else {
                        tv_pay_result.setText("支付失败");
                        tv_pay_result.setTextColor(getResources().getColor(R.color.red));
                        iv_pay_result.setImageDrawable(getResources().getDrawable(R.drawable.img_pay_fail));
                    }
                }
            }
        };
        // Passes the header map built in onCreate along with the body.
        ApiMethods.getOrderDetail(new ProgressObserver<OrderDetailBean>(this, observerOnNextListener), ContinuePayActivity.this.map, "?url=order/detail", body);
    }

    // 切换支付方式
    private void getModifyOrderPayment(int order_id, int pay_id, final String code) {
        // Same body as the order/pay queries plus pay_id, the method being switched to.
        JSONObject map = new JSONObject();
        try {
            map.put("token", SpUtils.get(this, "user_token", ""));
            map.put("order_id", order_id);
            map.put("pay_id", pay_id);
        } catch (Exception e) {

        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                map.toString().replace("\\/", "/"));

        // Only the reply's status is read; the payload type is not used.
        ObserverOnNextListener<DataListBeanT<AddressBean>> observerOnNextListener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    // pay_code changes only after the server accepts. A switch to balance arrives
                    // here after the lock screen or never, so it pays at once; the other two codes
                    // query order/pay again to load the new URL and list.
                    pay_code = code;
                    if (pay_code.equals("pay_wxpayh5")) {
                        getOrderPayWechat(orderId);
                    } else if ("pay_balance".equals(code)) {
                        getOrderPayBalance(orderId);
                    } else if ("pay_alipay".equals(pay_code)) {
                        getOrderPayAli(orderId);
                    }

                    // Repeats the icon choice from initView so the label's icon follows the new
                    // pay_code.
                    Drawable drawable = getResources().getDrawable(R.drawable.img_rb_yellow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                    if (pay_code.contains("pay_wxpayh5")) {
                        Drawable drawable2 = getResources().getDrawable(R.drawable.img_weixin_pay);
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                        tv_type.setCompoundDrawables(drawable2, null, drawable, null);
                    } else if (pay_code.contains("pay_alipay")) {
                        Drawable drawable2 = getResources().getDrawable(R.drawable.img_ali_pay);
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                        tv_type.setCompoundDrawables(drawable2, null, drawable, null);
                    } else {
                        Drawable drawable2 = getResources().getDrawable(R.drawable.img_yue_payment);
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                        tv_type.setCompoundDrawables(drawable2, null, drawable, null);
                    }

                } else {
                    showToast(ContinuePayActivity.this, "操作失败");
                }
            }
        };
        // The switch is posted to "?url=order/update" through ApiMethods.getCollect.
        ApiMethods.getCollect(new ProgressObserver<DataListBeanT<AddressBean>>(this, observerOnNextListener), "?url=order/update", body);
    }

    /**
     * Countdown length in seconds; with one tick per second, 3600 gives one hour.
     */
    private static final long MAX_COUNT_TIME = 3600;
    // 订阅者
    private Observer mObserver;
    // 被订阅者
    private Observable mObservable;
    // 订阅关系，可以用于取消订阅事件
    private Disposable mDisposable;

    /**
     * Null until an order/pay query succeeds; tapping pay earlier hands null to h5Pay.
     */
    private String payURL;
    /**
     * 0 at start, 1 after the "pay_alipay" query, 2 after the "pay_wxpayh5" query; h5Pay treats
     * every value but 1, including 0, as the second activity.
     */
    private int type;

    /**
     * Both payment activities report back under request code 2018, which switches this screen to
     * the result panel.
     */
    public void h5Pay(String url, int type) {
        Intent openIntent = new Intent();

        if (type == 1) {
            openIntent.setClass(this, H5PayAliActivity.class);
        } else {
            openIntent.setClass(this, H5PayWechatActivity.class);
        }

        Bundle data = new Bundle();
        data.putString("url", url);
        openIntent.putExtras(data);
        startActivityForResult(openIntent, 2018);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pay:
                try {

                    // Both the half-width and full-width currency signs are stripped. "¥0.00"
                    // parses to 0 and shows the minimum-amount toast; "￥12.50" parses to 12.5 and
                    // opens payment; a null or non-numeric money lands in the catch and shows the
                    // retry toast.
                    if (Double.parseDouble(money.replace("¥", "").replace("￥", "")) <= 0) {
                        showToast(ContinuePayActivity.this, "抱歉，订单金额必须大于0.01元");
                    } else {
                        h5Pay(payURL, type);
                    }
                } catch (Exception e) {
                    showToast(ContinuePayActivity.this, "操作失败，请重试！");
                }
                break;
            case R.id.tv_show_detail:
                Intent intent = new Intent();
                intent.setClass(this, OrderDetailActivity.class);
                // OrderDetailActivity gets the id as a String extra "order_id", and this screen
                // closes.
                intent.putExtra("order_id", orderId + "");
                startActivity(intent);
                finish();
                break;
            case R.id.tv_continue:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the countdown so later ticks no longer update tv_time or call finish on
        // a destroyed activity.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * interval(0, 1000) emits 0 at once and then every second; take(3601) stops after 0..3600, so
     * the map gives 3600 down to 0. Ticks are produced on the io scheduler and delivered on the
     * main thread, so onNext may touch views.
     */
    public void initRxJava() {
        // 初始化 Observable：设置最大时间为 1 小时
        mObservable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(MAX_COUNT_TIME + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Tick n becomes remaining seconds 3600 − n: the first emission shows
                        // 3600, the last emits 0.
                        return MAX_COUNT_TIME - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // 初始化 Observer：显示支付剩余时间，倒计时结束时关闭页面
        mObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroy can cancel the countdown.
                mDisposable = d;
            }

            @Override
            public void onNext(Long value) {

                // The final value 0 shows the timeout toast and closes the screen; onComplete
                // follows right after and calls finish as well.
                if (value == 0) {
                    showToast(ContinuePayActivity.this, "支付超时！");
                    finish();
                } else {
                    // Remaining seconds are formatted by DateTools.s2mTool before display.
                    tv_time.setText("支付剩余时间 " + DateTools.s2mTool(value));
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                finish();
            }
        };
        // 订阅
        mObservable.subscribe(mObserver);
    }
}
