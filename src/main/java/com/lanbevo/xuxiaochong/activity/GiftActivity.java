/*
 * Shows a gift screen whose single button claims a coupon for the logged-in user. The tap posts
 * the stored user token as JSON to receive/coupon2 through ApiMethods.getFlowCooldian. Every
 * reply, whether success or failure, shows a toast and closes the screen.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataBooleanBean;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class GiftActivity extends BaseActivity {

    private CommonTitle title;
    private TextView tv_logout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_gift);
        title = (CommonTitle) findViewById(R.id.layout_title);
        tv_logout = (TextView) findViewById(R.id.tv_logout);

        title.setActivity(this);
        tv_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping tv_logout starts the coupon claim.
            case R.id.tv_logout:
                getCoupon();
                break;

        }

    }

    private void getCoupon() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A token that was never stored is sent as an empty string.
            jsonObject.put("token", SpUtils.get(this, "user_token", ""));
        } catch (Exception e) {

        }
        // The replace undoes org.json's escaping of forward slashes, so a\/b is sent as a/b.
        RequestBody body = RequestBody.create(MediaType.parse("application/json")
                , jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBooleanBean> observerOnNextListener = new ObserverOnNextListener<DataBooleanBean>() {
            @Override
            public void onNext(DataBooleanBean dataBeanT) {
                // succeed 1 shows the success toast, succeed 0 shows the server's error_desc, and
                // a null bean or status or any other succeed value shows the generic failure
                // toast; all three branches finish the activity.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    showToast(GiftActivity.this, "领取成功");
                    finish();
                } else if (dataBeanT != null && dataBeanT.getStatus() != null && dataBeanT.getStatus().getSucceed() == 0) {
                    showToast(GiftActivity.this, dataBeanT.getStatus().getError_desc());
                    finish();
                } else {
                    showToast(GiftActivity.this, "领取失败");
                    finish();
                }

            }
        };
        ApiMethods.getFlowCooldian(new ProgressObserver(this, observerOnNextListener), "?url=receive/coupon2", body);

    }
}
