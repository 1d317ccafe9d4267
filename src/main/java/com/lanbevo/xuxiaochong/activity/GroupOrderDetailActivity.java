/*
 * Shows one group-buy order's details from the groupbuy/order/detail endpoint and lets the user
 * act on it. initView fills the shared request headers, binds the views and requests the details
 * for the order_id extra. getOrderDetail's callback stores the response in orderDetailBean, fills
 * the screen and sets the labels of the two action buttons tv_1 and tv_2 from the order and refund
 * status. onClick then picks an action by comparing each button's current text, and most actions
 * read orderDetailBean, so they depend on a detail load having succeeded. Actions that change the
 * order reload the details with isChanged true, and finish hands isOrderChanged back to the
 * caller.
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

public class GroupOrderDetailActivity extends BaseActivity {
    private TextView titleTV;
    private ImageView callIV;
    private RelativeLayout first_top_left;
    private String order_id;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_type_name;
    /**
     * Headers sent with the cancel, confirm-receipt, reminder and detail requests, though not with
     * the shop-detail request. They are filled at the start of initView, before the first request
     * is built.
     */
    final Map<String, String> map = new HashMap<>();
    /**
     * Created on first use and then reused, so each setDialog call overwrites the title, message
     * and button listener of the same instance.
     */
    private PositionDialog dialog;
    //订单详情和商家信息
    private TextView orderStausTV;
    private TextView ordersnTV;
    private TextView payTypeTV;
    private TextView shipTypeTV;
    private TextView shipTimeTV;
    private TextView orderTimeTV;
    private TextView sourceTV;
    private TextView shopNameTV;
    private TextView nameTV;
    private TextView phoneTV;
    private TextView addressTV;
    private LinearLayout ll_info;
    private TextView buyerMessageTV;
    private TextView couponsTV;
    private TextView deliveryfeeTV;
    private TextView discountTV;
    private TextView subtotalTV;
    private TextView totalFeeTV;
    private NoslideRecyclerView goodlistRV;
    private OrderDetailGoodsAdapter adapter;
    private ImageView qrcodeIV;
    /**
     * Service phone from the most recent successful detail load. It stays null until then and is
     * what the call dialog dials.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Device id read from preferences under the key szImei, with an empty string when none is
        // stored.
        map.put("device-udid", (String)SpUtils.get(this,"szImei",""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_order_detail);
        callIV = (ImageView) findViewById(R.id.iv_call);
        titleTV =  (TextView)findViewById(R.id.tv_title);
        first_top_left = (RelativeLayout) findViewById(R.id.first_top_left);
        orderStausTV = (TextView)findViewById(R.id.tv_order_status);
        ordersnTV = (TextView)findViewById(R.id.tv_order_sign);
        payTypeTV = (TextView)findViewById(R.id.tv_pay_type);
        shipTypeTV = (TextView)findViewById(R.id.tv_ship_type);
        qrcodeIV = (ImageView) findViewById(R.id.iv_qrcode);
        shipTimeTV = (TextView)findViewById(R.id.tv_ship_time);
        orderTimeTV = (TextView)findViewById(R.id.tv_order_time);
        totalFeeTV = (TextView)findViewById(R.id.tv_total_size);
        sourceTV = (TextView)findViewById(R.id.tv_source);
        shopNameTV = (TextView)findViewById(R.id.tv_shop_name);

        subtotalTV = (TextView)findViewById(R.id.tv_subtotal);
        nameTV = (TextView)findViewById(R.id.tv_name);
        phoneTV = (TextView)findViewById(R.id.tv_phone);
        addressTV = (TextView)findViewById(R.id.tv_address);
        ll_info = (LinearLayout)findViewById(R.id.ll_info);
        tv_type_name = (TextView)findViewById(R.id.tv_type_name);
        tv_1 = (TextView)findViewById(R.id.tv_1);
        tv_2 = (TextView)findViewById(R.id.tv_2);

        buyerMessageTV = (TextView)findViewById(R.id.tv_buyer_message);
        couponsTV = (TextView)findViewById(R.id.tv_coupons);
        deliveryfeeTV = (TextView)findViewById(R.id.tv_delivery_fee);
        discountTV = (TextView)findViewById(R.id.tv_platform_coupon);

        goodlistRV = (NoslideRecyclerView)findViewById(R.id.nrv_goods);
        // Vertical linear layout for the goods list; its adapter is replaced on every successful
        // detail load.
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        goodlistRV.setLayoutManager(lm);
        titleTV.setText("团购订单详情");
        callIV.setVisibility(View.VISIBLE);
        first_top_left.setOnClickListener(this);
        callIV.setOnClickListener(this);
        // A missing extra leaves order_id null. org.json's put drops a key whose value is null, so
        // the request then goes out without order_id. Any exception here is swallowed, so the
        // click listeners below are still attached.
        try {
            order_id = getIntent().getStringExtra("order_id");
            getOrderDetail(order_id,false);
        }catch (Exception e){

        }
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        qrcodeIV.setOnClickListener(this);
        ll_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.first_top_left:
                finish();
                break;
            case R.id.iv_call:
                setDialog("联系商家",phoneNumber);
                break;
            case R.id.ll_info:
                // Reads seller_id from the loaded order, so a successful detail response must have
                // arrived before the info row is usable.
                getShopDetail(""+orderDetailBean.getData().getSeller_id());
                break;
            case R.id.tv_1:
                // Every branch under tv_1 and tv_2 matches the exact label written in
                // getOrderDetail. Changing a label string there without changing it here leaves
                // that button doing nothing.
                if ("取消订单".equals(tv_1.getText().toString())){
                    //取消订单
                    getOrdersCancel();
                }else if ("申请退款".equals(tv_1.getText().toString())){
                    //退款
                    Intent intent = new Intent();
                    // Refund-type screen, given the order id, status code, formatted total, goods
                    // list and a refundFrom marker, and started with request code 2003.
                    intent.setClass(this, RefundTypeActivity.class);
                    intent.putExtra("order_id", ""+order_id);
                    intent.putExtra("order_type", orderDetailBean.getData().getOrder_status_code());
                    intent.putExtra("money", orderDetailBean.getData().getFormated_total_fee());
                    intent.putExtra("goods_list", orderDetailBean.getData().getGoods_list());
                    intent.putExtra("refundFrom", "inDetail");
                    startActivityForResult(intent,2003);
                } else if ("再次申请".equals(tv_1.getText().toString())){
                    Intent intent = new Intent();
                    intent.setClass(this, RefundActivity.class);
                    intent.putExtra("order_id", ""+order_id);
                    // Reapplying after a refusal carries over refund_type from the order's
                    // refund_info, which the refunded branch of getOrderDetail relies on being
                    // present.
                    intent.putExtra("refund_type",orderDetailBean.getData().getRefund_info().getRefund_type());
                    startActivityForResult(intent,2003);
                }else if ("查看物流".equals(tv_1.getText().toString())){
                    //查看物流
                    Intent intent = new Intent();
                    intent.setClass(this,LogisticsActivity.class);
                    intent.putExtra("order_id",""+order_id);
                    startActivity(intent);
                }
                break;
            case R.id.tv_2:
                if ("立即评价".equals(tv_2.getText().toString())){
                    Intent intent = new Intent();
                    intent.putExtra("order_id",""+order_id);
                    intent.setClass(this,GoodsToCommentsListActivity.class);
                    startActivity(intent);
                }
                else if ("立即支付".equals(tv_2.getText().toString())){
                    Intent intent = new Intent();
                    // Payment screen started with request code 2010. onActivityResult reloads the
                    // details for that code whatever the result.
                    intent.putExtra("orderId", orderDetailBean.getData().getOrder_id());
                    intent.putExtra("pay_code", orderDetailBean.getData().getPay_code());
                    intent.putExtra("money", orderDetailBean.getData().getFormated_total_fee());
                    intent.putExtra("shop_name", orderDetailBean.getData().getSeller_name());
                    intent.setClass(this, ContinuePayActivity.class);
                    startActivityForResult(intent, 2010);
                }
                else if ("确认收货".equals(tv_2.getText().toString())){
                    //确认收货
                    getAffirmReceived();
                }else if ("查看详情".equals(tv_2.getText().toString())){
                    //查看详情
                    Intent intent = new Intent();
                    // Refund detail started with request code 2014. The order is reloaded only if
                    // that screen returns isRefundCancelSuccess true.
                    intent.setClass(this, RefundDetailActivity.class);
                    intent.putExtra("refund_sn", orderDetailBean.getData().getRefund_info().getRefund_sn());
                    intent.putExtra("orderId", ""+orderDetailBean.getData().getOrder_id());
                    startActivityForResult(intent,2014);
                }else if ("再次购买".equals(tv_2.getText().toString())){
                    Intent intent = new Intent(this,ShopActivity.class);
                    intent.putExtra("seller_id",""+orderDetailBean.getData().getSeller_id());
                    startActivity(intent);
                }else if ("我要催单".equals(tv_2.getText().toString())){
                    // The seller id is sent as the store_id of the reminder.
                    getReminder(""+order_id,""+orderDetailBean.getData().getSeller_id());
                }else if ("查看进度".equals(tv_2.getText().toString())){
                    Intent intent = new Intent();
                    intent.setClass(this, RefundDetailActivity.class);
                    intent.putExtra("refund_sn", orderDetailBean.getData().getRefund_info().getRefund_sn());
                    intent.putExtra("orderId", ""+orderDetailBean.getData().getOrder_id());
                    startActivityForResult(intent,2014);
                }
                break;
            case R.id.iv_qrcode:
                // The QR icon is only made visible when the shipping name is the pickup label, so
                // this path normally runs with a loaded pickup order.
                Intent intent = new Intent();
                intent.putExtra("pick_up_code", orderDetailBean.getData().getPickup_code());
                intent.putExtra("shop", orderDetailBean.getData().getSeller_name());
                intent.putExtra("shop_id", ""+orderDetailBean.getData().getSeller_id());
                intent.setClass(this, PickUpQRCodeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sets the title and message and wires the two buttons: the left one dismisses, and the right
     * one dials msgContent.
     */
    private void setDialog( String msg,String msgContent) {
        if (dialog == null) {
            dialog = new PositionDialog(this);
        }
        dialog.setTitle(msg);
        dialog.getTv_Message().setText(msgContent);
        dialog.getTv_Message().setVisibility(View.VISIBLE);
        dialog.setTweButtonText("取消", "呼叫");
        dialog.setTweDislogListener(new PositionDialog.OnDialogTweListener() {
            @Override
            public void OnLeftBuListener() {
                dialog.dismiss();
            }

            @Override
            public void OnRightBuListener() {
                // ACTION_CALL with a tel: URI places the call directly and needs the CALL_PHONE
                // permission. A failing startActivity is caught and printed, and the dialog is
                // dismissed in both cases.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+msgContent));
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
     * Posts the token and order_id to order/cancel. On success it shows a confirmation and reloads
     * with isChanged true, so finish later reports the change.
     */
    private void getOrdersCancel(){
        JSONObject root = new JSONObject();
        try {
            root.put("token",SpUtils.get(this,"user_token",""));
            root.put("order_id",order_id);
        }catch (Exception e){

        }
        // JSONObject.toString escapes forward slashes, so "a/b" comes out as "a\/b". The replace
        // turns every such pair in the whole body back into "/" before it is sent as
        // application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<String>> listener = new ObserverOnNextListener<DataListBeanT<String>>() {
            @Override
            public void onNext(DataListBeanT<String> dataBeanT) {
                if (dataBeanT != null){
                    // Success means a non-null status whose succeed equals 1. A null body, a null
                    // status or any other value all show the same retry toast.
                    if (dataBeanT.getStatus() != null && 1 ==  dataBeanT.getStatus().getSucceed()){
                        showToast(GroupOrderDetailActivity.this,"您已成功取消了订单");
                        getOrderDetail(order_id,true);
                    }else {
                        showToast(GroupOrderDetailActivity.this,"操作失败，请重试");
                    }
                }else {
                    showToast(GroupOrderDetailActivity.this,"操作失败，请重试");
                }
            }
        };
        ApiMethods.getOrderCancel(new ProgressObserver<DataListBeanT<String>>(this, listener),map,"?url=order/cancel",requestBody);
    }
    /**
     * Confirms receipt through the same ApiMethods call as cancellation, with the
     * order/affirmReceived path selecting the action. Only success has an effect, a reload with
     * isChanged true. Failure shows nothing.
     */
    private void getAffirmReceived(){
        JSONObject root = new JSONObject();
        try {
            root.put("token",SpUtils.get(this,"user_token",""));
            root.put("order_id",order_id);
        }catch (Exception e){

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<String>> listener = new ObserverOnNextListener<DataListBeanT<String>>() {
            @Override
            public void onNext(DataListBeanT<String> dataBeanT) {
                if (dataBeanT != null){
                    if (dataBeanT.getStatus() != null && 1 ==  dataBeanT.getStatus().getSucceed()){
                        getOrderDetail(order_id,true);
                    }
                }
            }
        };
        ApiMethods.getOrderCancel(new ProgressObserver<DataListBeanT<String>>(this, listener),map,"?url=order/affirmReceived",requestBody);
    }
    /**
     * Sends a fixed reminder message without the user token. The parameters shadow the order_id
     * field. A null body or null status is ignored, and any other failure shows the server's
     * error_desc.
     */
    private void getReminder(String order_id,String store_id){
        JSONObject root = new JSONObject();
        try {
            root.put("message","发起催单");
            root.put("order_id",order_id);
            root.put("store_id",store_id);
        }catch (Exception e){

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),root.toString().replace("\\/", "/"));
        // The response is parsed as DataBeanT, not the DataListBeanT used by cancel and confirm,
        // which matches the different ApiMethods call below.
        ObserverOnNextListener<DataBeanT<String>> listener = new ObserverOnNextListener<DataBeanT<String>>() {
            @Override
            public void onNext(DataBeanT<String> dataBeanT) {
                if (dataBeanT != null){
                    if (dataBeanT.getStatus() != null){
                        if ( 1 ==  dataBeanT.getStatus().getSucceed()){
                            showToast(GroupOrderDetailActivity.this,"催单成功");
                        }else {
                            showToast(GroupOrderDetailActivity.this,dataBeanT.getStatus().getError_desc());
                        }
                    }
                }
            }
        };
        ApiMethods.getGoodsImage(new ProgressObserver<DataBeanT<String>>(this, listener),map,"?url=order/reminder",requestBody);
    }

    /**
     * Null until the first successful detail load and replaced on each later one. onClick reads it
     * for almost every action.
     */
    private OrderDetailBean orderDetailBean;
    /**
     * Copied from isChanged only on a successful load. The first load passes false. Cancel,
     * confirm receipt and the handled activity results pass true, so after a successful cancel,
     * finish returns true.
     */
    private boolean isOrderChanged = false;
    /**
     * Requests the order's details and rebuilds the screen from the response. Responses without
     * succeed equal to 1 are ignored, leaving the previous content in place.
     */
    private void getOrderDetail(String order_id,final boolean isChanged){
        JSONObject root = new JSONObject();
        try {
            root.put("token",SpUtils.get(this,"user_token",""));
            root.put("order_id",order_id);
        }catch (Exception e){

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),root.toString().replace("\\/", "/"));
        ObserverOnNextListener<OrderDetailBean> listener = new ObserverOnNextListener<OrderDetailBean>() {
            @Override
            public void onNext(OrderDetailBean dataBeanT) {
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                        isOrderChanged = isChanged;
                        orderDetailBean = dataBeanT;
                        // The status code chooses the status text and the button labels. With the
                        // pay code pay_cod, an awaiting-pay order offers reminder instead of pay,
                        // and awaiting-ship offers cancel instead of refund.
                        if ("await_pay".equals(dataBeanT.getData().getOrder_status_code())){
                            ll_info.setVisibility(View.GONE);
                            //待支付
                            orderStausTV.setText("订单状态："+dataBeanT.getData().getLabel_order_status());
                            if ("pay_cod".equals(dataBeanT.getData().getPay_code())){
                                tv_1.setText("取消订单");
                                tv_2.setText("我要催单");
                            }else {
                                tv_1.setText("取消订单");
                                tv_2.setText("立即支付");
                            }
                        }else if("await_ship".equals(dataBeanT.getData().getOrder_status_code())){
                            ll_info.setVisibility(View.GONE);
                            //待发货
                            orderStausTV.setText("订单状态："+dataBeanT.getData().getLabel_order_status());
                            if ("pay_cod".equals(dataBeanT.getData().getPay_code())){
                                tv_1.setText("取消订单");
                                tv_2.setText("我要催单");
                            }else {
                                tv_1.setText("申请退款");
                                tv_2.setText("我要催单");
                            }
                        }else if("shipped".equals(dataBeanT.getData().getOrder_status_code())){
                            ll_info.setVisibility(View.GONE);
                            //已发货
                            orderStausTV.setText("订单状态："+dataBeanT.getData().getLabel_order_status());
                            if ("pay_cod".equals(dataBeanT.getData().getPay_code())){
                                tv_1.setVisibility(View.GONE);
                                tv_2.setText("确认收货");
                            }else {
                                tv_1.setText("查看物流");
                                tv_2.setText("确认收货");
                            }
                        } else if("finished".equals(dataBeanT.getData().getOrder_status_code())){
                            ll_info.setVisibility(View.GONE);
                            //已完成
                            tv_1.setText("查看物流");
                            tv_2.setText("立即评价");
                            orderStausTV.setText("订单状态："+dataBeanT.getData().getLabel_order_status());
                        }else if("canceled".equals(dataBeanT.getData().getOrder_status_code())){
                            ll_info.setVisibility(View.GONE);
                            //已取消
                            orderStausTV.setText("订单状态："+dataBeanT.getData().getLabel_order_status());
                            tv_1.setVisibility(View.GONE);
                            tv_2.setText("再次购买");
                        }else if("unconfirmed".equals(dataBeanT.getData().getOrder_status_code()) ){

                            orderStausTV.setText("订单状态："+dataBeanT.getData().getLabel_order_status());
                        }else if ("refunded".equals(dataBeanT.getData().getOrder_status_code())){
                            ll_info.setVisibility(View.GONE);
                            orderStausTV.setText("订单状态："+dataBeanT.getData().getRefund_info().getLabel_refund_status());
                            if ("refused".equals(dataBeanT.getData().getRefund_info().getRefund_status())){
                                tv_1.setText("再次申请");
                                tv_2.setText("查看详情");
                            }else if ("going".equals(dataBeanT.getData().getRefund_info().getRefund_status())){
                                tv_1.setVisibility(View.GONE);
                                tv_2.setText("查看进度");
                            }else if ("refunded".equals(dataBeanT.getData().getRefund_info().getRefund_status())){
                                tv_1.setVisibility(View.GONE);
                                tv_2.setText("查看详情");
                            }
                        }
                        // The fields below are filled for every status once the branch above has
                        // set the buttons.
                        phoneNumber = dataBeanT.getData().getService_phone();
                        shopNameTV.setText(dataBeanT.getData().getSeller_name());
                        ordersnTV.setText(dataBeanT.getData().getOrder_sn());
                        payTypeTV.setText(dataBeanT.getData().getPay_name());
                        shipTypeTV.setText(dataBeanT.getData().getShipping_name());
                        // The pickup shipping name shows the QR icon and makes ll_info visible
                        // again, overriding the GONE set in the status branches. Tapping it then
                        // opens the shop location.
                        if ("上门取货".equals(dataBeanT.getData().getShipping_name())){
                            qrcodeIV.setVisibility(View.VISIBLE);
                            ll_info.setVisibility(View.VISIBLE);
                            tv_type_name.setText("到店自提  门店名称："+dataBeanT.getData().getSeller_name());
                        }
                        shipTimeTV.setText(dataBeanT.getData().getExpect_shipping_time());
                        orderTimeTV.setText(dataBeanT.getData().getFormated_add_time());
                        // Only the referer value mobile shows the client label. Any other value,
                        // including null, shows the other source label.
                        if ("mobile".equals(dataBeanT.getData().getReferer())){
                            sourceTV.setText("客户端");
                        }else {
                            sourceTV.setText("微信");
                        }
                        nameTV.setText(dataBeanT.getData().getConsignee());
                        phoneTV.setText(dataBeanT.getData().getMobile());
                        addressTV.setText(dataBeanT.getData().getProvince() + dataBeanT.getData().getCity() + dataBeanT.getData().getStreet()+dataBeanT.getData().getAddress());
                        buyerMessageTV.setText(dataBeanT.getData().getPostscript());
                        couponsTV.setText(dataBeanT.getData().getFormated_bonus());
                        deliveryfeeTV.setText(dataBeanT.getData().getFormated_shipping_fee());
                        // Item count is the sum of goods_number over the goods list. For example,
                        // lines of 2 and 3 give 5.
                        int totalCount = 0;
                        double subToal = 0;
                        for (int i = 0; i < dataBeanT.getData().getGoods_list().size(); i++) {
                            totalCount = totalCount + dataBeanT.getData().getGoods_list().get(i).getGoods_number();
                        }
                        // Each subtotal has its ¥ sign stripped and is parsed as a double. For
                        // example, "¥12.50" and "¥3" sum to 15.5. An unparsable entry ends the
                        // loop, leaving the sum of the entries before it.
                        try {
                            for (int i = 0; i < dataBeanT.getData().getGoods_list().size(); i++) {
                                subToal = subToal + (Double.parseDouble(dataBeanT.getData().getGoods_list().get(i).getSubtotal().replace("￥","")));
                            }
                        }catch (Exception e){

                        }

                        try {
                            // The 0.00 pattern always gives two decimals and at least one integer
                            // digit, so 15.5 shows as ¥15.50 and an empty list shows ¥0.00.
                            subtotalTV.setText("￥"+new DecimalFormat("0.00").format(subToal));
                        }catch (Exception e){

                        }

                        // The count and the formatted total are set as HTML font markup.
                        // Html.fromHtml renders the labels grey and the amount red.
                        totalFeeTV.setText(Html.fromHtml("<font color=\"#333333\">共</font><font color=\"#333333\">"+totalCount +"</font><font color=\"#333333\">件，合计:</font><font color=\"#ff3b30\">"+dataBeanT.getData().getFormated_total_fee()+"</font>"));
                        discountTV.setText(dataBeanT.getData().getFormated_discount());
                        // A new adapter is built from the response's goods list on each load
                        // rather than updating the old one.
                        adapter = new OrderDetailGoodsAdapter(GroupOrderDetailActivity.this,dataBeanT.getData().getGoods_list());
                        goodlistRV.setAdapter(adapter);
                    }
                }
            }
        };
        ApiMethods.getOrderDetail(new ProgressObserver<>(this, listener),map,"?url=groupbuy/order/detail",requestBody);
    }

    /**
     * Fetches the seller's home data and, on success, opens the shop location screen with the
     * returned longitude and latitude. Failure is silent.
     */
    private void getShopDetail(String seller_id){
        JSONObject root = new JSONObject();
        try {
            root.put("seller_id",seller_id);
            JSONObject l = new JSONObject();
            // Stored coordinates are used when present. Otherwise the fixed fallback values are
            // sent as the user's location.
            l.put("latitude",SpUtils.get(this,"my_local_lat","39.136536"));
            l.put("longitude",SpUtils.get(this,"my_local_lon","117.161858"));
            root.put("location",l);
        }catch (Exception e){

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShopDetaileBean>> listener = new ObserverOnNextListener<DataBeanT<ShopDetaileBean>>() {
            @Override
            public void onNext(DataBeanT<ShopDetaileBean> dataBeanT) {
                if (dataBeanT != null){
                    if (dataBeanT.getStatus() != null && 1 ==  dataBeanT.getStatus().getSucceed()){
                        Intent addressIntent = new Intent();
                        addressIntent.setClass(GroupOrderDetailActivity.this,ShopLocationActivity.class);
                        addressIntent.putExtra("lon",dataBeanT.getData().getLocation().getLongitude());
                        addressIntent.putExtra("lat",dataBeanT.getData().getLocation().getLatitude());
                        startActivity(addressIntent);
                    }
                }
            }
        };
        // This request is sent without the shared header map used by the other calls.
        ApiMethods.getShopDetail(new ProgressObserver<>(this, listener),"?url=merchant/home/data",requestBody);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 2010) {
                getOrderDetail(order_id,true);
            } else if (requestCode == 2014) {
                //申请退款取消
                if (data != null) {
                    if (data.getBooleanExtra("isRefundCancelSuccess", false)) {
                        getOrderDetail(order_id,true);
                    }
                }
            } else if (requestCode == 2004) {
                if (data != null) {
                    if (data.getBooleanExtra("isRefundSuccess", false)) {
                        getOrderDetail(order_id,true);
                    }
                }
            }
        }catch (Exception e){

        }

    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("isOrderChanged",isOrderChanged);
        setResult(RESULT_OK,intent);
        super.finish();


    }
}
