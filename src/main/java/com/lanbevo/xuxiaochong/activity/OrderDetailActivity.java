/*
 * Shows the details of one order. It reads the order id from the launching intent, posts it with
 * the saved user token to the order detail endpoint, and fills the status, shop, payment,
 * delivery, consignee, fee and goods views from the reply. The two action labels tv_1 and tv_2 are
 * set from the order status, the pay code and the refund status, and onClick picks its action from
 * their current text, so those strings link rendering to click handling. Cancel, confirm receipt,
 * and returns from the pay or refund screens request the details again with the changed flag set.
 * finish passes that flag back to the caller.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.OrderDetailGoodsAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.OrderDetailBean;
import com.lanbevo.xuxiaochong.beans.ShopDetaileBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.NoslideRecyclerView;
import com.lanbevo.xuxiaochong.view.dialog.PositionDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Read from the "order_id" extra in initView and sent in every order request. If it is null,
     * JSONObject.put drops the key from the body.
     */
    private String order_id;//订单ID
    private TextView titleTV;//标题TextView
    private RelativeLayout first_top_left;//返回按钮
    private ImageView callIV,qrcodeIV;
    /**
     * Filled once in initView and passed to the order requests. getShopDetail sends its request
     * without these headers.
     */
    final Map<String, String> map = new HashMap<>(); // 请求头部集合
    private NoslideRecyclerView goodlistRV;//商品列表
    private TextView orderStausTV,ordersnTV,shopNameTV,subtotalTV;
    private TextView payTypeTV,shipTypeTV,shipTimeTV,sourceTV,orderTimeTV,tv_type_name;
    private TextView nameTV,phoneTV,addressTV,tv_1,tv_2;
    private TextView buyerMessageTV,couponsTV,deliveryfeeTV,discountTV,totalFeeTV;
    private OrderDetailGoodsAdapter adapter;//适配器
    private PositionDialog dialog; // 拨打电话提示框
    /**
     * Service phone from the latest successful detail reply. The call dialog shows and dials
     * whatever it holds when the icon is tapped.
     */
    private String phoneNumber;
    /**
     * Latest successful detail reply. The click handlers read the seller id, pay code, totals and
     * refund info from it, so each action uses the same data that produced the labels on screen.
     */
    private OrderDetailBean orderDetailBean;
    private LinearLayout ll_info;
    /**
     * Takes the isChanged argument of the last request whose reply succeeded. The first load
     * passes false and every later refresh passes true, so it turns true only after a refresh
     * caused by an action or a returning screen.
     */
    private boolean isOrderChanged = false;//订单是否有变化
    /**
     * Adds nothing beyond the base class. Views, listeners and the first request are set up in
     * initView.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * Fills the header map before the first request so that request already carries the headers.
     * The layout must be set before the findViewById calls that follow it.
     */
    protected void initView() {
        super.initView();
        // 添加请求头
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code",Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        setContentView(R.layout.activity_order_detail);
        callIV = (ImageView) findViewById(R.id.iv_call);//联系商家
        titleTV = (TextView) findViewById(R.id.tv_title);
        first_top_left = (RelativeLayout) findViewById(R.id.first_top_left);
        orderStausTV = findViewById(R.id.tv_order_status);
        ordersnTV = findViewById(R.id.tv_order_sign);
        payTypeTV = findViewById(R.id.tv_pay_type);
        shipTypeTV = findViewById(R.id.tv_ship_type);
        qrcodeIV = findViewById(R.id.iv_qrcode);
        shipTimeTV = findViewById(R.id.tv_ship_time);
        orderTimeTV = findViewById(R.id.tv_order_time);
        totalFeeTV = findViewById(R.id.tv_total_size);
        sourceTV = findViewById(R.id.tv_source);
        shopNameTV = findViewById(R.id.tv_shop_name);
        subtotalTV = findViewById(R.id.tv_subtotal);

        nameTV = findViewById(R.id.tv_name);
        phoneTV = findViewById(R.id.tv_phone);
        addressTV = findViewById(R.id.tv_address);
        ll_info=findViewById(R.id.ll_info);
        tv_type_name=findViewById(R.id.tv_type_name);
        tv_1 =findViewById(R.id.tv_1);
        tv_2 =findViewById(R.id.tv_2);

        buyerMessageTV = findViewById(R.id.tv_buyer_message);
        couponsTV = findViewById(R.id.tv_coupons);
        deliveryfeeTV = findViewById(R.id.tv_delivery_fee);
        discountTV = findViewById(R.id.tv_platform_coupon);
        //商品列表
        goodlistRV = (NoslideRecyclerView) findViewById(R.id.nrv_goods);
        // A vertical layout manager is attached here. The adapter is attached only once a detail
        // reply arrives.
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        goodlistRV.setLayoutManager(lm);
        //默认数据
        titleTV.setText("订单详情");
        // Always shown, but the number behind it comes only from a detail reply.
        callIV.setVisibility(View.VISIBLE);
        //添加监听器
        first_top_left.setOnClickListener(this);
        callIV.setOnClickListener(this);
        // Any exception while reading the extra or starting the request is swallowed. In that case
        // the screen keeps only its default title and call icon.
        try {
            //初始化数据
            order_id = getIntent().getStringExtra("order_id");
            //详情
            getOrderDetail(order_id, false);
        } catch (Exception e) {

        }
        // These handlers read orderDetailBean, which is filled by the first successful detail
        // reply.
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        qrcodeIV.setOnClickListener(this);
        ll_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches on the view id. For tv_1 and tv_2 the action then depends on the text that
        // getOrderDetail last set.
        switch (v.getId()) {
            case R.id.first_top_left://点击左上角
                finish();
                break;
            case R.id.iv_call://点击拨打电话
                // Uses the service phone as both the dialog message and the number that the right
                // button dials.
                setDialog("联系商家", phoneNumber);
                break;
            case R.id.iv_qrcode://自提码跳转
                Intent codeIntent=new Intent();
                // The pickup code, the seller name and the seller id (as a string through ""+) go
                // to the QR code screen, which returns no result.
                codeIntent.putExtra("pick_up_code",orderDetailBean.getData().getPickup_code());
                codeIntent.putExtra("shop",orderDetailBean.getData().getSeller_name());
                codeIntent.putExtra("shop_id",""+orderDetailBean.getData().getSeller_id());
                codeIntent.setClass(this,PickUpQRCodeActivity.class);
                startActivity(codeIntent);
                break;
            case R.id.tv_1:
                // tv_1 labels map to cancel, apply for refund, apply again and view logistics. For
                // example, an await_ship order that is not pay_cod shows "申请退款", so a tap opens
                // RefundTypeActivity with request code 2003.
                if ("取消订单".equals(tv_1.getText().toString())){
                    getOrdersCancel();
                }else if ("申请退款".equals(tv_1.getText().toString())){
                    Intent intent=new Intent();
                    intent.setClass(this,RefundTypeActivity.class);
                    // The order id, status code, formatted total and goods list go to the refund
                    // type screen. On return, request code 2003 refreshes only when the
                    // "isRefundSuccess" extra is true.
                    intent.putExtra("order_id",""+order_id);
                    intent.putExtra("order_type",orderDetailBean.getData().getOrder_status_code());
                    intent.putExtra("money",orderDetailBean.getData().getFormated_total_fee());
                    intent.putExtra("goods_list",orderDetailBean.getData().getGoods_list());
                    intent.putExtra("refundFrom","inDetail");
                    startActivityForResult(intent,2003);
                }else if ("再次申请".equals(tv_1.getText().toString())) {
                    Intent intent=new Intent();
                    intent.setClass(this,RefundActivity.class);
                    intent.putExtra("order_id",""+order_id);
                    // Applying again after a refusal reuses the refund type from the current
                    // refund info. It shares request code 2003, so the same success extra triggers
                    // the refresh.
                    intent.putExtra("refund_type",orderDetailBean.getData().getRefund_info().getRefund_type());
                    startActivityForResult(intent,2003);
                }else if ("查看物流".equals(tv_1.getText().toString())){
                    Intent intent=new Intent();
                    intent.setClass(this,LogisticsActivity.class);
                    intent.putExtra("order_id",""+order_id);
                    // Started without a result, so coming back from logistics does not refresh.
                    startActivity(intent);
                }
                break;
            case R.id.tv_2:
                // tv_2 labels map to comment, pay, confirm receipt, refund details, buy again,
                // remind and refund progress.
                if ("立即评价".equals(tv_2.getText().toString())){
                    Intent intent=new Intent();
                    intent.putExtra("order_id",""+order_id);//商品信息,商品ID
                    intent.setClass(this,GoodsToCommentsListActivity.class);
                    startActivity(intent);
                }else if ("立即支付".equals(tv_2.getText().toString())){
                    Intent payIntent=new Intent();
                    // The order id, pay code, formatted total and seller name go to the pay
                    // screen. Request code 2010 refreshes on return whatever result that screen
                    // sets.
                    payIntent.putExtra("orderId",orderDetailBean.getData().getOrder_id());
                    payIntent.putExtra("pay_code",orderDetailBean.getData().getPay_code());
                    payIntent.putExtra("money",orderDetailBean.getData().getFormated_total_fee());
                    payIntent.putExtra("shop_name",orderDetailBean.getData().getSeller_name());
                    payIntent.setClass(this,ContinuePayActivity.class);
                    startActivityForResult(payIntent,2010);
                }else if ("确认收货".equals(tv_2.getText().toString())){
                    // Posts right away with no confirmation step. Only a successful reply
                    // refreshes the screen.
                    getAffirmReceived();
                }else if ("查看详情".equals(tv_2.getText().toString())){
                    Intent intentDetail =new Intent();
                    intentDetail.setClass(this,RefundDetailActivity.class);
                    // Opens refund details by refund_sn. Request code 2014 refreshes only when
                    // "isRefundCancelSuccess" comes back true.
                    intentDetail.putExtra("refund_sn",orderDetailBean.getData().getRefund_info().getRefund_sn());
                    intentDetail.putExtra("orderId",""+orderDetailBean.getData().getOrder_id());
                    startActivityForResult(intentDetail,2014);
                }else if ("再次购买".equals(tv_2.getText().toString())){
                    // Opens the seller's shop and does not wait for a result.
                    Intent buyIntent=new Intent(this,ShopActivity.class);
                    buyIntent.putExtra("seller_id",""+orderDetailBean.getData().getSeller_id());
                    startActivity(buyIntent);
                }else if ("我要催单".equals(tv_2.getText().toString())){
                    // Sends the order id and seller id as strings. The order is not refreshed
                    // afterwards.
                    getReminder(""+order_id,""+orderDetailBean.getData().getSeller_id());
                }else if ("查看进度".equals(tv_2.getText().toString())){
                    Intent intent=new Intent();
                    intent.setClass(this,RefundDetailActivity.class);
                    intent.putExtra("refund_sn",orderDetailBean.getData().getRefund_info().getRefund_sn());
                    intent.putExtra("orderId",""+orderDetailBean.getData().getOrder_id());
                    startActivityForResult(intent,2014);
                }
                break;
            case R.id.ll_info:
                //获取店铺详情
                getShopDetail(""+orderDetailBean.getData().getSeller_id());
                break;
        }
    }

    /**
     * 显示拨打电话提示框
     */

    private void setDialog(final String title, final String message) {
        // Creates the dialog once and reuses it. Each call resets the title, message, buttons and
        // listener, so the right button always dials the message from the latest call.
        if (dialog == null) {
            dialog = new PositionDialog(this);
        }

        dialog.setTitle(title);
        dialog.getTv_Message().setText(message);
        dialog.getTv_Message().setVisibility(View.VISIBLE);
        dialog.setTweButtonText("取消", "呼叫");
        // Left button only closes the dialog. Right button dials, then closes.
        dialog.setTweDislogListener(new PositionDialog.OnDialogTweListener() {
            @Override
            public void OnLeftBuListener() {
                dialog.dismiss();
            }

            @Override
            public void OnRightBuListener() {
                //点击拨打电话事件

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

    /**
     * 请求  取消订单
     */
    private void getOrdersCancel() {
        //解析JSON
        final JSONObject root = new JSONObject();//{"token": "string","order_id": 0}
        // Exceptions from put are swallowed, so the body may lack a key. The token comes from the
        // "user_token" preference, with an empty string as the default.
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            // The body is then built from root.toString() with each "\/" turned back into "/",
            // because org.json escapes slashes and the request should carry them plain.
            root.put("order_id", order_id);
        } catch (Exception e) {

        }
        // 将JSON格式的参数放入请求体中
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        //出发请求
        ObserverOnNextListener<DataListBeanT<String>> listener = new ObserverOnNextListener<DataListBeanT<String>>() {
            @Override
            public void onNext(DataListBeanT<String> dataBeanT) {
                // A null reply, a null status, or succeed other than 1 each show the same retry
                // toast. Only succeed == 1 shows the success toast and refreshes with isChanged
                // true.
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null) {
                        if (1 == dataBeanT.getStatus().getSucceed()) {
                            showToast(OrderDetailActivity.this, "您已成功取消了订单");
                            //主动刷新
                            getOrderDetail(order_id, true);
                        } else {
                            showToast(OrderDetailActivity.this, "操作失败，请重试");
                        }
                    } else {
                        showToast(OrderDetailActivity.this, "操作失败，请重试");
                    }
                } else {
                    showToast(OrderDetailActivity.this, "操作失败，请重试");
                }
            }
        };
        // Posted with the header map through a ProgressObserver that forwards the parsed reply to
        // the listener.
        ApiMethods.getOrderCancel(new ProgressObserver<>(this, listener), map, "?url=order/cancel", requestBody);
    }

    /**
     * 请求  确认收货
     */
    private void getAffirmReceived() {
        //解析JSON
        final JSONObject root = new JSONObject();//{"token": "string","order_id": 0}
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("order_id", order_id);
        } catch (Exception e) {

        }
        // 将JSON格式的参数放入请求体中
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        //出发请求
        ObserverOnNextListener<DataListBeanT<String>> listener = new ObserverOnNextListener<DataListBeanT<String>>() {
            @Override
            public void onNext(DataListBeanT<String> dataBeanT) {
                // Failures give no feedback. On success the details are requested again with
                // isChanged true, which rebuilds the labels from the new status.
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null) {
                        if (1 == dataBeanT.getStatus().getSucceed()) {
                            //主动刷新
                            getOrderDetail(order_id, true);
                        }
                    }
                }
            }
        };
        // Uses the same ApiMethods entry as cancel. Only the url path and the listener differ.
        ApiMethods.getOrderCancel(new ProgressObserver<>(this, listener), map, "?url=order/affirmReceived", requestBody);
    }
    /**
     * 请求  催单
     */
    private void getReminder(String order_id, String store_id) {
        //解析JSON
        final JSONObject root = new JSONObject();//{"message": "string","order_id": 0,"store_id": 0}
        // The order_id parameter shadows the field of the same name. The message text is fixed.
        try {
            root.put("message", "发起催单");
            root.put("order_id", order_id);
            root.put("store_id", store_id);
        } catch (Exception e) {

        }

        // 将JSON格式的参数放入请求体中
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));

        //出发请求
        ObserverOnNextListener<DataBeanT<String>> listener = new ObserverOnNextListener<DataBeanT<String>>() {
            @Override
            public void onNext(DataBeanT<String> dataBeanT) {
                // On success a toast confirms. When succeed is not 1 the server's error_desc is
                // shown. A null reply or null status shows nothing.
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null) {
                        if (1 == dataBeanT.getStatus().getSucceed()) {
                            showToast(OrderDetailActivity.this, "催单成功");
                        } else {
                            showToast(OrderDetailActivity.this, dataBeanT.getStatus().getError_desc());
                        }
                    }
                }
            }
        };
        // Posted through ApiMethods.getGoodsImage with the reminder path and the header map, and
        // read as a DataBeanT of String.
        ApiMethods.getGoodsImage(new ProgressObserver<>(this, listener), map, "?url=order/reminder", requestBody);
    }
    /**
     * 请求  订单详情
     */
    private void getOrderDetail(String order_id, final boolean isChanged) {
        //解析JSON
        final JSONObject root = new JSONObject();//{"token": "string","order_id": 0}
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("order_id", order_id);
        } catch (Exception e) {

        }

        // 将JSON格式的参数放入请求体中
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));

        //出发请求
        ObserverOnNextListener<OrderDetailBean> listener = new ObserverOnNextListener<OrderDetailBean>() {
            @Override
            public void onNext(OrderDetailBean dataBeanT) {
                // Only a reply with succeed == 1 touches the views. Any other reply leaves the
                // previous content and the isOrderChanged flag as they were.
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null) {
                        if (1 == dataBeanT.getStatus().getSucceed()) {
                            // The flag and bean are stored before rendering, so the click handlers
                            // and finish see this reply.
                            isOrderChanged = isChanged;
                            orderDetailBean=dataBeanT;
                            // Status table. For example, await_pay with pay_cod gives cancel plus
                            // remind, and any other pay code gives cancel plus pay. Each listed
                            // branch except unconfirmed hides ll_info; the pickup check further
                            // down may show it again.
                            if ("await_pay".equals(dataBeanT.getData().getOrder_status_code())){//等待付款
                                ll_info.setVisibility(View.GONE);
                                orderStausTV.setText("订单状态："+dataBeanT.getData().getLabel_order_status());
                                if ("pay_cod".equals(dataBeanT.getData().getPay_code())){
                                    tv_1.setText("取消订单");
                                    tv_2.setText("我要催单");
                                }else{
                                    tv_1.setText("取消订单");
                                    tv_2.setText("立即支付");
                                }
                            }else if ("await_ship".equals(dataBeanT.getData().getOrder_status_code())){//等待发货
                                ll_info.setVisibility(View.GONE);
                                orderStausTV.setText("订单状态："+dataBeanT.getData().getLabel_order_status());
                                if ("pay_cod".equals(dataBeanT.getData().getPay_code())){
                                    tv_1.setText("取消订单");
                                    tv_2.setText("我要催单");
                                }else{
                                    tv_1.setText("申请退款");
                                    tv_2.setText("我要催单");
                                }
                            }else if ("shipped".equals(dataBeanT.getData().getOrder_status_code())){//已发货
                                ll_info.setVisibility(View.GONE);
                                orderStausTV.setText("订单状态："+dataBeanT.getData().getLabel_order_status());
                                if ("pay_cod".equals(dataBeanT.getData().getPay_code())){
                                    tv_1.setVisibility(View.GONE);//tv_1需要隐藏
                                    tv_2.setText("确认收货");
                                }else{
                                    tv_1.setText("查看物流");
                                    tv_2.setText("确认收货");
                                }
                            }else if ("finished".equals(dataBeanT.getData().getOrder_status_code())){//完成
                                ll_info.setVisibility(View.GONE);
                                tv_1.setText("查看物流");
                                tv_2.setText("立即评价");
                                orderStausTV.setText("订单状态："+dataBeanT.getData().getLabel_order_status());
                            }else if ("canceled".equals(dataBeanT.getData().getOrder_status_code())){//已取消
                                ll_info.setVisibility(View.GONE);
                                orderStausTV.setText("订单状态："+dataBeanT.getData().getLabel_order_status());
                                tv_1.setVisibility(View.GONE);
                                tv_2.setText("再次购买");
                            }else if("unconfirmed".equals(dataBeanT.getData().getOrder_status_code())){//未确认
                                orderStausTV.setText("订单状态："+dataBeanT.getData().getLabel_order_status());
                            }else if ("refunded".equals(dataBeanT.getData().getOrder_status_code())){
                                ll_info.setVisibility(View.GONE);
                                orderStausTV.setText("订单状态："+dataBeanT.getData().getRefund_info().getLabel_refund_status());
                                if ("refused".equals(dataBeanT.getData().getRefund_info().getRefund_status())){//拒绝
                                    tv_1.setText("再次申请");
                                    tv_2.setText("查看详情");
                                }else if ("going".equals(dataBeanT.getData().getRefund_info().getRefund_status())){//申请中
                                    tv_1.setVisibility(View.GONE);
                                    tv_2.setText("查看进度");
                                }else if ("refunded".equals(dataBeanT.getData().getRefund_info().getRefund_status())){//已退款
                                    tv_1.setVisibility(View.GONE);
                                    tv_2.setText("查看详情");
                                }

                            }
                            // The fields below are filled for every successful reply, whatever the
                            // status branch.
                            phoneNumber=dataBeanT.getData().getService_phone();
                            shopNameTV.setText(dataBeanT.getData().getSeller_name());
                            ordersnTV.setText(dataBeanT.getData().getOrder_sn());
                            payTypeTV.setText(dataBeanT.getData().getPay_name());
                            shipTypeTV.setText(dataBeanT.getData().getShipping_name());
                            // Runs after the status branches, so a pickup order shows the QR code
                            // and ll_info even when a branch above hid them. Any other shipping
                            // name leaves the QR code's visibility unchanged.
                            if ("上门取货".equals(dataBeanT.getData().getShipping_name())){
                                qrcodeIV.setVisibility(View.VISIBLE);
                                ll_info.setVisibility(View.VISIBLE);
                                tv_type_name.setText("到店自提  门店名称："+dataBeanT.getData().getSeller_name());
                            }
                            shipTimeTV.setText(dataBeanT.getData().getExpect_shipping_time());
                            orderTimeTV.setText(dataBeanT.getData().getFormated_add_time());
                            // Only a referer of "mobile" shows the first label. Any other value,
                            // null included, shows the second.
                            if ("mobile".equals(dataBeanT.getData().getReferer())){
                                sourceTV.setText("客户端");
                            }else{
                                sourceTV.setText("微信");
                            }

                            nameTV.setText(dataBeanT.getData().getConsignee());
                            phoneTV.setText(dataBeanT.getData().getMobile());
                            // Province, city, street and address are joined with no separator.
                            addressTV.setText(dataBeanT.getData().getProvince()+dataBeanT.getData().getCity()+dataBeanT.getData().getStreet()+dataBeanT.getData().getAddress());

                            buyerMessageTV.setText(dataBeanT.getData().getPostscript());
                            couponsTV.setText(dataBeanT.getData().getFormated_bonus());//红包
                            deliveryfeeTV.setText(dataBeanT.getData().getFormated_shipping_fee());//配送费
                            // goodsSum adds each item's goods_number. It feeds the count in the
                            // total line, which puts the server's formatted total in red through
                            // HTML font tags.
                            int goodsSum = 0;//商品总数
                            double subtotalStr = 0;//商品小计总和
                            for (int i = 0; i < dataBeanT.getData().getGoods_list().size(); i++) {
                                goodsSum = goodsSum + dataBeanT.getData().getGoods_list().get(i).getGoods_number();
                            }
                            // Strips "￥" and parses each subtotal. The first value that fails to
                            // parse ends the loop and keeps the partial sum. For example, "￥12.50"
                            // and "￥3.00" give 15.5.
                            try {
                                for (int i = 0; i < dataBeanT.getData().getGoods_list().size(); i++) {
                                    subtotalStr = subtotalStr + Double.parseDouble(dataBeanT.getData().getGoods_list().get(i).getSubtotal().replace("￥", ""));
                                }
                            } catch (Exception e) {

                            }
                            try {
                                // Formats to two decimals, so 15.5 shows as "￥15.50".
                                subtotalTV.setText("￥"+new DecimalFormat("0.00").format(subtotalStr));//获取商品小计总和
                            } catch (Exception e) {

                            }
                            //商品总件数与合计金额
                            totalFeeTV.setText(Html.fromHtml("<font color=\"#333333\">共</font><font color=\"#333333\">"+ goodsSum + "</font><font color=\"#333333\">件，合计:</font><font color=\"#ff3b30\">"+dataBeanT.getData().getFormated_total_fee()+"</font>"));
                            // Discount and fees are shown exactly as the server formatted them.
                            discountTV.setText(dataBeanT.getData().getFormated_discount());
                            //商品列表添加适配器
                            adapter = new OrderDetailGoodsAdapter(OrderDetailActivity.this, dataBeanT.getData().getGoods_list());
                            goodlistRV.setAdapter(adapter);
                        }
                    }
                }
            }
        };
        ApiMethods.getOrderDetail(new ProgressObserver<>(this, listener), map, "?url=order/detail", requestBody);
    }
    /**
     * 获取店铺详情
     */
    private void getShopDetail(String seller_id){
        //解析JSON
        final JSONObject root = new JSONObject();
        // Sends the seller id and a nested location from the "my_local_lat" and "my_local_lon"
        // preferences, with fixed default coordinates when none are stored.
        try {
            root.put("seller_id",seller_id);
            JSONObject location=new JSONObject();
            location.put("latitude",SpUtils.get(this,"my_local_lat","39.136536"));
            location.put("longitude",SpUtils.get(this,"my_local_lon","117.161858"));
            root.put("location",location);
        } catch (Exception e) {

        }

        // 将JSON格式的参数放入请求体中
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));

        //出发请求
        ObserverOnNextListener<DataBeanT<ShopDetaileBean>> listener = new ObserverOnNextListener<DataBeanT<ShopDetaileBean>>() {
            @Override
            public void onNext(DataBeanT<ShopDetaileBean> dataBeanT) {
                // Only succeed == 1 opens ShopLocationActivity with the shop's longitude and
                // latitude. Every failure does nothing.
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null) {
                        if (1 == dataBeanT.getStatus().getSucceed()) {
                            Intent addressIntent=new Intent();
                            addressIntent.setClass(OrderDetailActivity.this,ShopLocationActivity.class);
                            addressIntent.putExtra("lon",dataBeanT.getData().getLocation().getLongitude());
                            addressIntent.putExtra("lat",dataBeanT.getData().getLocation().getLatitude());
                            startActivity(addressIntent);
                        }
                    }
                }
            }
        };
        // Unlike the order requests, no header map is passed here.
        ApiMethods.getShopDetail(new ProgressObserver<>(this, listener), "?url=merchant/home/data",requestBody);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code decides what happens; resultCode is ignored. Exceptions are
        // swallowed, and any other code does nothing.
        try {
            // Return from the pay screen always refreshes with isChanged true.
            if (requestCode == 2010) {//继续支付返回
                getOrderDetail(order_id, true);
            } else if (requestCode == 2014) {//退款详情返回
                // Without a data intent nothing is refreshed, since the flag cannot be read.
                if (data != null) {
                    if (data.getBooleanExtra("isRefundCancelSuccess", false)) {
                        getOrderDetail(order_id, true);
                    }
                }
            }else if (requestCode==2003) {
                if (data != null) {
                    if (data.getBooleanExtra("isRefundSuccess", false)) {
                        getOrderDetail(order_id, true);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void finish() {
        // Runs on every finish, including the back arrow at the top left. It always sets RESULT_OK
        // and carries isOrderChanged so the caller can decide whether to reload.
        Intent intent = new Intent();
        intent.putExtra("isOrderChanged", isOrderChanged);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
