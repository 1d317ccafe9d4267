/*
 * Lets a logged-in user change the account password with an SMS code. The stored phone number is
 * shown, one button asks the server to text a code, and another submits that code with the new
 * password. Each request is a JSON body posted through ApiMethods with the same header map, which
 * onCreate fills from stored device data and constants. Each response arrives in an
 * ObserverOnNextListener that shows a toast. A successful change clears the stored user info and
 * finishes with an OK result.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.AddAddressResultBean;
import com.lanbevo.xuxiaochong.beans.AddressBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 功能模块：忘记密码
 */
public class ModifyPasswordActivity extends BaseActivity{

    private CommonTitle title;
    private EditText codeET,passwordET,confirmPasswordET;
    private TextView phoneET,getCodeTV,confirmTV;
    /**
     * Request headers shared by every call in this activity; filled in onCreate and passed
     * unchanged to each ApiMethods call.
     */
    final Map<String, String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        map.clear();
        // device-udid comes from the stored "szImei" value, with "" passed as the default to
        // SpUtils.get; the other three headers are fixed constants.
        map.put("device-udid", (String) SpUtils.get(this,"szImei",""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_modify_password);
        title= (CommonTitle) findViewById(R.id.ct_tilte);
        phoneET= (TextView) findViewById(R.id.et_phone);
        codeET= (EditText) findViewById(R.id.et_code);
        passwordET= (EditText) findViewById(R.id.et_password);
        confirmPasswordET= (EditText) findViewById(R.id.et_comfirm_password);
        getCodeTV= (TextView) findViewById(R.id.tv_get_code);
        confirmTV= (TextView) findViewById(R.id.btn_confirm);
        // Shows the phone saved under "phone"; this displayed text is what getVerifyCode later
        // sends as the mobile number.
        phoneET.setText(""+(String) SpUtils.get(this,"phone",""));
        // Both clickable views route to onClick below, with this activity as the listener.
        getCodeTV.setOnClickListener(this);
        confirmTV.setOnClickListener(this);
        title.setActivity(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_get_code:
                getVerifyCode(phoneET.getText().toString());
                break;
            case R.id.btn_confirm:
                // Checks run in order and stop at the first failure. For example, new password
                // "abc123" with confirmation "abc124" shows the mismatch toast and sends nothing;
                // only when the two match is the code field checked for emptiness.
                if(!passwordET.getText().toString().equals(confirmPasswordET.getText().toString())){
                    showToast(this,"两次输入的密码不一致！");
                    break;
                }
                if("".equals(codeET.getText().toString())){
                    showToast(this,"请先输入验证码！");
                    break;
                }
                // Reached only when both checks pass.
                vertifyForgetCode();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(String value){
        JSONObject jsonObj = new JSONObject();
        try {
            // The type value names the purpose of the SMS for the captcha endpoint; the session
            // token is read from "user_token".
            jsonObj.put("type","user_modify_password");
            jsonObj.put("mobile", value);
            jsonObj.put("token", SpUtils.get(this,"user_token","").toString());
        } catch (Exception e) {
        }

        // JSONObject.toString escapes "/" as "\/"; the replace turns these back, so a value like
        // "a/b" goes out as "a/b" rather than "a\/b".
        RequestBody requestbody = RequestBody.create(MediaType.parse("application/json"),jsonObj.toString().replace("\\/","/"));
        ObserverOnNextListener<DataBeanT<AddAddressResultBean>> observerOnNextListener=new ObserverOnNextListener<DataBeanT<AddAddressResultBean>>() {
            @Override
            public void onNext(DataBeanT<AddAddressResultBean> dataBeanT) {
                // A null response or missing status shows nothing; succeed == 1 means the SMS was
                // sent, and any other value shows the server's error_desc.
                if(dataBeanT!=null&&dataBeanT.getStatus()!=null){
                    if(dataBeanT.getStatus().getSucceed()==1){
                        showToast(ModifyPasswordActivity.this,"短信已发送到手机，请注意查收");
                    }else{
                        showToast(ModifyPasswordActivity.this,dataBeanT.getStatus().getError_desc());
                    }
                }
            }
        };
        // Posts to the "shop/captcha/sms" route with the shared headers; the listener above runs
        // when the response arrives.
        ApiMethods.getAddAddressList(new ProgressObserver<>(this,observerOnNextListener),map,"?url=shop/captcha/sms",requestbody);
    }

    /**
     * 验证验证码
     */
    private void vertifyForgetCode(){
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type","use_sms");
            jsonObj.put("token", SpUtils.get(this,"user_token","").toString());
            // The typed SMS code is sent under the "password" key and the new password under
            // "new_password".
            jsonObj.put("password", codeET.getText().toString());
            jsonObj.put("new_password",passwordET.getText().toString() );
        } catch (Exception e) {
        }

        RequestBody requestbody = RequestBody.create(MediaType.parse("application/json"),jsonObj.toString().replace("\\/","/"));
        ObserverOnNextListener<DataListBeanT<AddressBean>> observerOnNextListener=new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if(dataBeanT!=null&&dataBeanT.getStatus()!=null){
                    if(dataBeanT.getStatus().getSucceed()==1){
                        showToast(ModifyPasswordActivity.this,"修改密码成功");
                        // Stored user info is cleared first, then RESULT_OK (-1) with an empty
                        // intent is returned to the caller before this screen closes.
                        SpUtils.clearUserInfo();
                        Intent data = new Intent();
                        setResult(-1, data);
                        finish();
                    }else{
                        showToast(ModifyPasswordActivity.this,dataBeanT.getStatus().getError_desc());
                    }
                }else{
                    // Unlike getVerifyCode, a null response or status is reported to the user as a
                    // failure.
                    showToast(ModifyPasswordActivity.this,"验证失败");

                }
            }
        };
        ApiMethods.getAddressList(new ProgressObserver<>(this,observerOnNextListener),map,"?url=user/password",requestbody);
    }
    /**
     * 重置密码
     */
    private void restPassword(){
        JSONObject jsonObj = new JSONObject();
        try {
            // Resets by phone: type "mobile", the displayed number as value and the new password,
            // posted to "user/reset_password".
            jsonObj.put("type","mobile");
            jsonObj.put("value", phoneET.getText());
            jsonObj.put("password",passwordET.getText().toString() );

        } catch (Exception e) {
        }

        RequestBody requestbody = RequestBody.create(MediaType.parse("application/json"),jsonObj.toString().replace("\\/","/"));
        ObserverOnNextListener<DataListBeanT<AddressBean>> observerOnNextListener=new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if(dataBeanT!=null&&dataBeanT.getStatus()!=null){
                    // Success only shows a toast; unlike vertifyForgetCode, it neither clears user
                    // info nor closes the screen.
                    if(dataBeanT.getStatus().getSucceed()==1){
                        showToast(ModifyPasswordActivity.this,"密码重置成功");
                    }else{
                        showToast(ModifyPasswordActivity.this,dataBeanT.getStatus().getError_desc());
                    }
                }else{
                    showToast(ModifyPasswordActivity.this,"密码重置失败");

                }
            }
        };
        ApiMethods.getAddressList(new ProgressObserver<>(this,observerOnNextListener),map,"?url=user/reset_password",requestbody);
    }
}
