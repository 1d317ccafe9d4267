/*
 * Runs the checkout screen for a set of cart records. It reads a checkout bundle from the starting
 * intent and shows the delivery address, goods thumbnails, shipping method, coupon, points,
 * balance and the allowed payment methods. The price inputs subToal, bonusMoney, discountDou,
 * shipFee, integral and cooldian are fields, and resetTotalMoney recomputes the payable total from
 * them after each change. Sub-screens started with startActivityForResult report back through
 * onActivityResult, which updates those inputs or, after a pattern-lock success, submits the
 * order. Submission posts to flow/done or storepickup/flow/done, optionally applies balance
 * through flow/cooldian, then hands over to ContinuePayActivity; choosing another address
 * re-fetches the checkout data and rebuilds most of the screen.
 */
package com.lanbevo.xuxiaochong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.alibaba.security.rp.RPSDK;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.MessageEvent.MessageEvent;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.PayTypeSingleChoiceAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.AliPayOrderBean;
import com.lanbevo.xuxiaochong.beans.BalanceOrderPayBean;
import com.lanbevo.xuxiaochong.beans.Bonus;
import com.lanbevo.xuxiaochong.beans.CreateOrderResultBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataBooleanBean;
import com.lanbevo.xuxiaochong.beans.Goods_list;
import com.lanbevo.xuxiaochong.beans.JsonBean;
import com.lanbevo.xuxiaochong.beans.JsonRootBean;
import com.lanbevo.xuxiaochong.beans.Payment_list;
import com.lanbevo.xuxiaochong.beans.Shipping_date;
import com.lanbevo.xuxiaochong.beans.Shipping_list;
import com.lanbevo.xuxiaochong.beans.Time;
import com.lanbevo.xuxiaochong.beans.WechatPayOrderBean;
import com.lanbevo.xuxiaochong.beans.ZitiBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.net.Const;
import com.lanbevo.xuxiaochong.net.RequestServes;
import com.lanbevo.xuxiaochong.pay.AuthResult;
import com.lanbevo.xuxiaochong.pay.H5PayAliActivity;
import com.lanbevo.xuxiaochong.pay.H5PayWechatActivity;
import com.lanbevo.xuxiaochong.pay.OrderInfoUtil2_0;
import com.lanbevo.xuxiaochong.pay.PayResult;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.NoslideListView;
import com.lanbevo.xuxiaochong.view.dialog.PositionDialog;
import com.lanbevo.xuxiaochong.view.picker.MyTimePicker;
import com.lanbevo.xuxiaochong.view.picker.MyTimePickerListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * @类描述 订单结算界面
 * @包名 com.lanbevo.xuxiaochong.activity
 */
public class OrderClearingActivity extends BaseActivity {

    private RelativeLayout first_top_left;
    private TextView title;
    /**
     * Text views for the address card, goods count, shipping, coupon, message and totals.
     * sw_integral and sw_cooldian act as clickable labels whose text is rewritten with the amount
     * the user chose on the points or balance input screen.
     */
    private TextView addressNameTV, addressTV, phoneTV, shopNameTV, goodsTotalTV, sendTimeTV, couponsTV, platformCouponTV, deliveryFeeTV,//
            messageTV, integralTV, subtotalTV, totalFeeTV, goToPayTV, isMorenTV, typeTV, sw_integral, tv_shop_address,sw_cooldian;
    /**
     * Up to three goods thumbnails. Unused slots are set INVISIBLE rather than GONE, so they keep
     * their space in the row.
     */
    private ImageView iv_one, iv_two, iv_three;
    private TextView tv_select_address, tv_shop_address_name;
    /**
     * ll_select_address shows the chosen delivery address, ll_shop_address shows the pickup store,
     * and tv_select_address is the prompt shown when there is no address. The visibility of
     * tv_select_address also serves as the no-address flag that blocks the shipping, time and pay
     * actions in onClick.
     */
    private LinearLayout ll_select_address, ll_shop_address, orderGoodsLL, ll_coupons, ll_integral, ll_cooldian;
    private NoslideListView payType;
    /**
     * Single-choice adapter over the filtered payment methods. onClick treats a checked payment id
     * of -1 as no selection.
     */
    private PayTypeSingleChoiceAdapter payTypeSingleChoiceAdapter;
    /**
     * Checkout data for the current cart and address. It comes from the intent in initView and is
     * replaced wholesale by getcheckOrder; every shipping, coupon, points and payment lookup reads
     * from it.
     */
    private JsonRootBean dataBeanT;
    private ScrollView scrollView;
    private PositionDialog dialog, dialogRenZheng;

    /**
     * Device headers (udid, client, code, api version) passed to ApiMethods.getUpdateUser in
     * getUpdateUserInfo.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Cart record id string taken from the rec_id extra; it is sent unchanged with the checkOrder,
     * pickup-time and order-submission requests.
     */
    private String rect_id = "";
    private String shop_id = "";
    /**
     * Holds the isgroupGoods extra; the exact string "true" hides the coupon, points and balance
     * rows in initView.
     */
    private String isgroupGoods = "";
    /**
     * Position in the bonus list of the chosen coupon. It picks which bonus_id is submitted, but
     * only when bonusMoney is above 0 and the position is inside the list.
     */
    private int couponsIndex = 0;
    /**
     * Consignee id of the address on screen, sent as address_id when the order is submitted and
     * passed back to the address list as the current selection.
     */
    private String addressId = "";
    /**
     * Inputs to resetTotalMoney: subToal is the sum of the goods subtotals, bonusMoney the chosen
     * coupon amount, shipFee the chosen shipping fee, and discountDou the platform discount parsed
     * from the checkout data.
     */
    private double subToal = 0, bonusMoney = 0, shipFee = 0, discountDou = 0;
    /**
     * totalSize is the sum of goods_number over the goods list and is shown as the item count in
     * the goods row and in the footer.
     */
    private int integralD = 0, totalSize = 0;
    /**
     * Payment methods bound to the adapter at startup and refilled in place by initView.
     * getcheckOrder builds a new list and adapter instead, so after an address change this field
     * no longer backs the list view.
     */
    ArrayList<Payment_list> list = new ArrayList<>();
    /**
     * Payable amount, rewritten by resetTotalMoney. The pay button refuses to go on while it is 0
     * or below.
     */
    double total;
    /**
     * Position in shipping_list of the selected shipping method, set by the shipping picker. It
     * stays 0 until a method is picked, which matches the first entry that initView shows by
     * default.
     */
    public int dateIndex = 0;
    private boolean isCreateOrderSuccess = false;//是否创建订单成功

    /**
     * 支付宝重要常量 开始  ↓↓↓↓↓↓↓
     **/
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message code for auth results in mHandler; the pay thread in zhifubao tags its result with
     * SDK_PAY_FLAG instead.
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created on the main thread with no looper argument, so it is bound to the main looper. This
     * lets the background pay thread hand its result over for Toast display on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderClearingActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrderClearingActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(OrderClearingActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(OrderClearingActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * App id and RSA key for zhifubao. RSA_PRIVATE is used only when the RSA2 key passed to
     * zhifubao is empty.
     */
    private String APPID = "";
    private String RSA_PRIVATE = "";
    /**
     * 支付宝重要常量 结束
     **/
    private String integral = "0",cooldian="0";//使用积分数目
    /**
     * Pickup dates with their time slots. getShipTime fills it when store pickup is chosen, and
     * the shipping picker clears it when another method is chosen; the time picker works on a
     * copy.
     */
    private ArrayList<Shipping_date> times = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The device id saved earlier under szImei becomes the device-udid header. The map is
        // filled before the base class onCreate runs.
        String szImei = (String) SpUtils.get(this, "szImei", "");
        map.put("device-udid", szImei);
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_order_clearing);
        title = findViewById(R.id.tv_title);
        first_top_left = findViewById(R.id.first_top_left);
        ll_coupons = findViewById(R.id.ll_coupons);
        ll_integral = findViewById(R.id.ll_integral);
        ll_cooldian = findViewById(R.id.ll_cooldian);
        addressNameTV = findViewById(R.id.tv_name);
        tv_select_address = findViewById(R.id.tv_select_address);
        ll_select_address = findViewById(R.id.ll_select_address);
        ll_shop_address = findViewById(R.id.ll_shop_address);
        orderGoodsLL = findViewById(R.id.ll_order_goods);
        goToPayTV = findViewById(R.id.tv_limit);
        sw_integral = findViewById(R.id.sw_integral);
        sw_cooldian = findViewById(R.id.sw_cooldian);
        tv_shop_address_name = findViewById(R.id.tv_shop_address_name);
        tv_shop_address = findViewById(R.id.tv_shop_address);
        isMorenTV = findViewById(R.id.tv_moren);
        addressTV = findViewById(R.id.tv_address);
        phoneTV = findViewById(R.id.tv_phone);
        shopNameTV = findViewById(R.id.tv_shop_name);
        goodsTotalTV = findViewById(R.id.tv_total);
        sendTimeTV = findViewById(R.id.tv_time);
        couponsTV = findViewById(R.id.tv_coupons);
        typeTV = findViewById(R.id.tv_type);
        platformCouponTV = findViewById(R.id.tv_platform_coupon);
        deliveryFeeTV = findViewById(R.id.tv_delivery_fee);
        messageTV = findViewById(R.id.tv_message);
        integralTV = findViewById(R.id.tv_integral);
        subtotalTV = findViewById(R.id.tv_subtotal);
        totalFeeTV = findViewById(R.id.tv_total_size);
        iv_one = findViewById(R.id.iv_one);
        iv_two = findViewById(R.id.iv_two);
        iv_three = findViewById(R.id.iv_three);
        payType = findViewById(R.id.nsrv_pay_type);
        scrollView = findViewById(R.id.sc_parent);
        // The adapter wraps the field list, which is still empty here. initView fills it further
        // down and then calls notifyDataSetChanged, so the adapter must already be set on the list
        // view by then.
        payTypeSingleChoiceAdapter = new PayTypeSingleChoiceAdapter(this, list);
        payType.setAdapter(payTypeSingleChoiceAdapter);
        title.setText("订单结算");
        first_top_left.setOnClickListener(this);
        tv_select_address.setOnClickListener(this);
        ll_select_address.setOnClickListener(this);
        ll_shop_address.setOnClickListener(this);
        couponsTV.setOnClickListener(this);
        orderGoodsLL.setOnClickListener(this);
        typeTV.setOnClickListener(this);
        sendTimeTV.setOnClickListener(this);
        messageTV.setOnClickListener(this);
        goToPayTV.setOnClickListener(this);
        // All setup that depends on the intent sits in one try block. Any exception, such as a
        // missing bundle or a non-numeric price, silently skips the rest of the setup and leaves
        // the layout defaults on screen, though the scroll to the top below still runs.
        try {
            rect_id = getIntent().getStringExtra("rec_id");
            // The checkout data arrives as a Serializable under dataBeanT inside the bundle extra.
            // A missing bundle makes getBundleExtra return null, and the resulting exception lands
            // in the outer catch.
            dataBeanT = (JsonRootBean) getIntent().getBundleExtra("bundle").getSerializable("dataBeanT");

            shopNameTV.setText(getIntent().getStringExtra("tv_shop_name"));
            shop_id = getIntent().getStringExtra("shop_id");
            isgroupGoods = getIntent().getStringExtra("isgroupGoods");

            if ("true".equals(isgroupGoods)) {
                ll_coupons.setVisibility(View.GONE);
                ll_integral.setVisibility(View.GONE);
                ll_cooldian.setVisibility(View.GONE);
            }


            // Consignee is read as a key/value map. Null or empty means no address, so the select
            // prompt is shown and both address cards are hidden.
            if (dataBeanT.getData().getConsignee() == null) {
                tv_select_address.setVisibility(View.VISIBLE);
                ll_select_address.setVisibility(View.GONE);
                ll_shop_address.setVisibility(View.GONE);
            } else if (dataBeanT.getData().getConsignee().size() == 0) {
                tv_select_address.setVisibility(View.VISIBLE);
                ll_select_address.setVisibility(View.GONE);
                ll_shop_address.setVisibility(View.GONE);
            } else {
                tv_select_address.setVisibility(View.GONE);
                ll_select_address.setVisibility(View.VISIBLE);
                ll_shop_address.setVisibility(View.GONE);
                // A failure while reading the consignee fields falls back to the no-address state,
                // which also blocks shipping, time and payment actions until an address is chosen.
                try {
                    addressId = dataBeanT.getData().getConsignee().get("id");
                    addressNameTV.setText(dataBeanT.getData().getConsignee().get("consignee"));
                    addressTV.setText(dataBeanT.getData().getConsignee().get("city_name") +
                            dataBeanT.getData().getConsignee().get("district_name") +
                            dataBeanT.getData().getConsignee().get("street_name") +
                            dataBeanT.getData().getConsignee().get("address"));
                    phoneTV.setText(dataBeanT.getData().getConsignee().get("mobile"));
                } catch (Exception e) {
                    tv_select_address.setVisibility(View.VISIBLE);
                    ll_select_address.setVisibility(View.GONE);
                    ll_shop_address.setVisibility(View.GONE);
                }

            }


            // Points count as usable when allow_use_integral is 1 and order_max_integral is above
            // 0. The label then shows the order cap and the user's points in red, and onClick
            // re-checks the same condition before opening the points input screen.
            if (1 == dataBeanT.getData().getAllow_use_integral()) {
                if (dataBeanT.getData().getOrder_max_integral() == 0) {
                    integralTV.setText("积分(积分不可用)");
                    sw_integral.setClickable(false);
                } else {
                    integralTV.setText(Html.fromHtml(
                            "<font color=\"#333333\">订单（订单可用</font>" +
                                    "<font color=\"#ff3b30\">" + dataBeanT.getData().getOrder_max_integral() + "</font>" +
                                    "<font color=\"#333333\">分，用户剩余</font>" +
                                    "<font color=\"#ff3b30\">" + dataBeanT.getData().getYour_integral() + "</font></font>" +
                                    "<font color=\"#333333\">分） </font>"));
                    sw_integral.setClickable(true);
                }
            } else {
                integralTV.setText("积分(积分不可用)");
                sw_integral.setClickable(false);
            }

            sw_integral.setOnClickListener(this);
            sw_cooldian.setOnClickListener(this);
            platformCouponTV.setText(dataBeanT.getData().getDiscount_formated());

            // The coupon label shows a placeholder when the bonus list is null or empty.
            // bonusMoney starts at 0 because no coupon is preselected.
            if (dataBeanT.getData().getBonus() == null || dataBeanT.getData().getBonus().size() == 0) {
                couponsTV.setText("暂无优惠券可选");
            } else {
                couponsTV.setText("");
            }
            bonusMoney = 0;

            // With no address, no shipping method is shown and the fee stays 0. Otherwise the
            // first shipping entry is preselected, in line with dateIndex 0; a fee string that
            // does not parse counts as 0 while the formatted fee label is left unchanged.
            if (tv_select_address.getVisibility() == View.VISIBLE) {
                typeTV.setText("");
                shipFee = 0;
            } else {
                if ((dataBeanT.getData().getShipping_list() != null) && (dataBeanT.getData().getShipping_list().size() > 0)) {
                    typeTV.setText(dataBeanT.getData().getShipping_list().get(0).getShipping_name());
                    try {
                        shipFee = Double.parseDouble(dataBeanT.getData().getShipping_list().get(0).getShipping_fee());
                        deliveryFeeTV.setText(dataBeanT.getData().getShipping_list().get(0).getFormat_shipping_fee());
                    } catch (Exception e) {
                        shipFee = 0;
                    }

                }
            }


            // Each item's subtotal string is stripped of ￥ and summed. For example, "￥12.50" and
            // "￥7.50" give subToal 20.0. A subtotal that still fails to parse throws into the
            // outer catch and stops the setup.
            if (dataBeanT.getData().getGoods_list() != null) {
                subToal = 0;
                totalSize = 0;
                for (int i = 0; i < dataBeanT.getData().getGoods_list().size(); i++) {
                    subToal = subToal + Double.parseDouble(dataBeanT.getData().getGoods_list().get(i).getSubtotal().replace("￥", ""));
                    totalSize = totalSize + dataBeanT.getData().getGoods_list().get(i).getGoods_number();
                }


                // discountDou is parsed before resetTotalMoney, so the first total already
                // includes the platform discount.
                discountDou = Double.parseDouble(dataBeanT.getData().getDiscount());
                resetTotalMoney();
                goodsTotalTV.setText("共" + totalSize + "件");

                // Glide loads up to three thumbnails from the first goods. With fewer goods the
                // spare slots are hidden; with more than three, only the first three appear, and
                // goodsTotalTV carries the full count.
                if (dataBeanT.getData().getGoods_list().size() == 0) {
                    iv_one.setVisibility(View.INVISIBLE);
                    iv_two.setVisibility(View.INVISIBLE);
                    iv_three.setVisibility(View.INVISIBLE);
                } else if (dataBeanT.getData().getGoods_list().size() == 1) {
                    Glide.with(this).load(dataBeanT.getData().getGoods_list().get(0).getImg().getUrl()).
                            into(iv_one);
                    iv_two.setVisibility(View.INVISIBLE);
                    iv_three.setVisibility(View.INVISIBLE);
                } else if (dataBeanT.getData().getGoods_list().size() == 2) {
                    Glide.with(this).load(dataBeanT.getData().getGoods_list().get(0).getImg().getUrl()).
                            into(iv_one);
                    Glide.with(this).load(dataBeanT.getData().getGoods_list().get(1).getImg().getUrl()).
                            into(iv_two);
                    iv_three.setVisibility(View.INVISIBLE);
                } else {
                    Glide.with(this).load(dataBeanT.getData().getGoods_list().get(0).getImg().getUrl()).
                            into(iv_one);
                    Glide.with(this).load(dataBeanT.getData().getGoods_list().get(1).getImg().getUrl()).
                            into(iv_two);
                    Glide.with(this).load(dataBeanT.getData().getGoods_list().get(2).getImg().getUrl()).
                            into(iv_three);
                }
            }
            // Filters the payment methods. Entries whose name contains 微信 are dropped unless their
            // pay_code is pay_wxpayh5, entries whose name contains 货到付款 are dropped, and the rest
            // keep the server's order.
            list.clear();
            if (dataBeanT.getData().getPayment_list() != null) {
                for (int i = 0; i < dataBeanT.getData().getPayment_list().size(); i++) {
                    if (dataBeanT.getData().getPayment_list().get(i).getPay_name().contains("微信") &&
                            !dataBeanT.getData().getPayment_list().get(i).getPay_code().equals("pay_wxpayh5")) {

                    } else if (dataBeanT.getData().getPayment_list().get(i).getPay_name().contains("货到付款")) {

                    } else {
                        list.add(dataBeanT.getData().getPayment_list().get(i));
                    }
                }
            }

            payTypeSingleChoiceAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }


        // Scrolls back to the top after the content has been filled.
        scrollView.fullScroll(ScrollView.FOCUS_UP);

    }

    /*****
     * 选择配送方式 开始  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ *****/
    public void onOptionPicker(View view) {
        // Positions in the wheel match shipping_list positions, so the picked index can look up
        // the fee, dates and id directly. The caller in onClick has already checked that the list
        // is not empty.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < dataBeanT.getData().getShipping_list().size(); i++) {
            list.add(dataBeanT.getData().getShipping_list().get(i).getShipping_name());
        }
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setCanLoop(true);
        picker.setLineVisible(true);
        picker.setTextSize(16);
        picker.setSelectedIndex(8);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(Color.GREEN);
        picker.setUnSelectedTextColor(Color.RED);
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
            }
        });

        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String customer) {
                typeTV.setText(customer);
                try {
                    // The fee string is parsed for the total while the formatted fee is shown as
                    // is. An unparseable fee counts as 0.
                    shipFee = Double.parseDouble(dataBeanT.getData().getShipping_list().get(index).getShipping_fee());
                } catch (Exception e) {
                    shipFee = 0;
                }
                deliveryFeeTV.setText(dataBeanT.getData().getShipping_list().get(index).getFormat_shipping_fee());
                // A method with no shipping dates resets the time label to the 尽快送达 text. A method
                // with dates keeps whatever time text was set before.
                if ((dataBeanT.getData().getShipping_list().get(index).getShipping_date() == null) ||
                        (dataBeanT.getData().getShipping_list().get(index).getShipping_date().size() == 0)) {
                    sendTimeTV.setText("尽快送达");
                }
                // Records the chosen shipping position for submission and recomputes the total
                // with the new fee. This happens before any pickup data arrives from getShipTime.
                dateIndex = index;
                resetTotalMoney();
                // shipping_id 2 takes the store-pickup route: getShipTime fetches the store and
                // its pickup dates and swaps the address card for the store card. Any other id
                // clears the pickup dates and brings the delivery address card back.
                if (2 == dataBeanT.getData().getShipping_list().get(index).getShipping_id()) {
                    //自提
                    getShipTime(rect_id);
                } else {
                    times.clear();
                    ll_select_address.setVisibility(View.VISIBLE);
                    ll_shop_address.setVisibility(View.GONE);
                }

            }
        });
        picker.show();
    }


    /*****
     * 选择送达时间 开始  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ *****/
    public void onAddress2Picker(View view) {
        try {
            // Copies times so the picker has its own list. When times is empty the picker gets an
            // empty list, and any exception while building or showing it is only logged.
            ArrayList<Shipping_date> data = new ArrayList<>();
            data.addAll(times);
            MyTimePicker picker = new MyTimePicker(this, data);
            picker.setCanLoop(true);
            picker.setHideProvince(false);
            picker.setWheelModeEnable(false);
            picker.setOnLinkageListener(new MyTimePickerListener() {
                @Override
                public void onMyTimePickerPicked(Shipping_date province, Time city) {
                    // Writes the date and slot into sendTimeTV. That text is later sent as
                    // expect_pickup_time by getFlowDone.
                    sendTimeTV.setText(province.getDate() + "  " + city.getStart_time() + "-" + city.getEnd_time());
                }
            });
            picker.show();
        } catch (Exception e) {
            Log.v("00000", "");
        }
    }


    /*****
     * 选择优惠券 开始  ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ *****/
    public void onCouponsPicker(View view) {
        // Bonus names in list order plus a final 不使用优惠券 entry. Picked position i maps to bonus i,
        // and the last position is one past the end of the bonus list.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < dataBeanT.getData().getBonus().size(); i++) {
            list.add(dataBeanT.getData().getBonus().get(i).getBonus_name());
        }
        list.add("不使用优惠券");
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setCanLoop(true);
        picker.setLineVisible(true);
        picker.setTextSize(16);
        picker.setSelectedIndex(8);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(Color.GREEN);
        picker.setUnSelectedTextColor(Color.RED);
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });

        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String customer) {
                couponsTV.setText(customer);
                couponsIndex = index;
                // 优惠券金额
                try {
                    // Picking the final no-coupon entry gives an index equal to the bonus list
                    // size, so get throws and bonusMoney falls back to 0. With three coupons, for
                    // example, index 3 clears the coupon amount.
                    bonusMoney = Double.parseDouble(dataBeanT.getData().getBonus().get(couponsIndex).getBonus_amount());
                } catch (Exception e) {
                    bonusMoney = 0;
                }
                resetTotalMoney();
            }
        });
        picker.show();
    }

    /**
     * Recomputes the payable total and the subtotal, discount and footer labels from the field
     * inputs. It must run after any change to subToal, bonusMoney, discountDou, shipFee, integral
     * or cooldian, or the screen shows a stale total.
     */
    private void resetTotalMoney() {
        int integralD = 0;
        double cooldianD=0;
        try {
            // Points parse as an integer count and balance as a decimal amount. A failure in
            // either parse leaves both at 0: a bad points value skips the balance parse, and a bad
            // balance value resets the points in the catch.
            integralD = Integer.parseInt(integral);
            cooldianD=Double.parseDouble(cooldian);
        } catch (Exception e) {
            integralD = 0;
        }
        // Each point is worth 0.01. Example: subtotal 100, 500 points (5.00), coupon 10, discount
        // 3 and balance 2 give temp 80, and with shipping 6 the total is 86. If the deductions
        // reach the subtotal, e.g. subtotal 10 with coupon 20, the goods part counts as 0 and the
        // total is only the shipping fee.
        double temp = subToal - integralD * 0.01 - bonusMoney - discountDou-cooldianD;
        if (temp > 0) {
            total = temp + shipFee;
        } else {
            total = shipFee;
        }
        try {
            subtotalTV.setText("￥" + new DecimalFormat("0.00").format(subToal));
        } catch (Exception e) {
        }
        try {
            // The discount label sums every deduction: with the numbers above it shows -￥20.00 (3
            // + 2 + 5 + 10). This sum is shown in full even when the goods part was clamped to 0.
            double discountD= discountDou+cooldianD+integralD * 0.01 + bonusMoney;
            platformCouponTV.setText("-￥" + new DecimalFormat("0.00").format(discountD));
        } catch (Exception e) {
        }

        // The footer shows the item count and the total formatted to two decimals.
        totalFeeTV.setText(Html.fromHtml(
                "<font color=\"#333333\">共</font>" +
                        "<font color=\"#333333\">" + totalSize + "</font>" +
                        "<font color=\"#333333\">件，合计:</font>" +
                        "<font color=\"#ff3b30\">¥ </font>" +
                        "<font color=\"#ff3b30\">" + new DecimalFormat("0.00").format(total) + "</font>"));
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; this switch then handles this screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_type://配送方式
                // A visible select-address prompt means no address is chosen yet, so shipping
                // cannot be picked.
                if (tv_select_address.getVisibility() == View.VISIBLE) {
                    showToast(this, "请选择收货地址");
                } else {
                    // An empty or missing shipping list from the server is reported as the address
                    // being outside the delivery area.
                    if ((dataBeanT.getData().getShipping_list() == null) || (dataBeanT.getData().getShipping_list().size() == 0)) {
                        showToast(this, "超出配送范围了！");
                    } else {
                        onOptionPicker(typeTV);
                    }
                }
                break;
            case R.id.tv_time://送达时间
                if (tv_select_address.getVisibility() == View.VISIBLE) {
                    showToast(this, "请选择收货地址");
                } else {
                    onAddress2Picker(sendTimeTV);
                }
                break;
            case R.id.tv_coupons://优惠券
                // Coupons are picked on a separate screen that receives the bonus list; its answer
                // comes back under request code 2016. Nothing opens when there are no bonuses.
                if ((dataBeanT.getData().getBonus() != null) && (dataBeanT.getData().getBonus().size() != 0)) {
                    Intent i = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("coupons", dataBeanT.getData().getBonus());
                    i.putExtra("cou", bundle);
                    i.setClass(this, SelectCouponActivity.class);
                    startActivityForResult(i, 2016);
                }

                break;
            case R.id.sw_integral://积分
                // Uses the same condition as the points label in initView. The input screen gets
                // the user's points and the order cap, and the entered amount comes back under
                // request code 2005.
                if ((1 == dataBeanT.getData().getAllow_use_integral()) && (dataBeanT.getData().getOrder_max_integral() > 0)) {
                    Intent i = new Intent();
                    i.setClass(this, InputIntegralActivity.class);
                    i.putExtra("my_integral", dataBeanT.getData().getYour_integral());
                    i.putExtra("shop_integral", dataBeanT.getData().getOrder_max_integral());
                    startActivityForResult(i, 2005);
                }
                break;
            case R.id.tv_limit://立即支付按钮
                // The pay checks run in this order: an address is set, a payment method is
                // checked, shop_id 78 needs the stored people flag to equal 1 (otherwise the
                // verification dialog opens), and the total must be above 0. Only then are balance
                // payment and direct submission considered.
                if (tv_select_address.getVisibility() == View.VISIBLE) {
                    showToast(this, "请选择收货地址");
                } else {
                    // Payment id 9 does not submit from here. It opens the confirm dialog and then
                    // the pattern lock, and submission resumes in onActivityResult under request
                    // code 2011.
                    if (-1 == payTypeSingleChoiceAdapter.getCheckedPaymentId()) {
                        showToast(this, "请选择支付方式");
                    } else if ("78".equals(shop_id) && ((1 != (int) SpUtils.get(this, "people", 0)))) {
                        setRenZhengDialog("提示", "示例跨境商城购物需要进行实人认证");
                    } else if (total <= 0) {
                        showToast(this, "结算金额至少为0.01元");
                    } else if (9 == payTypeSingleChoiceAdapter.getCheckedPaymentId()) {
                        //使用余额付款
                        setDialog("提示", "是否使用余额支付?");
                    } else {
                        if ((dataBeanT.getData().getShipping_list() == null) || (dataBeanT.getData().getShipping_list().size() == 0)) {
                            showToast(this, "超出配送范围了");
                        } else {
                            String postUlr;
                            // shipping_id 2 posts to the store-pickup endpoint; every other id
                            // posts to flow/done.
                            if (2 == dataBeanT.getData().getShipping_list().get(dateIndex).getShipping_id()) {
                                postUlr = "storepickup/flow/done";
                            } else {
                                postUlr = "flow/done";
                            }
                            // A bonus id is sent only when a coupon with a positive amount is
                            // chosen and its position is inside the bonus list. Otherwise an empty
                            // bonus string is sent.
                            if ((bonusMoney > 0) && (dataBeanT.getData().getBonus() != null) && (dataBeanT.getData().getBonus().size() > couponsIndex)) {
                                getFlowDone(rect_id, integral, addressId,
                                        dataBeanT.getData().getShipping_list().get(dateIndex).getShipping_id(),
                                        sendTimeTV.getText().toString(),
                                        payTypeSingleChoiceAdapter.getCheckedPaymentId(),
                                        messageTV.getText().toString(),
                                        dataBeanT.getData().getBonus().get(couponsIndex).getBonus_id(),
                                        postUlr);
                            } else {
                                getFlowDone(rect_id, integral, addressId,
                                        dataBeanT.getData().getShipping_list().get(dateIndex).getShipping_id(),
                                        sendTimeTV.getText().toString(),
                                        payTypeSingleChoiceAdapter.getCheckedPaymentId(),
                                        messageTV.getText().toString(),
                                        "", postUlr);
                            }
                        }

                    }

                }
                break;


            // Opens the address list in select mode. The chosen id comes back under request code
            // 2002 and triggers getcheckOrder.
            case R.id.tv_select_address: {
                Intent intent = new Intent();
                intent.setClass(this, AddressActivity.class);
                intent.putExtra("isselect", true);
                startActivityForResult(intent, 2002);
            }

            break;
            // Same as the prompt above, but the current addressId also goes along as selsected_id.
            case R.id.ll_select_address: {
                Intent intent = new Intent();
                intent.setClass(this, AddressActivity.class);
                intent.putExtra("isselect", true);
                intent.putExtra("selsected_id", addressId);
                startActivityForResult(intent, 2002);


            }

            break;
            case R.id.ll_order_goods: {
                Intent intent = new Intent();
                intent.setClass(this, OrderGoodsListActivity.class);
                // Passes the goods list for a listing screen; no result is expected.
                intent.putExtra("good_list", dataBeanT.getData().getGoods_list());
                startActivity(intent);
            }

            break;
            case R.id.tv_message: {
                Intent intent = new Intent();
                intent.setClass(this, BuyerMessageActivity.class);
                // Buyer message screen. Its text comes back under request code 2001, is shown in
                // messageTV, and is sent as postscript.
                startActivityForResult(intent, 2001);
            }

            break;
            case R.id.sw_cooldian: {
                    Intent i = new Intent();
                    i.setClass(this, InputCooldianActivity.class);
                    // The balance screen gets a cap of subtotal minus coupon minus 0.01 under the
                    // shop_integral key; e.g. 100 - 10 - 0.01 = 89.99. The entered amount comes
                    // back under request code 2019.
                    i.putExtra("shop_integral", (subToal - bonusMoney - 0.01));
                    startActivityForResult(i, 2019);


            }
            break;
            case R.id.first_top_left: {
                finish();
            }

            break;
        }

    }

    /**
     * Builds one verification dialog on first use and reuses it afterwards. The right button
     * starts getToken and closes the dialog; the left button only closes it.
     */
    private void setRenZhengDialog(String title, String editstr) {
        if (dialogRenZheng == null) {
            dialogRenZheng = new PositionDialog(this);
        }
        dialogRenZheng.setTitle(title);
        dialogRenZheng.getTv_Message().setText(editstr);
        dialogRenZheng.getTv_Message().setVisibility(View.VISIBLE);
        dialogRenZheng.setTweButtonText("取消", "去认证");
        dialogRenZheng.setTweDislogListener(new PositionDialog.OnDialogTweListener() {
            @Override
            public void OnLeftBuListener() {
                dialogRenZheng.dismiss();
            }

            @Override
            public void OnRightBuListener() {
                getToken();
                dialogRenZheng.dismiss();
            }
        });
        if (dialogRenZheng != null) {
            dialogRenZheng.show();
        }
    }


    //认证
    private void getToken() {

        // Builds a separate Retrofit client for each call against Const.GET_TOKEN, with scalar,
        // Gson and RxJava2 adapters. The response's msg field is used as the token for
        // RPSDK.start.
        Retrofit retrofit = new Retrofit.Builder()//
                .baseUrl(Const.GET_TOKEN)//
                .addConverterFactory(ScalarsConverterFactory.create())//
                .addConverterFactory(GsonConverterFactory.create())//
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//
                .build();

        RequestServes requestServes = retrofit.create(RequestServes.class);
        // The request runs on a new thread. Of the two observeOn calls the later one governs the
        // observer, so onNext runs on the main thread, where RPSDK and the Toasts are used.
        requestServes.getNewsList("0", "1", "", "")
                .subscribeOn(Schedulers.newThread())//新开线程请求网络
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//转换到主线程
                .subscribe(new Observer<JsonBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonBean fastNewsPojo) {
                        // 认证
                        RPSDK.start(fastNewsPojo.getMsg(), OrderClearingActivity.this, new RPSDK.RPCompletedListener() {
                            @Override
                            public void onAuditResult(RPSDK.AUDIT audit) {
                                // Only a pass updates the account: getUpdateUserInfo stores people
                                // = 1 on success, and that lets the shop 78 check pass on the next
                                // pay tap. Failure and cancellation only show a Toast.
                                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                    Toast.makeText(OrderClearingActivity.this, "认证通过", Toast.LENGTH_SHORT).show();
                                    getUpdateUserInfo("people", "1", "people");
                                } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                                    Toast.makeText(OrderClearingActivity.this, "认证不通过", Toast.LENGTH_SHORT).show();
                                } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                                    Toast.makeText(OrderClearingActivity.this, "未认证，用户取消", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors are only logged; the user sees no message.
                        Log.v("---------", "onError");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**********************************************修改用户信息 开始 *****************************************************************************/
    private void getUpdateUserInfo(final String type, final String inputString, String checkType) {
        // The body is the user uid plus one field, named by type and set to inputString. The
        // replace below turns any \/ in the JSON text back into a plain slash before sending.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", SpUtils.get(this, "user_uid", ""));
            object.put(type, inputString);
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));//创建requestBody
        ObserverOnNextListener<DataBeanT<Integer>> observerOnNextListener = new ObserverOnNextListener<DataBeanT<Integer>>() {
            @Override
            public void onNext(DataBeanT<Integer> dataBeanT) {
                // Success means status.succeed == 1. For type people the flag is written to
                // SpUtils, which the pay button reads; any other outcome shows a failure Toast.
                if ((dataBeanT != null) && (dataBeanT.getStatus() != null) && (1 == dataBeanT.getStatus().getSucceed())) {
                    if ("people".equals(type)) {
                        SpUtils.put("people", 1);
                    }

                } else {
                    showToast(OrderClearingActivity.this, "修改失败");
                }
                if ( "email".equals(type) || "user_name".equals(type)) {
                    dialog.dismiss();
                }
            }
        };
        ProgressObserver<DataBeanT<Integer>> progressObserver = new ProgressObserver<>(OrderClearingActivity.this, observerOnNextListener);
        // Sent through ApiMethods with the device header map filled in onCreate.
        ApiMethods.getUpdateUser(progressObserver, map, "?url=user/account/update", body);
    }

    /********************************************** 修改用户信息 结束 *****************************************************************************/


    private void setDialog(String title, String editstr) {
        // Builds the balance confirm dialog on first use. Confirming opens the pattern lock under
        // request code 2011 and closes the dialog.
        if (dialog == null) {
            dialog = new PositionDialog(this);
        }
        dialog.setTitle(title);
        dialog.getTv_Message().setText(editstr);
        dialog.getTv_Message().setVisibility(View.VISIBLE);
        dialog.setTweButtonText("取消", "确定");
        dialog.setTweDislogListener(new PositionDialog.OnDialogTweListener() {
            @Override
            public void OnLeftBuListener() {
                dialog.dismiss();
            }

            @Override
            public void OnRightBuListener() {
                Intent i = new Intent();
                i.setClass(OrderClearingActivity.this, PatternLockActivity.class);
                // The pattern lock mode depends on the value stored under the key phone +
                // user_uid: an empty value means a new pattern is set, any other value means the
                // existing one is entered.
                if ("".equals(SpUtils.get(OrderClearingActivity.this,
                        ((String) SpUtils.get(OrderClearingActivity.this, "phone", "")) +
                                ((String) SpUtils.get(OrderClearingActivity.this, "user_uid", "")), ""))) {
                    i.putExtra("type", "set");
                } else {
                    i.putExtra("type", "input");
                }
                startActivityForResult(i, 2011);
                dialog.dismiss();
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    /**********************************************提交订单 开始 ***********************************************************************/
    private void getFlowDone(String rec_id, String integral, String address_id,
                             int shipping_id, String expect_shipping_time, int pay_id, String postscript, String bonus, String postUlr) {
        // Builds the order body. The time text goes out under expect_pickup_time for both
        // endpoints, the invoice fields are constant strings, and cooldian is read from the field
        // rather than from a parameter.
        JSONObject object = new JSONObject();
        try {
            object.put("token", SpUtils.get(this, "user_token", ""));
            object.put("rec_id", rec_id);
            object.put("integral", integral);
            object.put("address_id", address_id);
            object.put("shipping_id", shipping_id);
            object.put("expect_pickup_time", expect_shipping_time);
            object.put("pay_id", pay_id);
            object.put("postscript", postscript);
            object.put("bonus", bonus);
            object.put("cooldian", cooldian);

            object.put("inv_type", "普通发票");
            object.put("inv_payee", "企业");
            object.put("inv_content", "办公用品");
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));//创建requestBody
        ObserverOnNextListener<CreateOrderResultBean> observerOnNextListener = new ObserverOnNextListener<CreateOrderResultBean>() {
            @Override
            public void onNext(CreateOrderResultBean dataBeanT) {
                // On success the cart-list refresh event 1008 goes out on the default EventBus
                // before payment continues.
                if ((dataBeanT != null) && (dataBeanT.getStatus() != null) && (1 == dataBeanT.getStatus().getSucceed())) {

                    isCreateOrderSuccess = true;
                    EventBus.getDefault().post(new MessageEvent(1008, "refresh car list"));
                    // A nonzero balance amount is first applied to the new order through
                    // flow/cooldian, which then opens ContinuePayActivity itself. With "0",
                    // ContinuePayActivity opens at once with the order id, pay code, formatted
                    // amount and shop name, and this screen closes.
                    if (!"0".equals(cooldian)){
                        getFlowCooldian(dataBeanT.getData().getOrder_sn(), cooldian,dataBeanT.getData().getOrder_id(),
                                dataBeanT.getData().getOrder_info().getPay_code(),dataBeanT.getData().getOrder_info().getFormatted_order_amount(),
                                shopNameTV.getText().toString());
                    }else{
                        Intent i = new Intent();
                        if ("pay_balance".equals(dataBeanT.getData().getOrder_info().getPay_code())) {
                            i.putExtra("is_balance", "is_balance");
                        }
                        i.putExtra("orderId", dataBeanT.getData().getOrder_id());
                        i.putExtra("pay_code", dataBeanT.getData().getOrder_info().getPay_code());
                        i.putExtra("money", dataBeanT.getData().getOrder_info().getFormatted_order_amount());
                        i.putExtra("shop_name", shopNameTV.getText().toString());
                        i.setClass(OrderClearingActivity.this, ContinuePayActivity.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    showToast(OrderClearingActivity.this, "操作失败");
                }
            }
        };
        ProgressObserver<CreateOrderResultBean> progressObserver = new ProgressObserver<>(OrderClearingActivity.this, observerOnNextListener);
        // postUlr is either flow/done or storepickup/flow/done and is appended after ?url=.
        ApiMethods.getFlowDone(progressObserver, "?url=" + postUlr, body);
    }
    /********************************************* 提交订单 结束 *****************************************************************************/

    /**********************************************使用余额抵扣 开始 ***********************************************************************/
    private void getFlowCooldian(String order_sn, String cooldian, int orderId, String pay_code,
                                String money,String shop_name) {
        // Posts the balance amount with the order number. ContinuePayActivity opens only when
        // succeed == 1 and data is true; on failure a Toast appears and the screen stays, even
        // though the order was already created.
        JSONObject object = new JSONObject();
        try {
            object.put("cooldian", cooldian);
            object.put("order_sn", order_sn);
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));//创建requestBody
        ObserverOnNextListener<DataBooleanBean> observerOnNextListener = new ObserverOnNextListener<DataBooleanBean>() {
            @Override
            public void onNext(DataBooleanBean dataBeanT) {
                if ((dataBeanT != null) && (dataBeanT.getStatus() != null) && (1 == dataBeanT.getStatus().getSucceed()) && dataBeanT.isData()) {
                    Intent i = new Intent();
                    if ("pay_balance".equals(pay_code)) {
                        i.putExtra("is_balance", "is_balance");
                    }
                    i.putExtra("orderId", orderId);
                    i.putExtra("pay_code", pay_code);
                    i.putExtra("money", money);
                    i.putExtra("shop_name", shop_name);
                    i.setClass(OrderClearingActivity.this, ContinuePayActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    showToast(OrderClearingActivity.this, "操作失败");
                }
            }
        };
        ProgressObserver<DataBooleanBean> progressObserver = new ProgressObserver<>(OrderClearingActivity.this, observerOnNextListener);
        ApiMethods.getFlowCooldian(progressObserver, "?url=" + "flow/cooldian", body);
    }

    /**
     * Builds and signs the order string on the device, then runs PayTask.payV2 on a new thread
     * because that call blocks until the user finishes. The result map goes to mHandler tagged
     * SDK_PAY_FLAG.
     */
    private void zhifubao(String RSA2_PRIVATE, String money, String dianpumingcheng, String zhijiezhifubao, String format, String orderno) {
        // An empty RSA2 key switches to RSA_PRIVATE and RSA signing; a non-empty one signs with
        // RSA2.
        final boolean rsa2 = (RSA2_PRIVATE.length() > 0);
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, rsa2, money, dianpumingcheng, zhijiezhifubao, format, orderno);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String sign = OrderInfoUtil2_0.getSign(params, rsa2 ? RSA2_PRIVATE : RSA_PRIVATE, rsa2);
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderClearingActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**********************************************支付宝支付 开始 ***********************************************************************/
    private void getOrderPayAli(final int order_id) {
        // Requests payment details for an existing order and opens the returned pay_online URL in
        // the web pay screen with type 1.
        JSONObject object = new JSONObject();
        try {
            object.put("token", SpUtils.get(this, "user_token", ""));
            object.put("order_id", order_id);
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));//创建requestBody
        ObserverOnNextListener<AliPayOrderBean> observerOnNextListener = new ObserverOnNextListener<AliPayOrderBean>() {
            @Override
            public void onNext(AliPayOrderBean dataBeanT) {
                if ((dataBeanT != null) && (dataBeanT.getStatus() != null) && (1 == dataBeanT.getStatus().getSucceed())) {
                    h5Pay(dataBeanT.getData().getPayment().getPay_online(), 1);
                } else {
                    showToast(OrderClearingActivity.this, "操作失败");
                }
            }
        };
        ProgressObserver<AliPayOrderBean> progressObserver = new ProgressObserver<>(OrderClearingActivity.this, observerOnNextListener);
        ApiMethods.getOrderPayAli(progressObserver, "?url=order/pay", body);
    }
    /********************************************* 支付宝支付 结束 *****************************************************************************/

    /**********************************************微信支付 开始 ***********************************************************************/
    private void getOrderPayWechat(final int order_id) {
        // Same request as getOrderPayAli, but the URL sits under payment.private_data and opens
        // with type 2.
        JSONObject object = new JSONObject();
        try {
            object.put("token", SpUtils.get(this, "user_token", ""));
            object.put("order_id", order_id);
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));//创建requestBody
        ObserverOnNextListener<DataBeanT<WechatPayOrderBean>> observerOnNextListener = new ObserverOnNextListener<DataBeanT<WechatPayOrderBean>>() {
            @Override
            public void onNext(DataBeanT<WechatPayOrderBean> dataBeanT) {
                if ((dataBeanT != null) && (dataBeanT.getStatus() != null) && (1 == dataBeanT.getStatus().getSucceed())) {
                    h5Pay(dataBeanT.getData().getPayment().getPrivate_data().getPay_online(), 2);
                } else {
                    showToast(OrderClearingActivity.this, "操作失败");
                }
            }
        };
        ProgressObserver<DataBeanT<WechatPayOrderBean>> progressObserver = new ProgressObserver<>(OrderClearingActivity.this, observerOnNextListener);
        ApiMethods.getOrderPayWechat(progressObserver, "?url=order/pay", body);
    }
    /********************************************* 微信支付 结束 *****************************************************************************/

    /**********************************************余额支付 开始 ***********************************************************************/
    private void getOrderPayBalance(final int order_id) {
        // Pays an existing order from balance. On success ContinuePayActivity gets the server's
        // pay code and order_surplus amount with the is_balance extra, and this screen closes.
        JSONObject object = new JSONObject();
        try {
            object.put("token", SpUtils.get(this, "user_token", ""));
            object.put("order_id", order_id);
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));//创建requestBody
        ObserverOnNextListener<BalanceOrderPayBean> observerOnNextListener = new ObserverOnNextListener<BalanceOrderPayBean>() {
            @Override
            public void onNext(BalanceOrderPayBean dataBeanT) {
                if ((dataBeanT != null) && (dataBeanT.getStatus() != null) && (1 == dataBeanT.getStatus().getSucceed())) {

                    Intent i = new Intent();
                    i.putExtra("orderId", order_id);
                    i.putExtra("pay_code", dataBeanT.getData().getPayment().getPay_code());
                    i.putExtra("money", dataBeanT.getData().getPayment().getOrder_surplus());
                    i.putExtra("shop_name", shopNameTV.getText().toString());
                    i.putExtra("is_balance", "is_balance");
                    i.setClass(OrderClearingActivity.this, ContinuePayActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    showToast(OrderClearingActivity.this, "操作失败");
                }
            }
        };
        ProgressObserver<BalanceOrderPayBean> progressObserver = new ProgressObserver<>(OrderClearingActivity.this, observerOnNextListener);
        ApiMethods.getOrderPayBalance(progressObserver, "?url=order/pay", body);
    }
    /********************************************* 余额支付 结束 *****************************************************************************/

    public void h5Pay(String dataString, int type) {
        // Type 1 opens H5PayAliActivity and any other value H5PayWechatActivity. The URL travels
        // as the url extra, and this screen finishes after starting it.
        Intent intent = new Intent();
        if (type == 1) {
            intent.setClass(this, H5PayAliActivity.class);
        } else {
            intent.setClass(this, H5PayWechatActivity.class);

        }
        Bundle bundle = new Bundle();
        bundle.putString("url", dataString);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each request code belongs to one sub-screen opened from onClick or from a dialog. The
        // whole dispatch sits in one try, so any exception ends it without a message.
        try {
            if (requestCode == 2001) {
                if (intent != null) {
                    messageTV.setText(intent.getStringExtra("message"));
                }
            } else if (requestCode == 2002) {
                if (intent != null) {
                    // A new address re-runs checkOrder, which replaces dataBeanT and resets the
                    // shipping, coupon and payment choices. A missing addressid extra is sent as
                    // 0.
                    getcheckOrder(rect_id, intent.getIntExtra("addressid", 0));
                }
            } else if (requestCode == 2005) {
                if (intent != null) {
                    // The points string is kept as returned and counted at 0.01 per point in
                    // resetTotalMoney.
                    integral = intent.getStringExtra("integralET");
                    sw_integral.setText("使用" + integral + "分");
                    resetTotalMoney();
                }
            } else if (requestCode == 2019) {
                if (intent != null) {
                    // The balance string is kept as returned; resetTotalMoney parses it as a
                    // decimal and getFlowDone sends it as is.
                    cooldian = intent.getStringExtra("cooldianET");
                    sw_cooldian.setText("使用" + cooldian + "余额");
                    resetTotalMoney();
                }
            } else if (requestCode == 2011) {
                // Only a success message from the pattern lock submits the order. The steps mirror
                // the last branch of the pay button, including the endpoint choice and the bonus
                // check.
                if (intent != null && "success".equals(intent.getStringExtra("message"))) {
                    if ((dataBeanT.getData().getShipping_list() == null) || (dataBeanT.getData().getShipping_list().size() == 0)) {
                        showToast(this, "超出配送范围了");
                    } else {
                        String postUlr;
                        if (2 == dataBeanT.getData().getShipping_list().get(dateIndex).getShipping_id()) {
                            postUlr = "storepickup/flow/done";
                        } else {
                            postUlr = "flow/done";
                        }
                        if ((bonusMoney > 0) && (dataBeanT.getData().getBonus() != null) && (dataBeanT.getData().getBonus().size() > couponsIndex)) {
                            getFlowDone(rect_id, integral, addressId,
                                    dataBeanT.getData().getShipping_list().get(dateIndex).getShipping_id(),
                                    sendTimeTV.getText().toString(),
                                    payTypeSingleChoiceAdapter.getCheckedPaymentId(),
                                    messageTV.getText().toString(),
                                    dataBeanT.getData().getBonus().get(couponsIndex).getBonus_id(),
                                    postUlr);
                        } else {
                            getFlowDone(rect_id, integral, addressId,
                                    dataBeanT.getData().getShipping_list().get(dateIndex).getShipping_id(),
                                    sendTimeTV.getText().toString(),
                                    payTypeSingleChoiceAdapter.getCheckedPaymentId(),
                                    messageTV.getText().toString(),
                                    "", postUlr);
                        }
                    }
                }
            } else if (requestCode == 2016) {
                if (intent != null) {
                    // A non-empty coupon id applies the coupon at the returned position. The
                    // balance amount is cleared because its cap in onClick was computed from the
                    // old bonusMoney, so it has to be entered again.
                    if (!"".equals(intent.getStringExtra("coupons_id"))) {
                        couponsTV.setText(intent.getStringExtra("coupons_name"));
                        couponsIndex = intent.getIntExtra("coupons_position", 0);
                        // 优惠券金额
                        try {
                            // An index outside the bonus list or an unparseable amount gives
                            // bonusMoney 0.
                            bonusMoney = Double.parseDouble(dataBeanT.getData().getBonus().get(couponsIndex).getBonus_amount());
                        } catch (Exception e) {
                            bonusMoney = 0;
                        }
                        cooldian="0";
                        sw_cooldian.setText("使用余额");
                        resetTotalMoney();
                    }
                } else {
                    // No result intent, for example when the coupon screen is left with back,
                    // clears the coupon and the balance amount.
                    couponsTV.setText("");
                    couponsIndex = 0;
                    // 优惠券金额
                    bonusMoney = 0;
                    cooldian="0";
                    sw_cooldian.setText("使用余额");
                    resetTotalMoney();
                }
            }

        } catch (Exception e) {

        }


    }

    /**********************************************切换地址 开始 ***********************************************************************/

    private void getcheckOrder(String rec_id, int addressid) {
        // Re-runs checkOrder for the cart records with the chosen address; the response carries
        // fresh consignee, shipping, points, goods and payment data.
        JSONObject object = new JSONObject();
        try {
            object.put("rec_id", rec_id);
            object.put("token", SpUtils.get(this, "user_token", ""));
            object.put("address_id", addressid);
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));//创建requestBody
        ObserverOnNextListener<JsonRootBean> observerOnNextListener = new ObserverOnNextListener<JsonRootBean>() {
            @Override
            public void onNext(JsonRootBean dataBeanT) {
                if ((dataBeanT != null) && (dataBeanT.getStatus() != null) && (1 == dataBeanT.getStatus().getSucceed())) {


                    // The fresh checkout data replaces the field, so all later lookups use it. The
                    // refresh below repeats the steps of initView on the new data.
                    OrderClearingActivity.this.dataBeanT = dataBeanT;

                    if (dataBeanT.getData().getConsignee() == null) {
                        tv_select_address.setVisibility(View.VISIBLE);
                        ll_select_address.setVisibility(View.GONE);
                        ll_shop_address.setVisibility(View.GONE);
                    } else if (dataBeanT.getData().getConsignee().size() == 0) {
                        tv_select_address.setVisibility(View.VISIBLE);
                        ll_select_address.setVisibility(View.GONE);
                        ll_shop_address.setVisibility(View.GONE);
                    } else {
                        tv_select_address.setVisibility(View.GONE);
                        ll_select_address.setVisibility(View.VISIBLE);
                        ll_shop_address.setVisibility(View.GONE);
                        try {
                            addressId = dataBeanT.getData().getConsignee().get("id");
                            addressNameTV.setText(dataBeanT.getData().getConsignee().get("consignee"));
                            addressTV.setText(dataBeanT.getData().getConsignee().get("city_name") +
                                    dataBeanT.getData().getConsignee().get("district_name") +
                                    dataBeanT.getData().getConsignee().get("street_name") +
                                    dataBeanT.getData().getConsignee().get("address"));
                            phoneTV.setText(dataBeanT.getData().getConsignee().get("mobile"));
                        } catch (Exception e) {
                            tv_select_address.setVisibility(View.VISIBLE);
                            ll_select_address.setVisibility(View.GONE);
                            ll_shop_address.setVisibility(View.GONE);
                        }

                    }

                    // The shipping label is cleared first, then set to the first shipping entry if
                    // an address is shown, with its fee parsed the same way as in initView.
                    typeTV.setText("");
                    if (tv_select_address.getVisibility() == View.VISIBLE) {
                        typeTV.setText("");
                    } else {
                        if ((dataBeanT.getData().getShipping_list() != null) && (dataBeanT.getData().getShipping_list().size() > 0)) {
                            typeTV.setText(dataBeanT.getData().getShipping_list().get(0).getShipping_name());
                            try {
                                shipFee = Double.parseDouble(dataBeanT.getData().getShipping_list().get(0).getShipping_fee());
                                deliveryFeeTV.setText(dataBeanT.getData().getShipping_list().get(0).getFormat_shipping_fee());
                            } catch (Exception e) {
                                shipFee = 0;
                            }
                        }
                    }

                    if (1 == dataBeanT.getData().getAllow_use_integral()) {
                        if (dataBeanT.getData().getOrder_max_integral() == 0) {
                            integralTV.setText("积分(积分不可用)");
                            sw_integral.setClickable(false);
                        } else {
                            integralTV.setText(Html.fromHtml(
                                    "<font color=\"#333333\">订单（订单可用</font>" +
                                            "<font color=\"#ff3b30\">" + dataBeanT.getData().getOrder_max_integral() + "</font>" +
                                            "<font color=\"#333333\">分，用户剩余</font>" +
                                            "<font color=\"#ff3b30\">" + dataBeanT.getData().getYour_integral() + "</font></font>" +
                                            "<font color=\"#333333\">分） </font>"));
                            sw_integral.setClickable(true);
                        }
                    } else {
                        integralTV.setText("积分(积分不可用)");
                        sw_integral.setClickable(false);

                    }

                    // The coupon choice is cleared because couponsIndex pointed into the old bonus
                    // list.
                    couponsIndex = 0;
                    couponsTV.setText("");
                    bonusMoney = 0;
                    if (dataBeanT.getData().getGoods_list() != null) {
                        subToal = 0;
                        totalSize = 0;
                        for (int i = 0; i < dataBeanT.getData().getGoods_list().size(); i++) {
                            // Goods subtotals are re-summed the same way as in initView; a bad
                            // subtotal throws out of onNext.
                            subToal = subToal + Double.parseDouble(dataBeanT.getData().getGoods_list().get(i).getSubtotal().replace("￥", ""));
                            totalSize = totalSize + dataBeanT.getData().getGoods_list().get(i).getGoods_number();
                        }
                        resetTotalMoney();
                        goodsTotalTV.setText("共" + totalSize + "件");
                        if (dataBeanT.getData().getGoods_list().size() == 0) {
                            iv_one.setVisibility(View.INVISIBLE);
                            iv_two.setVisibility(View.INVISIBLE);
                            iv_three.setVisibility(View.INVISIBLE);
                        } else if (dataBeanT.getData().getGoods_list().size() == 1) {
                            Glide.with(OrderClearingActivity.this).load(dataBeanT.getData().getGoods_list().get(0).getImg().getUrl()).
                                    into(iv_one);
                            iv_two.setVisibility(View.INVISIBLE);
                            iv_three.setVisibility(View.INVISIBLE);
                        } else if (dataBeanT.getData().getGoods_list().size() == 2) {
                            Glide.with(OrderClearingActivity.this).load(dataBeanT.getData().getGoods_list().get(0).getImg().getUrl()).
                                    into(iv_one);
                            Glide.with(OrderClearingActivity.this).load(dataBeanT.getData().getGoods_list().get(1).getImg().getUrl()).
                                    into(iv_two);
                            iv_three.setVisibility(View.INVISIBLE);
                        } else {
                            Glide.with(OrderClearingActivity.this).load(dataBeanT.getData().getGoods_list().get(0).getImg().getUrl()).
                                    into(iv_one);
                            Glide.with(OrderClearingActivity.this).load(dataBeanT.getData().getGoods_list().get(1).getImg().getUrl()).
                                    into(iv_two);
                            Glide.with(OrderClearingActivity.this).load(dataBeanT.getData().getGoods_list().get(2).getImg().getUrl()).
                                    into(iv_three);
                        }
                    }
                    // A new filtered list and adapter replace the old ones, so any earlier payment
                    // selection is lost and the user must pick again.
                    if (dataBeanT.getData().getPayment_list() != null) {
                        ArrayList<Payment_list> list = new ArrayList<>();
                        for (int i = 0; i < dataBeanT.getData().getPayment_list().size(); i++) {
                            if (dataBeanT.getData().getPayment_list().get(i).getPay_name().contains("微信") &&
                                    !dataBeanT.getData().getPayment_list().get(i).getPay_code().equals("pay_wxpayh5")) {

                            } else if (dataBeanT.getData().getPayment_list().get(i).getPay_name().contains("货到付款")) {

                            } else {
                                list.add(dataBeanT.getData().getPayment_list().get(i));
                            }
                        }
                        // From here on the adapter no longer wraps the field list.
                        payTypeSingleChoiceAdapter = new PayTypeSingleChoiceAdapter(OrderClearingActivity.this, list);
                        payType.setAdapter(payTypeSingleChoiceAdapter);
                    }
                } else {
                    showToast(OrderClearingActivity.this, "操作失败");
                }
            }
        };
        ProgressObserver<JsonRootBean> progressObserver = new ProgressObserver<>(OrderClearingActivity.this, observerOnNextListener);
        ApiMethods.getflowCheckOrder(progressObserver, "?url=flow/checkOrder", body);
    }
    /********************************************* 切换地址 结束 *****************************************************************************/

    /**********************************************获取自提时间 开始 ***********************************************************************/
    private void getShipTime(String rec_id) {
        // Asks the store-pickup checkOrder endpoint for the store details and pickup dates of
        // these cart records.
        JSONObject object = new JSONObject();
        try {
            object.put("rec_id", rec_id);
            object.put("token", SpUtils.get(this, "user_token", ""));
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));//创建requestBody
        ObserverOnNextListener<ZitiBean> observerOnNextListener = new ObserverOnNextListener<ZitiBean>() {
            @Override
            public void onNext(final ZitiBean dataBeanT) {
                if ((dataBeanT != null) && (dataBeanT.getStatus() != null) && (1 == dataBeanT.getStatus().getSucceed())) {

                    // On success the store card replaces the delivery address card. Tapping it
                    // opens the store location with its longitude and latitude, taken from this
                    // response.
                    ll_select_address.setVisibility(View.GONE);
                    ll_shop_address.setVisibility(View.VISIBLE);
                    tv_shop_address_name.setText("店铺名称：" + dataBeanT.getData().getStore_info().getStore_name());
                    tv_shop_address.setText(dataBeanT.getData().getStore_info().getStore_address());
                    ll_shop_address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(OrderClearingActivity.this, ShopLocationActivity.class);
                            intent.putExtra("lon", dataBeanT.getData().getStore_info().getLocation().getLongitude());
                            intent.putExtra("lat", dataBeanT.getData().getStore_info().getLocation().getLatitude());
                            startActivity(intent);
                        }
                    });
                    // Pickup dates fill times in place; onAddress2Picker copies them into the time
                    // picker.
                    times.clear();
                    times.addAll(dataBeanT.getData().getExpect_pickup_date());
                } else {
                    showToast(OrderClearingActivity.this, "操作失败");
                }
            }
        };
        ProgressObserver<ZitiBean> progressObserver = new ProgressObserver<>(OrderClearingActivity.this, observerOnNextListener);
        ApiMethods.getZitiflowCheckOrder(progressObserver, "?url=storepickup/flow/checkOrder", body);
    }
    /********************************************* 获取自提时间 结束 *****************************************************************************/

}
