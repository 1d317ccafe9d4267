/*
 * Resets a forgotten password through three chained requests. The get-code button posts the phone
 * number to user/forget_password to send an SMS code. The confirm button, once the phone passes
 * VertityUtils.isMobile, both passwords match and a code is entered, posts phone and code to
 * validate/forget_password. Only on success does restPassword post phone and new password to
 * user/reset_password and close the screen. The header map built in onCreate from the stored
 * device id and Constants goes out only with that last call.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.AddressBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.ForgetPwdSendCodeBean;
import com.lanbevo.xuxiaochong.beans.ForgetpwdVertifyCodeBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.tool.VertityUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 忘记密码页面
 */

public class ResetPasswordActivity extends BaseActivity {

    private EditText phoneET;

    private EditText passwordET;

    private EditText codeET;

    private EditText confirmPasswordET;

    private TextView confirmTV;

    private TextView getCodeTV;

    private CommonTitle title;


    /**
     * Holds the request headers for the reset call, filled once in onCreate.
     */
    final Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the map first means it ends up holding exactly these four entries.
        map.clear();
        // The device id comes from the SpUtils key szImei and falls back to an empty string when
        // nothing is stored.
        map.put("device-udid", (String) SpUtils.get(ResetPasswordActivity.this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_reset_password);
        // Views are bound before the listeners, and title.setActivity hands this activity to the
        // title view.
        title = (CommonTitle) findViewById(R.id.ct_tilte);
        phoneET = (EditText) findViewById(R.id.et_phone);
        codeET = (EditText) findViewById(R.id.et_code);
        passwordET = (EditText) findViewById(R.id.et_password);
        confirmPasswordET = (EditText) findViewById(R.id.et_comfirm_password);
        getCodeTV = (TextView) findViewById(R.id.tv_get_code);
        confirmTV = (TextView) findViewById(R.id.btn_confirm);

        getCodeTV.setOnClickListener(this);
        confirmTV.setOnClickListener(this);
        title.setActivity(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.tv_get_code:
                // A code is requested only after the phone number passes VertityUtils.isMobile.
                if (VertityUtils.isMobile(phoneET.getText().toString())) {
                    getVerifyCode(phoneET.getText().toString());
                }else {
                    showToast(ResetPasswordActivity.this,"请输入正确的手机号");
                }
                break;
            case R.id.btn_confirm:
                // The checks run in order and stop at the first failure: phone format, then equal
                // passwords, then a non-empty code. Two empty password fields count as equal and
                // pass the second check.
                if (!VertityUtils.isMobile(phoneET.getText().toString())) {
                    showToast(ResetPasswordActivity.this,"请输入正确的手机号！");
                }else if(!passwordET.getText().toString().equals(confirmPasswordET.getText().toString())){
                    showToast(ResetPasswordActivity.this,"两次输入的密码不一致！");
                }else if("".equals(codeET.getText().toString())) {
                    showToast(ResetPasswordActivity.this,"请先输入验证码！");
                }else {
                    vertifyForgetCode();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sends the SMS code request and toasts either the sent notice or the server's error_desc. A
     * null reply or a missing status shows nothing.
     */
    private void getVerifyCode(String phone) {

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("type", "mobile");
            jsonParam.put("value", phone);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),jsonParam.toString().replace("\\/", "/"));
        ObserverOnNextListener<ForgetPwdSendCodeBean> observerOnNextListener = new ObserverOnNextListener<ForgetPwdSendCodeBean>() {
            @Override
            public void onNext(ForgetPwdSendCodeBean dataBeanT) {
                if(dataBeanT != null){
                    if(dataBeanT.getStatus()!=null){
                        if(dataBeanT.getStatus().getSucceed()==1){//succeed=1 表示获取数据成功
                            showToast(ResetPasswordActivity.this,"短信已发送到手机，请注意查收");
                        }else{//succeed==0 表示获取数据失败，error_desc为失败原因
                            showToast(ResetPasswordActivity.this,dataBeanT.getStatus().getError_desc());
                        }
                    }
                }
            }
        };
        //利用构造函数来处理response 并开启链接
        ApiMethods.getForgetpwdSendCode(new ProgressObserver<>(ResetPasswordActivity.this, observerOnNextListener),
                "?url=user/forget_password", requestBody);
    }

    /**
     * Reads phone and code straight from the fields at call time, so edits made after tapping
     * confirm but before this runs are included.
     */
    private void vertifyForgetCode() {

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("type", "mobile");
            jsonParam.put("value", phoneET.getText().toString());
            jsonParam.put("code", codeET.getText().toString());
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),jsonParam.toString().replace("\\/", "/"));
        ObserverOnNextListener<ForgetpwdVertifyCodeBean> observerOnNextListener = new ObserverOnNextListener<ForgetpwdVertifyCodeBean>() {
            @Override
            public void onNext(ForgetpwdVertifyCodeBean dataBeanT) {
                if(dataBeanT != null){
                    if(dataBeanT.getStatus()!=null){
                        if(dataBeanT.getStatus().getSucceed()==1){//succeed=1 表示获取数据成功
                            // The reset request is sent only after the code has been verified,
                            // which makes the three calls strictly sequential.
                            restPassword();
                        }else{//succeed==0 表示获取数据失败，error_desc为失败原因
                            showToast(ResetPasswordActivity.this,dataBeanT.getStatus().getError_desc());
                        }
                    }else {
                        showToast(ResetPasswordActivity.this,"验证失败");
                    }
                }else {
                    showToast(ResetPasswordActivity.this,"验证失败");
                }
            }
        };
        //利用构造函数来处理response 并开启链接
        ApiMethods.getForgetpwdVerifyCode(new ProgressObserver<>(ResetPasswordActivity.this, observerOnNextListener),
                "?url=validate/forget_password", requestBody);
    }

    /**
     * Posts phone and new password together with the header map. Only a succeed=1 reply toasts
     * success and closes the screen.
     */
    private void restPassword() {

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("type", "mobile");
            jsonParam.put("value", phoneET.getText());
            jsonParam.put("password", passwordET.getText().toString());
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),jsonParam.toString().replace("\\/", "/"));
        // The reply is parsed as DataListBeanT<AddressBean>, but only its status is read.
        ObserverOnNextListener<DataListBeanT<AddressBean>> observerOnNextListener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if(dataBeanT != null){
                    if(dataBeanT.getStatus()!=null){
                        if(dataBeanT.getStatus().getSucceed()==1){//succeed=1 表示获取数据成功
                            showToast(ResetPasswordActivity.this,"密码重置成功");
                            // No setResult is called first, so a caller waiting for a result
                            // receives RESULT_CANCELED.
                            finish();
                        }else{//succeed==0 表示获取数据失败，error_desc为失败原因
                            showToast(ResetPasswordActivity.this,dataBeanT.getStatus().getError_desc());
                        }
                    }else {
                        // A missing status and a null reply both show this same failure message.
                        showToast(ResetPasswordActivity.this,"密码重置失败");
                    }
                }else {
                    showToast(ResetPasswordActivity.this,"密码重置失败");
                }
            }
        };
        //利用构造函数来处理response 并开启链接
        ApiMethods.getAddressList(new ProgressObserver<>(ResetPasswordActivity.this, observerOnNextListener),
                map, "?url=user/reset_password", requestBody);
    }

}
