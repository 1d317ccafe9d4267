/*
 * Creates a new account in two chained network steps. The register button first posts the phone
 * number and SMS code to validate/bind1. Only when that reply succeeds and reports registered as 0
 * does it post name, password and invite code to user/signup. A separate button asks validate/get1
 * to send the SMS code. On signup success the session and profile fields go into SpUtils under
 * fixed keys, the user name is reported to the MAN analytics service, and the screen finishes with
 * RESULT_OK. Every request wraps its onNext handler in a ProgressObserver, and the views bound in
 * initView must exist before any click or checkbox event arrives.
 */
package com.lanbevo.xuxiaochong.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.RegisterDataBean;
import com.lanbevo.xuxiaochong.beans.VertifyCodeBean;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CheckBox pwdShowCb;

    private EditText phoneET;

    private EditText passwordET;

    private EditText codeET;

    private EditText inviteCodeET;

    private TextView registerTV;

    private TextView getCodeTV;

    private TextView tv_tips;

    private RelativeLayout rlBack;

    final Map<String, String> map = new HashMap<>();

    private TextView tips;

    @Override
    protected void initView() {
        // The base setup runs first. Then the layout is inflated and the views are bound, so every
        // findViewById below depends on setContentView having run just before it.
        super.initView();
        setContentView(R.layout.activity_register);
        // tips and tv_tips are both looked up from R.id.tv_tips and so refer to the same view;
        // only tv_tips gets a click listener.
        tips = (TextView)findViewById(R.id.tv_tips);
        pwdShowCb = (CheckBox) findViewById(R.id.iv_ps_show);
        phoneET = (EditText) findViewById(R.id.et_phone);
        passwordET = (EditText) findViewById(R.id.et_password);
        codeET = (EditText) findViewById(R.id.et_code);
        inviteCodeET = (EditText) findViewById(R.id.et_invite_code);
        registerTV = (TextView) findViewById(R.id.btn_register);
        getCodeTV = (TextView) findViewById(R.id.tv_get_code);
        tv_tips  = (TextView) findViewById(R.id.tv_tips);
        rlBack = (RelativeLayout) findViewById(R.id.first_top_left);

        // Every tap on these views goes to onClick below, which tells them apart by view id;
        // checkbox toggles go to onCheckedChanged instead.
        registerTV.setOnClickListener(this);
        getCodeTV.setOnClickListener(this);
        pwdShowCb.setOnCheckedChangeListener(this);
        rlBack.setOnClickListener(this);
        tv_tips.setOnClickListener(this);
    }

    /**
     * Posts the signup request. The code parameter is sent as invite_code, and verifyCode fills it
     * from the invite-code field, not the SMS code field.
     */
    private void getRegister(String phone, String psw, String code) {

        JSONObject jsonParam = new JSONObject();
        // JSONObject.put only throws for a null key or a non-finite number, so with these string
        // keys the empty catch is not reached in practice.
        try {
            jsonParam.put("name", phone);
            jsonParam.put("password", psw);
            jsonParam.put("invite_code", code);
        } catch (Exception e) {

        }
        // JSONObject escapes forward slashes as \/, and the replace turns them back into plain
        // slashes. For example, a value a/b serialized as "a\/b" is sent as "a/b".
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString().replace("\\/", "/"));
        ObserverOnNextListener<RegisterDataBean> observerOnNextListener = new ObserverOnNextListener<RegisterDataBean>() {
            @Override
            public void onNext(RegisterDataBean dataBeanT) {
                // A null reply and a reply without status both fall through to the generic failure
                // toast below.
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null) {
                        if (dataBeanT.getStatus().getSucceed() == 1) {//succeed=1 表示获取数据成功

                            // The session id is stored as user_token, and isLogin is set to true,
                            // so later reads of these keys see a logged-in user.
                            SpUtils.put("user_token", dataBeanT.getData().getSession().getSid());
                            SpUtils.put("phone", dataBeanT.getData().getUser().getMobile_phone());
                            SpUtils.put("user_name", dataBeanT.getData().getUser().getName());
                            SpUtils.put("isLogin", true);
                            // The uid is concatenated with an empty string so that it is stored as
                            // a String.
                            SpUtils.put("user_uid", dataBeanT.getData().getSession().getUid() + "");
                            // we_chat_name is written only when the reply carries a sns_wechat
                            // object; otherwise any earlier stored value stays.
                            if(dataBeanT.getData().getUser().getSns_wechat() != null &&
                                    !"".equals(dataBeanT.getData().getUser().getSns_wechat())){
                                SpUtils.put("we_chat_name", dataBeanT.getData().getUser().getSns_wechat().getNickname());
                            }
                            SpUtils.put("avatar_img", dataBeanT.getData().getUser().getAvatar_img());
                            SpUtils.put("rank_name", dataBeanT.getData().getUser().getRank_name());
                            SpUtils.put("formated_user_money", dataBeanT.getData().getUser().getFormated_user_money());
                            SpUtils.put("user_money", dataBeanT.getData().getUser().getUser_money());
                            SpUtils.put("user_points", dataBeanT.getData().getUser().getUser_points());
                            SpUtils.put("rank_points", dataBeanT.getData().getUser().getRank_points());
                            SpUtils.put("await_pay", dataBeanT.getData().getUser().getOrder_num().getAwait_pay());
                            SpUtils.put("await_ship", dataBeanT.getData().getUser().getOrder_num().getAwait_pay());
                            SpUtils.put("shipped", dataBeanT.getData().getUser().getOrder_num().getAwait_pay());
                            SpUtils.put("finished", dataBeanT.getData().getUser().getOrder_num().getAwait_pay());
                            SpUtils.put("refund_order", dataBeanT.getData().getUser().getOrder_num().getRefund_order());

                            SpUtils.put("people", dataBeanT.getData().getUser().getPeople());
                            SpUtils.put("city", dataBeanT.getData().getUser().getCity());

                            // Looks for the level whose rank_name equals the user's rank_name and
                            // stores that level's min and max points, stopping at the first match.
                            // For example, if levels lists rank A then rank B and the user is rank
                            // B, i reaches 1 and B's bounds are saved. If nothing matches, or
                            // levels is null, both keys keep their previous values.
                            if (null != dataBeanT.getData().getUser().getLevels()) {
                                for (int i = 0; i < dataBeanT.getData().getUser().getLevels().size(); i++) {
                                    if (dataBeanT.getData().getUser().getRank_name().equals(dataBeanT.getData().getUser().getLevels().get(i).getRank_name())) {
                                        SpUtils.put("user_rank_min", dataBeanT.getData().getUser().getLevels().get(i).getMin_points());
                                        SpUtils.put("user_rank_max", dataBeanT.getData().getUser().getLevels().get(i).getMax_points());
                                        break;
                                    }
                                }
                            }
                            //设置账号唯一标识
                            MANService manService = MANServiceProvider.getService();
                            // The name passed to userRegister is the same value stored as
                            // user_name above.
                            manService.getMANAnalytics().userRegister(dataBeanT.getData().getUser().getName());
                            showToast(RegisterActivity.this, "注册成功");
                            // The result only reaches a caller that launched this screen for a
                            // result; finish then closes the screen.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {//succeed==0 表示获取数据失败，error_desc为失败原因
                            // Any succeed value other than 1 lands here, and the server's
                            // error_desc text is shown as is.
                            showToast(RegisterActivity.this, dataBeanT.getStatus().getError_desc());
                        }
                    } else {
                        showToast(RegisterActivity.this, "注册失败");
                    }
                } else {
                    showToast(RegisterActivity.this, "注册失败");
                }
            }
        };
        //利用构造函数来处理response 并开启链接
        ApiMethods.getRegister(new ProgressObserver<>(RegisterActivity.this, observerOnNextListener),
                map, "?url=user/signup", requestBody);
    }

    /**
     * Asks the server to send an SMS code to the phone. Only a succeed==0 reply produces a toast,
     * so success and any other value stay silent.
     */
    private void getVerifyCode(String phone) {

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("type", "mobile");
            jsonParam.put("value", phone);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString().replace("\\/", "/"));
        ObserverOnNextListener<VertifyCodeBean> observerOnNextListener = new ObserverOnNextListener<VertifyCodeBean>() {
            @Override
            public void onNext(VertifyCodeBean dataBeanT) {
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null) {
                        if (dataBeanT.getStatus().getSucceed() == 0) {//succeed==0 表示获取数据失败，error_desc为失败原因
                            showToast(RegisterActivity.this, dataBeanT.getStatus().getError_desc());
                        }
                    }
                }
            }
        };
        //利用构造函数来处理response 并开启链接
        ApiMethods.getVerifyCode(new ProgressObserver<>(RegisterActivity.this, observerOnNextListener),
                "?url=validate/get1", requestBody);
    }

    /**
     * Verifies the SMS code and, on success, chains into getRegister. Phone, password and invite
     * code are read fresh from the fields when the reply arrives, not from this method's
     * arguments.
     */
    private void verifyCode(String phone, String code) {

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("type", "mobile");
            jsonParam.put("value", phone);
            jsonParam.put("code", code);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString().replace("\\/", "/"));
        ObserverOnNextListener<VertifyCodeBean> observerOnNextListener = new ObserverOnNextListener<VertifyCodeBean>() {
            @Override
            public void onNext(VertifyCodeBean dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null
                        && dataBeanT.getStatus().getSucceed() == 1) {//succeed=1 表示获取数据成功
                    // Signup proceeds only when registered is 0; any other value stops here with
                    // the already-registered toast.
                    if (dataBeanT.getData().getRegistered() == 0) {
                        getRegister(phoneET.getText().toString(), passwordET.getText().toString(), inviteCodeET.getText().toString());
                    } else {
                        showToast(RegisterActivity.this, "该用户已注册");
                    }
                } else {
                    // A null reply, a missing status and any succeed value other than 1 all show
                    // this same message.
                    showToast(RegisterActivity.this, "验证失败");
                }
            }
        };
        //利用构造函数来处理response 并开启链接
        ApiMethods.getVerifyCode(new ProgressObserver<>(RegisterActivity.this, observerOnNextListener),
                "?url=validate/bind1", requestBody);
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch acts on this screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.first_top_left:
                finish();
                break;
            case R.id.tv_get_code:
                // Only emptiness is checked here, so any non-empty text is sent as the phone
                // number.
                if(!"".equals(phoneET.getText().toString())) {
                    getVerifyCode(phoneET.getText().toString());
                }else {
                    showToast(this, "手机号码不能为空");
                }
                break;
            case R.id.btn_register:
                // Phone, password and SMS code must all be non-empty. If any is empty, the tap
                // does nothing and shows no message.
                if("".equals(phoneET.getText().toString()) || "".equals(passwordET.getText().toString())
                 || "".equals(codeET.getText().toString())) {

                }else {
                    verifyCode(phoneET.getText().toString(), codeET.getText().toString());
                }
                break;
            case R.id.tv_tips:
                // Opens AboutDetailWebViewActivity with a title extra and a fixed article_id
                // extra.
                Intent intent = new Intent();
                intent.putExtra("Title", "萌宠爱用户注册协议");
                intent.putExtra("article_id", "148");
                intent.setClass(this, AboutDetailWebViewActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.iv_ps_show:
                //密码是否可见
                if (isChecked) {
                    passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                break;
            default:
                break;

        }
    }

}
