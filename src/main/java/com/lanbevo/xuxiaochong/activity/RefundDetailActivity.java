/*
 * Shows one refund request: it reads the refund serial and order id from the launching intent,
 * posts the stored user token and that serial to the refund detail endpoint, and fills the status,
 * amounts, reason, goods and image grid from the reply. The reply also sets what the first action
 * button does. For a refused refund it reopens the refund form with the same order and refund
 * type. For a refunded one it is hidden, and otherwise it cancels the request and finishes with a
 * result flag. The click handlers read goodsList, refundLogs, refund_type and phoneNUM, which only
 * the detail reply fills, so taps before it arrives see the empty defaults.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.ImageAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.CouponsBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.RefundDetailBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;
import com.lanbevo.xuxiaochong.view.dialog.PositionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RefundDetailActivity extends BaseActivity {
    // 请求字段集合
    final Map<String, String> map = new HashMap<>();

    private CommonTitle commonTitle;
    private TextView reasonTV, desTV, stateTV, contentTV, timeTV, moneyTV, allMoneyTV, showmoreTV;
    private TextView tv_1, tv_2;
    private LinearLayout goodsLL, imageLL;
    private String refund_sn;
    private RecyclerView rv_comment;
    /**
     * Kept as the same instance and cleared then refilled on each detail reply, then handed to the
     * goods list screen as a Serializable extra.
     */
    private ArrayList<RefundDetailBean.GoodsListBean> goodsList = new ArrayList<>();
    /**
     * Holds every log entry from the last detail reply, newest first as the status line assumes;
     * passed whole to RefundLogActivity.
     */
    private ArrayList<RefundDetailBean.RefundLogsBean> refundLogs = new ArrayList<>();
    /**
     * Stays empty until a detail reply arrives, and is then sent back to RefundActivity when the
     * user applies again.
     */
    private String refund_type = "";
    private String orderId = "";
    /**
     * Set only when the reply carries a non-empty service phone, which is also the only case where
     * the contact button is visible.
     */
    private String phoneNUM = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            refund_sn=getIntent().getStringExtra("refund_sn");
            orderId = getIntent().getStringExtra("orderId");
        } catch (Exception e) {
        }
        // Header fields shared by the detail and cancel requests, filled before super.onCreate: the
        // detail request initView sends reads them on another thread. The device id falls back to an
        // empty string when it was never stored.
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        super.onCreate(savedInstanceState);
    }

    /**
     * Display width in pixels, measured in initView and passed to ImageAdapter so it can size the
     * return images.
     */
    private int screenWidth = 0;

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_refund_detail);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);

        reasonTV = (TextView) findViewById(R.id.tv_reason);
        desTV = (TextView) findViewById(R.id.et_des);
        stateTV = (TextView) findViewById(R.id.tv_state);
        contentTV = (TextView) findViewById(R.id.tv_content);
        timeTV = (TextView) findViewById(R.id.tv_time);
        moneyTV = (TextView) findViewById(R.id.tv_money);
        allMoneyTV = (TextView) findViewById(R.id.tv_all_money);
        showmoreTV = (TextView) findViewById(R.id.tv_show_more);

        goodsLL = (LinearLayout) findViewById(R.id.ll_refund_goods);
        imageLL = (LinearLayout) findViewById(R.id.ll_image);
        rv_comment=(RecyclerView) findViewById(R.id.rv_comment);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        // Return images are laid out three per row.
        rv_comment.setLayoutManager(new GridLayoutManager(RefundDetailActivity.this,3));
        commonTitle.setActivity(this);
        goodsLL.setOnClickListener(this);
        showmoreTV.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        // Sent only after every view is bound, because the reply handler writes straight into
        // these views.
        getRefundDetail(refund_sn);
    }

    private PositionDialog dialog;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_2:
                setDialog("联系商家", phoneNUM);
                break;
            case R.id.tv_1:
                // The branch depends on the exact label strings that the detail handler sets, so
                // changing a label there means changing it here too.
                if ("再次申请".equals(tv_1.getText().toString())) {
                    Intent intent = new Intent();
                    intent.setClass(RefundDetailActivity.this, RefundActivity.class);
                    intent.putExtra("order_id", "" + orderId);
                    intent.putExtra("refund_type", refund_type);
                    // The new form gets the order id and the refund type from the last reply; its
                    // result comes back under request code 2003.
                    startActivityForResult(intent, 2003);
                } else if ("撤销申请".equals(tv_1.getText().toString())) {
                    getCancelRefund(refund_sn);
                }
                break;
            case R.id.ll_refund_goods:
                // Opens the goods screen only when the reply listed at least one item; before
                // that, or with none, the tap does nothing.
                if (goodsList != null && goodsList.size() > 0) {
                    Intent goodintent = new Intent();
                    goodintent.putExtra("good_list", goodsList);
                    goodintent.putExtra("type", "detail");
                    goodintent.setClass(RefundDetailActivity.this, GoodsListActivity.class);
                    startActivity(goodintent);
                }
                break;
            case R.id.tv_show_more:
                Intent goodintent = new Intent();
                goodintent.putExtra("refund_log", refundLogs);
                goodintent.setClass(RefundDetailActivity.this, RefundLogActivity.class);
                startActivity(goodintent);
                break;
        }
    }

    /**
     * One PositionDialog is created lazily and reused, and its title, message and listener are
     * overwritten on each call.
     */
    private void setDialog(String title, final String message) {
        if (dialog == null) {
            dialog = new PositionDialog(RefundDetailActivity.this);
        }
        dialog.setTitle(title);
        dialog.getTv_Message().setText(message);
        dialog.getTv_Message().setVisibility(View.VISIBLE);
        dialog.setTweButtonText("取消", "呼叫");
        dialog.setTweDislogListener(new PositionDialog.OnDialogTweListener() {
            @Override
            public void OnLeftBuListener() {
                dialog.dismiss();
            }

            @Override
            public void OnRightBuListener() {
                // The right button dials the shown number straight away; if starting the call
                // throws, the error is printed and the dialog still closes.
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

    //查询退款详情
    private void getRefundDetail(String refund_sn) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(RefundDetailActivity.this, "user_token", ""));
            // JSONObject.put with a null value removes the key, so a missing refund_sn extra sends
            // a body without it.
            root.put("refund_sn", refund_sn);
        } catch (Exception e) {
        }
        // org.json escapes forward slashes, writing a/b as a\/b; the replace turns them back into
        // a/b before the body is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<RefundDetailBean>> mListener = new ObserverOnNextListener<DataBeanT<RefundDetailBean>>() {
            @Override
            public void onNext(DataBeanT<RefundDetailBean> dataBeanT) {
                // Success needs a status object whose succeed equals 1; a missing status or any
                // other value shows the retry toast and changes nothing.
                if (dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    if (dataBeanT.getData().getRefund_logs() != null && dataBeanT.getData().getRefund_logs().size() > 0) {
                        // The first log entry is treated as the current state and fills the
                        // status, text and time lines.
                        stateTV.setText(dataBeanT.getData().getRefund_logs().get(0).getLabel_status());
                        contentTV.setText(dataBeanT.getData().getRefund_logs().get(0).getLog_description());
                        timeTV.setText(dataBeanT.getData().getRefund_logs().get(0).getFormatted_action_time());
                    }
                    moneyTV.setText(dataBeanT.getData().getRefund_goods_amount());
                    allMoneyTV.setText(dataBeanT.getData().getRefund_total_amount());
                    reasonTV.setText(dataBeanT.getData().getReason());
                    desTV.setText(dataBeanT.getData().getRefund_desc());
                    goodsList.clear();
                    goodsList.addAll(dataBeanT.getData().getGoods_list());
                    refundLogs.clear();
                    if (dataBeanT.getData().getRefund_logs() != null) {
                        refundLogs.addAll(dataBeanT.getData().getRefund_logs());
                    }
                    // "refused" offers a new application, "refunded" hides the button, and any
                    // other status, including null, offers cancellation.
                    if ("refused".equals(dataBeanT.getData().getRefund_status())) {
                        tv_1.setText("再次申请");
                    } else if ("refunded".equals(dataBeanT.getData().getRefund_status())) {
                        tv_1.setVisibility(View.GONE);
                    } else {
                        tv_1.setText("撤销申请");
                    }
                    if (dataBeanT.getData().getStore_service_phone() != null && !"".equals(dataBeanT.getData().getStore_service_phone())) {
                        phoneNUM = dataBeanT.getData().getStore_service_phone();
                        tv_2.setVisibility(View.VISIBLE);
                    } else {
                        tv_2.setVisibility(View.GONE);
                    }
                    refund_type=dataBeanT.getData().getRefund_type();
                    // With no images the block is made INVISIBLE rather than GONE, so it still
                    // takes up its space in the layout.
                    if(dataBeanT.getData().getReturn_images()!=null&&dataBeanT.getData().getReturn_images().size()>0){
                        imageLL.setVisibility(View.VISIBLE);
                        rv_comment.setAdapter(new ImageAdapter(RefundDetailActivity.this, dataBeanT.getData().getReturn_images(),screenWidth));
                    }else{
                        imageLL.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showToast(RefundDetailActivity.this, "查询失败，请重试");
                }
            }
        };
        // ProgressObserver wraps the listener; the shared header map and the refund/detail route
        // go with the JSON body.
        ApiMethods.getRefundDetail(new ProgressObserver<DataBeanT<RefundDetailBean>>(RefundDetailActivity.this, mListener), map, "?url=refund/detail", requestBody);
    }

    //撤销退款申请
    private void getCancelRefund(String refund_sn) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(RefundDetailActivity.this, "user_token", ""));
            root.put("refund_sn", refund_sn);
        } catch (Exception e) {
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        // Only the status of this reply is read, so the list payload it is parsed into is never
        // used.
        ObserverOnNextListener<DataListBeanT<CouponsBean>> mListener = new ObserverOnNextListener<DataListBeanT<CouponsBean>>() {
            @Override
            public void onNext(DataListBeanT<CouponsBean> dataBeanT) {
                if (dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    showToast(RefundDetailActivity.this, "取消退款申请成功");
                    Intent intent = new Intent();
                    // The caller gets RESULT_OK with isRefundCancelSuccess true, and this screen
                    // closes at once; on failure it stays open after the toast.
                    intent.putExtra("isRefundCancelSuccess", true);
                    RefundDetailActivity.this.setResult(RESULT_OK, intent);
                    RefundDetailActivity.this.finish();
                } else {
                    showToast(RefundDetailActivity.this, "操作失败，请重试");
                }
            }
        };
        ApiMethods.getCouponsList(new ProgressObserver<DataListBeanT<CouponsBean>>(RefundDetailActivity.this, mListener), map, "?url=refund/cancel", requestBody);
    }

}
