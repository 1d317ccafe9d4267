/*
 * Shows a two-column grid of preset recharge amounts and a radio group of payment methods loaded
 * from the server, then turns the chosen pair into a deposit request. initView builds the views,
 * fills the amount list and calls getShopPayment, whose callback stores the payment list in list1
 * and adds one radio button per supported method, with id = list index + 100. onClick reverses
 * that offset to find the chosen method, and getUserAccountDeposit opens PayActivity with the ids,
 * order number and pay code that the server returns. getOrderPayWechat and getOrderPayAli post an
 * account and payment id to the pay endpoint and hand the returned URL to h5Pay, which picks the
 * H5 page by type.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.StoredValueCardAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.AccountDepositBean;
import com.lanbevo.xuxiaochong.beans.AliPayOrderBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.PaymentBeans;
import com.lanbevo.xuxiaochong.beans.Payment_list;
import com.lanbevo.xuxiaochong.beans.WechatPayOrderBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.pay.H5PayAliActivity;
import com.lanbevo.xuxiaochong.pay.H5PayWechatActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;
import com.lanbevo.xuxiaochong.view.NoslideListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

    private RecyclerView storedValueCardRV;
    private NoslideListView payType;
    private TextView balanceTV;
    private CommonTitle title;
    private RadioGroup paymentRG;
    private StoredValueCardAdapter adapter;
    private TextView pay,tv_right;
    /**
     * Filled in initView with device id, client, code and API version entries.
     */
    final Map<String,String> map=new HashMap<>();

    /**
     * Amount strings shown by the grid adapter, in display order.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Payment methods from the last successful getShopPayment response; a radio button's id minus
     * 100 is its index here, so this list must keep the server's order.
     */
    ArrayList<Payment_list> list1 = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fills the device map first, then inflates the layout; every findViewById below depends on
     * setContentView having run.
     */
    @Override
    protected void initView() {
        super.initView();
        // The stored "szImei" value is read with "" as default, so the entry is never null even
        // before one is saved.
        map.put("device-udid", (String) SpUtils.get(this,"szImei",""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code",Constants.DEVICE_CODE);
        map.put("api-version",Constants.API_VERSION );

        setContentView(R.layout.activity_recharge);
        storedValueCardRV= (RecyclerView) findViewById(R.id.rv_recharge);
        payType= (NoslideListView) findViewById(R.id.nsrv_pay_type);
        balanceTV= (TextView) findViewById(R.id.tv_all_balance);
        title= (CommonTitle) findViewById(R.id.ct_title);
        pay= (TextView) findViewById(R.id.pay);
        paymentRG= (RadioGroup) findViewById(R.id.rg_payment);
        // The right-hand text of the title view becomes the link to BalanceListActivity.
        tv_right=(TextView)title.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("充值记录");


        // Any exception from the extra leaves the balance text as the layout defines it.
        try {
            balanceTV.setText(getIntent().getStringExtra("money"));
        } catch (Exception e) {

        }

        title.setActivity(this);

        // Two columns, so the four amounts below fill two rows.
        GridLayoutManager mgr = new GridLayoutManager(this,2);
        storedValueCardRV.setLayoutManager(mgr);

        // These strings are handed to the adapter as they are; the one it reports as checked is
        // sent unchanged as the deposit amount.
        list.add("0.01");
        list.add("0.02");
        list.add("0.03");
        list.add("100");
        adapter = new StoredValueCardAdapter(this,list );
        storedValueCardRV.setAdapter(adapter);


        // Both clicks route to this activity's onClick, switched on view id.
        pay.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // Runs last so paymentRG is already bound when the response adds buttons to it.
        getShopPayment();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_right:
                Intent intentList = new Intent();
                intentList.setClass(this, BalanceListActivity.class);
                startActivity(intentList);
                break;
            case R.id.pay:
                // -1 means the adapter has no checked amount.
                if(-1==adapter.getCheckedPosition()){
                    showToast(this, "请选择充值金额！");
                }else if(paymentRG.getCheckedRadioButtonId()<100){
                    showToast(this, "请选择支付方式！");
                }else{
                    if(list!=null&&list.size()>0){
                        // radio button ids are the payment list index offset by 100
                        if(paymentRG.getCheckedRadioButtonId()-100>=0&&list1.size()>paymentRG.getCheckedRadioButtonId()-100) {
                          // Example: checked id 101 gives index 1, so list1.get(1) supplies both
                          // pay_id and pay_code for the deposit call.
                          getUserAccountDeposit(adapter.getCheckedString(),  list1.get(paymentRG.getCheckedRadioButtonId() - 100).getPay_id(), list1.get(paymentRG.getCheckedRadioButtonId() - 100).getPay_code());
                        }
                    }

                }
                break;
        }

    }

    /**
     * Posts an empty JSON object to shop/payment and builds the method buttons from the reply.
     */
    private void getShopPayment() {
        JSONObject jsonObject = new JSONObject();
        //建立RequstBody放置json
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<PaymentBeans> listener = new ObserverOnNextListener<PaymentBeans>() {
            @Override
            public void onNext(PaymentBeans dataBeanT) {
                // Only a status with succeed equal to 1 counts as success; anything else,
                // including a null reply, shows the retry toast.
                if (dataBeanT != null && dataBeanT.getStatus() != null && dataBeanT.getStatus().getSucceed() == 1) {

                    // Replaced wholesale so that the loop index i below matches positions in
                    // list1.
                    list1.clear();;
                    list1.addAll(dataBeanT.getData().getPayment());
                    // Only codes pay_wxpayh5 and pay_alipay get a button; other codes stay in
                    // list1 but are skipped, so ids can have gaps. Example: [cod, pay_alipay]
                    // yields one button with id 101, which maps back to list1.get(1).
                    for(int i=0;i<dataBeanT.getData().getPayment().size();i++){
                        if(dataBeanT.getData().getPayment().get(i).getPay_code().equals("pay_wxpayh5")){
                            RadioButton radioButton = new RadioButton(RechargeActivity.this);
                            // Offsetting by 100 keeps these ids at or above the threshold that
                            // onClick checks.
                            radioButton.setId(i+100);
                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,70);
                            layoutParams.setMargins(10,10,10,10);
                            radioButton.setLayoutParams(layoutParams);
                            // Drops the substring "h5" from the server's name, e.g. "Xh5" becomes
                            // "X".
                            radioButton.setText(dataBeanT.getData().getPayment().get(i).getPay_name().replace("h5",""));
                            radioButton.setTextSize(15);
                            // Hides the standard radio circle; the checked state is shown by the
                            // selector drawable placed on the right.
                            radioButton.setButtonDrawable(android.R.color.transparent);
                            radioButton.setGravity(Gravity.CENTER_VERTICAL);
                            radioButton.setPadding(10,10,10,10);
                            radioButton.setTextColor(getResources().getColorStateList(R.color.black_666));
                            Drawable drawableLeft = getResources().getDrawable(R.drawable.img_weixin_pay);
                            // setCompoundDrawables draws nothing for a drawable without bounds, so
                            // each drawable gets its minimum size first.
                            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                            Drawable drawableRight = getResources().getDrawable(R.drawable.selector_rb_round);
                            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                            radioButton.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                            radioButton.setCompoundDrawablePadding(10);
                            paymentRG.addView(radioButton);
                        }else if(dataBeanT.getData().getPayment().get(i).getPay_code().equals("pay_alipay")){
                            RadioButton radioButton = new RadioButton(RechargeActivity.this);
                            radioButton.setId(i+100);
                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,70);
                            layoutParams.setMargins(10,10,10,10);
                            radioButton.setLayoutParams(layoutParams);
                            radioButton.setText(dataBeanT.getData().getPayment().get(i).getPay_name().replace("h5",""));
                            radioButton.setTextSize(15);
                            radioButton.setButtonDrawable(android.R.color.transparent);
                            radioButton.setGravity(Gravity.CENTER_VERTICAL);
                            radioButton.setPadding(10,10,10,10);
                            radioButton.setTextColor(getResources().getColorStateList(R.color.black_666));
                            Drawable drawableLeft = getResources().getDrawable(R.drawable.img_ali_pay);
                            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                            Drawable drawableRight = getResources().getDrawable(R.drawable.selector_rb_round);
                            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                            radioButton.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                            radioButton.setCompoundDrawablePadding(10);
                            paymentRG.addView(radioButton);
                        }
                    }

                } else {
                    showToast(RechargeActivity.this, "获取支付方式失败，请重试！");
                }
            }
        };
        // ProgressObserver wraps the listener, and the query string selects the server route.
        ApiMethods.getPayment(new ProgressObserver<PaymentBeans>(this, listener), "?url=shop/payment", requestBody);
    }

    /**
     * pay_code and amount are final because the anonymous listener reads them after the request
     * returns.
     */
    private void getUserAccountDeposit(final String amount,int payment_id,final  String pay_code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", amount);
            jsonObject.put("note", "");
            jsonObject.put("payment_id", payment_id);
            // User id and session token come from SpUtils, defaulting to "" when absent.
            jsonObject.put("user_id", SpUtils.get(this, "user_uid", ""));
            jsonObject.put("session_id", SpUtils.get(this, "user_token", ""));
        }catch ( Exception e){

        }

        //建立RequstBody放置json
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<AccountDepositBean> listener = new ObserverOnNextListener<AccountDepositBean>() {
            @Override
            public void onNext(AccountDepositBean dataBeanT) {
                // Starts PayActivity only on success with data present; otherwise nothing is
                // shown.
                if (dataBeanT.getData() != null &&dataBeanT.getStatus() != null&&dataBeanT.getStatus().getSucceed()==1) {
                    Intent intent = new Intent();
                    intent.setClass(RechargeActivity.this, PayActivity.class);
                    intent.putExtra("money", amount);
                    // The "" + prefix turns the ids into strings, so PayActivity receives every
                    // extra as a String.
                    intent.putExtra("account_id", "" + dataBeanT.getData().getPayment().getAccount_id());
                    intent.putExtra("payment_id", "" + dataBeanT.getData().getPayment().getPayment_id());
                    intent.putExtra("order_sn", "" + dataBeanT.getData().getOrder_sn());
                    intent.putExtra("pay_code", pay_code);
                    startActivity(intent);
                }
            }
        };
        ApiMethods.getUserAccountDeposit(new ProgressObserver<AccountDepositBean>(this, listener), "?url=user/account/deposit", requestBody);
    }

    /**
     * Sends account_id, payment_id and the session fields to user/account/pay for a WeChat
     * payment.
     */
    private void getOrderPayWechat(int account_id, int payment_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account_id", account_id);
            jsonObject.put("payment_id", payment_id);
            jsonObject.put("user_id", SpUtils.get(this, "user_uid", ""));
            jsonObject.put("session_id", SpUtils.get(this, "user_token", ""));
        }catch ( Exception e){

        }
        //建立RequstBody放置json
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<WechatPayOrderBean>> listener = new ObserverOnNextListener<DataBeanT<WechatPayOrderBean>>() {
            @Override
            public void onNext(DataBeanT<WechatPayOrderBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null&&1==dataBeanT.getStatus().getSucceed()) {
                    // Type 2 sends the returned pay_online URL to the WeChat H5 page.
                    h5Pay(dataBeanT.getData().getPayment().getPrivate_data().getPay_online(),2);
                } else {
                    showToast(RechargeActivity.this, "操作失败");
                }
            }
        };
        ApiMethods.getOrderPayWechat(new ProgressObserver<DataBeanT<WechatPayOrderBean>>(this, listener), "?url=user/account/pay", requestBody);
    }

    /**
     * Same request as the WeChat variant, but the reply is parsed as AliPayOrderBean.
     */
    private void getOrderPayAli(int account_id, int payment_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account_id", account_id);
            jsonObject.put("payment_id", payment_id);
            jsonObject.put("user_id", SpUtils.get(this, "user_uid", ""));
            jsonObject.put("session_id", SpUtils.get(this, "user_token", ""));
        }catch ( Exception e){

        }
        //建立RequstBody放置json
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<AliPayOrderBean> listener = new ObserverOnNextListener<AliPayOrderBean>() {
            @Override
            public void onNext(AliPayOrderBean dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null&&1==dataBeanT.getStatus().getSucceed()) {
                    if (dataBeanT != null && dataBeanT.getStatus() != null&&1==dataBeanT.getStatus().getSucceed()) {
                        // Type 1 selects the Alipay H5 page.
                        h5Pay(dataBeanT.getData().getPayment().getPay_online(),1);
                    } else {
                        showToast(RechargeActivity.this, "操作失败");
                    }
                } else {
                    showToast(RechargeActivity.this, "操作失败");
                }
            }
        };
        ApiMethods.getOrderPayAli(new ProgressObserver<AliPayOrderBean>(this, listener), "?url=user/account/pay", requestBody);

    }

    /**
     * Type 1 opens H5PayAliActivity and any other value opens H5PayWechatActivity; the URL travels
     * in the extras under "url".
     */
    public void h5Pay(String url,int type) {
        Intent intent = new Intent();
        if(type==1) {
            intent.setClass(RechargeActivity.this, H5PayAliActivity.class);
        }else{
            intent.setClass(RechargeActivity.this, H5PayWechatActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
