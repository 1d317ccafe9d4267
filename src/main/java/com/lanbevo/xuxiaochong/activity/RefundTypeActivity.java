/*
 * Lets the user pick refund-only or return-and-refund for an order, then opens RefundActivity with
 * refund_type "refund" or "return" and the order id. When that child reports isRefundSuccess as
 * true, this screen finishes as well. Its finish always sends its own isRefundSuccess flag back
 * with RESULT_OK, so a success travels up to the screen that opened this one.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.OrderGoodsBean;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.ArrayList;

public class RefundTypeActivity extends BaseActivity {
    private CommonTitle commonTitle;
    private LinearLayout refundLL, returnLL;
    private String orderId, orderType, refund_money;
    private ArrayList<OrderGoodsBean> goodsList;
    /**
     * Stays false until a child result says the refund succeeded; finish sends it back on every
     * exit.
     */
    private boolean isRefundSuccess=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("order_id");
        orderType = getIntent().getStringExtra("order_type");
        refund_money = getIntent().getStringExtra("money");

    }


    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_refund_type);
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
        refundLL = (LinearLayout) findViewById(R.id.ll_refund);
        returnLL = (LinearLayout) findViewById(R.id.ll_return);
        commonTitle.setActivity(this);
        refundLL.setOnClickListener(this);
        returnLL.setOnClickListener(this);
        // Orders whose type is "await_ship" only offer refund-only; the return option is hidden.
        if ("await_ship".equals(getIntent().getStringExtra("order_type"))) {
            returnLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Built before the switch, but it is only started for the two option rows; other clicks
        // just reach the base handler.
        Intent intent = new Intent();
        intent.setClass(RefundTypeActivity.this, RefundActivity.class);
        switch (v.getId()) {
            case R.id.ll_refund:
                intent.putExtra("refund_type", "refund");
                intent.putExtra("order_id", orderId);
                startActivityForResult(intent, 2004);
                break;
            case R.id.ll_return:
                intent.putExtra("refund_type", "return");
                intent.putExtra("order_id", orderId);
                startActivityForResult(intent, 2004);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2004:
                // With no result intent there is no flag, so the screen stays open and
                // isRefundSuccess is unchanged.
                if(data==null)
                    return;
                try {
                    // If the intent has no extras, the NullPointerException is caught and the flag
                    // keeps its old value.
                    isRefundSuccess=data.getExtras().getBoolean("isRefundSuccess");
                    if (data.getExtras().getBoolean("isRefundSuccess")) {
                        finish();
                    }
                }catch (Exception e){

                }
                break;

        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRefundSuccess", isRefundSuccess);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
