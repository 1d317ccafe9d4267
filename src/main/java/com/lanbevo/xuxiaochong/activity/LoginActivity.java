/*
 * Signs the user in by password, by SMS code, or hands off to WeChat authorization. A radio group
 * switches between the password row and the code row, and the login button picks the request type
 * from whichever row is visible. For an SMS code, a valid phone number opens
 * GraphicsVertifyActivity for a captcha; its result comes back in onActivityResult and goes to
 * vertifyisRegister, which asks the server to send the code. A successful sign-in writes the
 * session and profile fields to SpUtils, reports the account to MAN analytics and finishes the
 * activity; a successful registration also finishes it.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.RegisterDataBean;
import com.lanbevo.xuxiaochong.beans.VertifyCodeBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.tool.VertityUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    private RadioGroup mainRadioGroup;
    private RelativeLayout pwdRl, codeRl;
    private TextView forgetPasswordTv, loginTv;//管理登录的控件
    private CheckBox pwdShowCb;//显示密码的按钮的控件
    private EditText phoneET, passwordET;
    /**
     * Captcha text returned by GraphicsVertifyActivity, sent with the SMS code request.
     */
    private String graphics_code;
    /**
     * Request codes: 100 for the captcha screen and 300 for registration are matched in
     * onActivityResult.
     */
    private static int GET_GRAPHICS_CODE = 100;
    private static int FIND_PWD_ACTIVITY = 200;
    private static int REGISTER_ACTIVITY = 300;
    private TextView registerTV;
    private TextView weixinLoginTV;
    private IWXAPI api;
    private TextView codeTV;
    private EditText codeET;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API object is created and registered here and used by the tv_weixin_login
        // click.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initView() {
        super.initView();
        // Must precede the findViewById calls below.
        setContentView(R.layout.activity_login);
        mainRadioGroup = (RadioGroup) findViewById(R.id.mainRadioGroup);
        pwdRl = (RelativeLayout) findViewById(R.id.rl_password);
        codeRl = (RelativeLayout) findViewById(R.id.rl_code);
        forgetPasswordTv = (TextView) findViewById(R.id.tv_forget_password);
        loginTv = (TextView) findViewById(R.id.btn_login);
        pwdShowCb = (CheckBox) findViewById(R.id.iv_ps_show);
        phoneET = (EditText) findViewById(R.id.et_phone);
        passwordET = (EditText) findViewById(R.id.et_password);
        registerTV = (TextView) findViewById(R.id.tv_register);
        weixinLoginTV = (TextView) findViewById(R.id.tv_weixin_login);
        codeTV = (TextView) findViewById(R.id.tv_get_code);
        RelativeLayout backRL = (RelativeLayout) findViewById(R.id.first_top_left);
        codeET = (EditText) findViewById(R.id.et_code);

        // This activity handles both the radio group's mode switch and the show-password checkbox
        // through its two onCheckedChanged overloads.
        mainRadioGroup.setOnCheckedChangeListener(this);
        pwdShowCb.setOnCheckedChangeListener(this);
        registerTV.setVisibility(View.VISIBLE);
        loginTv.setOnClickListener(this);
        registerTV.setOnClickListener(this);
        weixinLoginTV.setOnClickListener(this);
        backRL.setOnClickListener(this);
        codeTV.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
    }

    /**
     * Posts type, password and name to "user/signin". For "smslogin" the password field carries
     * the SMS code typed by the user (see onClick), and name is the phone number. The header map
     * is built fresh on each call.
     */
    private void getLogin(String type, final String name, String password) {
        JSONObject root = new JSONObject();
        try {
            root.put("type", type);
            root.put("password", password);
            root.put("name", name);
        } catch (Exception e) {
        }

        final Map<String, String> map = new HashMap<>();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        //json，utf-8
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));

        ObserverOnNextListener<RegisterDataBean> listener = new ObserverOnNextListener<RegisterDataBean>() {
            @Override
            public void onNext(RegisterDataBean dataBeanT) {
                // Success requires status.succeed == 1; every stored value below comes from the
                // data, session and user objects.
                if (dataBeanT != null && dataBeanT.getStatus() != null && dataBeanT.getStatus().getSucceed() == 1) {
                    // This token is what LocationActivity and other requests read back as
                    // "user_token".
                    SpUtils.put("user_token", dataBeanT.getData().getSession().getSid());
                    // The uid is stored as a string by appending "".
                    SpUtils.put("user_uid", dataBeanT.getData().getSession().getUid() + "");
                    // The phone comes from what the user typed, not from the response.
                    SpUtils.put("phone", name);
                    SpUtils.put("email", dataBeanT.getData().getUser().getEmail());
                    SpUtils.put("sex", dataBeanT.getData().getUser().getSex());
                    SpUtils.put("birthday", dataBeanT.getData().getUser().getBirthday());
                    SpUtils.put("user_name", dataBeanT.getData().getUser().getName());
                    SpUtils.put("isLogin", true);
                    SpUtils.put("avatar_img", dataBeanT.getData().getUser().getAvatar_img());//头像
                    SpUtils.put("rank_name", dataBeanT.getData().getUser().getRank_name());//等级名称
                    SpUtils.put("formated_user_money", dataBeanT.getData().getUser().getFormated_user_money());//余额
                    SpUtils.put("user_money", dataBeanT.getData().getUser().getUser_money());//余额
                    SpUtils.put("user_points", dataBeanT.getData().getUser().getUser_points());//积分
                    SpUtils.put("rank_points", dataBeanT.getData().getUser().getRank_points());//成长值
                    SpUtils.put("user_bonus_count", dataBeanT.getData().getUser().getUser_bonus_count());//优惠券
                    SpUtils.put("await_pay", dataBeanT.getData().getUser().getOrder_num().getAwait_pay());//待付款
                    SpUtils.put("await_ship", dataBeanT.getData().getUser().getOrder_num().getAwait_ship());//待发货
                    SpUtils.put("shipped", dataBeanT.getData().getUser().getOrder_num().getShipped());//待收货
                    SpUtils.put("finished", dataBeanT.getData().getUser().getOrder_num().getFinished());//已完成
                    SpUtils.put("refund_order",dataBeanT.getData().getUser().getOrder_num().getRefund_order());//退款
                    SpUtils.put("people", dataBeanT.getData().getUser().getPeople());
                    SpUtils.put("city", dataBeanT.getData().getUser().getCity());
                    // The WeChat nickname is only written when sns_wechat is present, so a
                    // previous value stays otherwise.
                    if (dataBeanT.getData().getUser().getSns_wechat() != null && !"".equals(dataBeanT.getData().getUser().getSns_wechat()))
                        SpUtils.put("we_chat_name", dataBeanT.getData().getUser().getSns_wechat().getNickname());//微信昵称
                    // Finds the level whose rank_name matches the user's and stores its point
                    // range and discount, stopping at the first match. For example, with levels
                    // [A, B, C] and a user rank of B, index 1 is stored. With no match, these keys
                    // are not written this time.
                    if (dataBeanT.getData().getUser().getLevels() != null) {
                        for (int i = 0; i < dataBeanT.getData().getUser().getLevels().size(); i++) {
                            if (dataBeanT.getData().getUser().getRank_name().equals(dataBeanT.getData().getUser().getLevels().get(i).getRank_name())){
                                SpUtils.put("user_rank_min", dataBeanT.getData().getUser().getLevels().get(i).getMin_points());//成长值
                                SpUtils.put("user_rank_max", dataBeanT.getData().getUser().getLevels().get(i).getMax_points());//成长值
                                SpUtils.put("discount", dataBeanT.getData().getUser().getLevels().get(i).getDiscount());

                                break;
                            }
                        }
                    }
                    // Links the analytics session to this account by user name and uid.
                    MANService manService = MANServiceProvider.getService();
                    manService.getMANAnalytics().updateUserAccount(dataBeanT.getData().getUser().getName(),
                            dataBeanT.getData().getSession().getUid() + "");
                    // Closes the login screen once all values are stored.
                    finish();
                } else {
                    showToast(LoginActivity.this, dataBeanT.getStatus().getError_desc());
                }
            }
        };
        // The progress observer passes the parsed RegisterDataBean to the listener above.
        ApiMethods.getLogin(new ProgressObserver<RegisterDataBean>(this, listener), map, "?url=user/signin", requestBody);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only a valid mobile number opens the captcha screen; otherwise the tap does nothing.
            case R.id.tv_get_code:
                if (phoneET != null && phoneET.getText() != null && VertityUtils.isMobileNO(phoneET.getText().toString())) {
                    Intent intent = new Intent(this, GraphicsVertifyActivity.class);
                    startActivityForResult(intent, GET_GRAPHICS_CODE);
                }
                break;
            case R.id.tv_forget_password:
                Intent intent = new Intent(this, ResetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // The mode is taken from which input row is visible, set by the radio group. Only
                // the phone number is format-checked; the code or password is sent as typed.
                if (codeRl.getVisibility() == View.VISIBLE) {
                    if (phoneET != null && phoneET.getText() != null && VertityUtils.isMobileNO(phoneET.getText().toString()) &&
                            codeET != null && codeET.getText() != null) {
                        getLogin("smslogin", phoneET.getText().toString(), codeET.getText().toString());
                    }
                } else {
                    if (phoneET != null && phoneET.getText() != null && VertityUtils.isMobileNO(phoneET.getText().toString()) &&
                            passwordET != null && passwordET.getText() != null) {
                        getLogin("password", phoneET.getText().toString(), passwordET.getText().toString());
                    }
                }
                break;
            // Sends a SendAuth request with scope "snsapi_userinfo" and then finishes this
            // activity right away; this class does not handle the authorization response.
            case R.id.tv_weixin_login:
                api.registerApp("YOUR_WECHAT_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                finish();
                break;
            case R.id.first_top_left:
                finish();
                break;
            // Opened for a result so that a RESULT_OK from registration also closes this screen.
            case R.id.tv_register:
                Intent intent1 = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent1, REGISTER_ACTIVITY);
                break;
        }
    }

    /**
     * Posts type, value (the phone) and captcha_code to "user/userbind", adding "sendcode" when
     * isLogin is true. The "code sent" toast appears only when succeed is 1 and data.registered is
     * 1. Any other successful status shows the server's error_desc, and a failed status shows a
     * generic failure toast.
     */
    private void vertifyisRegister(String type, String name, String captcha_code, final boolean isLogin) {
        JSONObject root = new JSONObject();
        try {
            root.put("type", type);
            root.put("value", name);
            root.put("captcha_code", captcha_code);
            if (isLogin)
                root.put("sendcode", "sendcode");
        } catch (Exception e) {
        }

        final Map<String, String> map = new HashMap<>();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        //json，utf-8
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        ObserverOnNextListener<VertifyCodeBean> listener = new ObserverOnNextListener<VertifyCodeBean>() {
            @Override
            public void onNext(VertifyCodeBean dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && dataBeanT.getStatus().getSucceed() == 1) {
                    if (dataBeanT.getData() != null && (dataBeanT.getData().getRegistered() == 1)) {
                        showToast(LoginActivity.this, "验证码已经发送到您的手机上了");
                    } else {
                        showToast(LoginActivity.this, dataBeanT.getStatus().getError_desc());
                    }
                } else {
                    showToast(LoginActivity.this, "获取验证码失败");
                }
            }
        };
        ApiMethods.vertifyisRegister(new ProgressObserver<VertifyCodeBean>(this, listener), map, "?url=user/userbind", requestBody);
    }

    /**
     * Posts type "mobile" and the value to "validate/get1" without the header map. It only reacts
     * when succeed is 0, showing the server's error_desc.
     */
    private void getVerifyCode(String value) {
        JSONObject root = new JSONObject();
        try {
            root.put("type", "mobile");
            root.put("value", value);
        } catch (Exception e) {
        }

        //json，utf-8
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        ObserverOnNextListener<VertifyCodeBean> listener = new ObserverOnNextListener<VertifyCodeBean>() {
            @Override
            public void onNext(VertifyCodeBean dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && dataBeanT.getStatus().getSucceed() == 0) {
                    showToast(LoginActivity.this, dataBeanT.getStatus().getError_desc());
                }
            }
        };
        ApiMethods.getVerifyCode(new ProgressObserver<VertifyCodeBean>(this, listener), "?url=validate/get1", requestBody);
    }

    /**
     * In code mode the forgot-password link is hidden along with the password row, and it returns
     * with password mode.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_code:
                pwdRl.setVisibility(View.GONE);
                forgetPasswordTv.setVisibility(View.GONE);
                codeRl.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_pwd:
                codeRl.setVisibility(View.GONE);
                pwdRl.setVisibility(View.VISIBLE);
                forgetPasswordTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Checked shows the password as plain text; unchecked masks it again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.iv_ps_show) {
            if (isChecked) {
                passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Only RESULT_OK results are acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Uses the phone text as it is when the captcha returns, so an edit made meanwhile is
            // what gets sent.
            if (requestCode == GET_GRAPHICS_CODE && data != null) {
                graphics_code = data.getStringExtra("graphics_code");
                vertifyisRegister("mobile", phoneET.getText().toString(), graphics_code, true);
            }
            if (requestCode == REGISTER_ACTIVITY) {
                finish();
            }
        }
    }
}
