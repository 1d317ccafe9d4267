/*
 * Links a WeChat identity to an existing shop account in two network steps. A click on the login
 * button sends the phone and password to the user/signin route. On success, bindLogin sends the
 * returned session sid, the WeChat ids from the launching Intent and the profile map to the
 * connect/bind route. A successful bind caches the user's token, profile, order counts and level
 * in SpUtils, then finishes with RESULT_OK. Both requests carry the same header map, which
 * onCreate fills. The WeChat extras are read once in onCreate and reused by the bind step.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.RegisterDataBean;
import com.lanbevo.xuxiaochong.beans.WeixinLoginBean;
import com.lanbevo.xuxiaochong.constant.Constants;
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
 * 立即关联
 */
public class ImmediatelyRelativeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {


    private TextView titleTV;
    private RelativeLayout backRL;
    private EditText phoneET;
    private EditText passwordET;
    private TextView loginBTN;
    private CheckBox pwdShowCB;
    private String shopToken;

    /**
     * Read from SpUtils in onCreate, with -1 as the default when no id is stored.
     */
    private int user_id;

    /**
     * All three come from the launching Intent's extras; of these, only unionid is sent by the
     * bind request.
     */
    private String openid, unionid, code;
    /**
     * WeChat profile data passed as a Serializable map extra; bindLogin copies nine of its keys
     * into the nested profile object.
     */
    private Map<String, Object> profile;

    /**
     * Headers shared by both requests, filled in onCreate.
     */
    final Map<String, String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map.clear();
        // Falls back to an empty device-udid when no szImei value is cached.
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        code = getIntent().getStringExtra("code");
        profile = (Map<String, Object>) getIntent().getSerializableExtra("profile");


        user_id = (int) SpUtils.get(this, "user_id", -1);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_immediately_relative);
        phoneET = (EditText) findViewById(R.id.et_phone);
        passwordET = (EditText) findViewById(R.id.et_password);
        titleTV = (TextView) findViewById(R.id.tv_title);
        backRL = (RelativeLayout) findViewById(R.id.first_top_left);
        loginBTN = (TextView) findViewById(R.id.btn_login);
        pwdShowCB = (CheckBox) findViewById(R.id.iv_ps_show);
        titleTV.setText(getString(R.string.login_bind));

        backRL.setOnClickListener(this);
        loginBTN.setOnClickListener(this);
        // The checkbox toggles password visibility through onCheckedChanged below.
        pwdShowCB.setOnCheckedChangeListener(this);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                // Sends the raw field text with no empty or format check, so the signin response
                // alone decides whether the credentials are accepted.
                getLogin(phoneET.getText().toString(), passwordET.getText().toString());


                break;
            case R.id.first_top_left:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 注册登陆
     */
    private void getLogin(final String name, final String password) {


        // Builds {"type":"password","password":…,"name":…}, where name carries the phone field
        // text.
        JSONObject object = new JSONObject();

        try {
            object.put("type", "password");
            object.put("password", password);
            object.put("name", name);

        } catch (Exception e) {

        }


        // org.json escapes forward slashes, so a value such as "a/b" serialises as "a\/b"; the
        // replace turns it back into "a/b" before the body is sent as application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));

//        把请求传递出去
        ObserverOnNextListener listener = new ObserverOnNextListener<RegisterDataBean>() {
            @Override
            public void onNext(RegisterDataBean dataBeanT) {

                // Binding starts only when status is present and succeed equals 1; the signin
                // session sid becomes the token of the bind request.
                if (dataBeanT != null && dataBeanT.getStatus() != null && dataBeanT.getStatus().getSucceed() == 1) {
                    bindLogin(dataBeanT.getData().getSession().getSid());

                } else {
                    showToast(ImmediatelyRelativeActivity.this, dataBeanT.getStatus().getError_desc());
                }
            }
        };
        // Sends the signin body with the shared headers; the listener above receives the parsed
        // RegisterDataBean.
        ApiMethods.getLogin(new ProgressObserver<RegisterDataBean>(ImmediatelyRelativeActivity.this, listener), map, "?url=user/signin", body);

    }


    /**
     * Second step, reached only from a successful signin. It attaches the WeChat identity from the
     * Intent extras to the account just signed in to.
     */
    private void bindLogin(String token) {


        JSONObject object = new JSONObject();

        try {
            object.put("token", token);
            // The request's openid field takes the unionid extra, while the nested profile below
            // carries both ids as read from the profile map.
            object.put("openid", unionid);
            // A fixed "sns_wechat" value is sent here, not the code extra.
            object.put("code", "sns_wechat");
            // The credentials are read again from the fields at bind time, not taken from the
            // values passed to getLogin.
            object.put("username", phoneET.getText().toString());
            object.put("password", passwordET.getText().toString());


            JSONObject object1 = new JSONObject();
            object1.put("openid", profile.get("openid"));
            object1.put("nickname", profile.get("nickname"));
            object1.put("sex", profile.get("sex"));
            object1.put("language", profile.get("language"));
            object1.put("city", profile.get("city"));
            object1.put("province", profile.get("province"));
            object1.put("country", profile.get("country"));
            object1.put("headimgurl", profile.get("headimgurl"));
            object1.put("unionid", profile.get("unionid"));
            object.put("profile",object1);


        } catch (Exception e) {

        }

        // Same slash unescaping as in getLogin; it matters here for the headimgurl value in the
        // profile.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));

        ObserverOnNextListener listener = new ObserverOnNextListener<WeixinLoginBean>() {
            @Override
            public void onNext(WeixinLoginBean dataBeanT) {
                // A null bean or status gives the generic failure toast. succeed 1 caches the data
                // and closes the screen, and succeed 0 shows the server's error text. Any other
                // succeed value shows nothing.
                if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    if (dataBeanT.getStatus().getSucceed() == 1) {
                        SpUtils.put("user_token", dataBeanT.getData().getToken());
                        // Concatenating with "" stores the user id as a string instead of its
                        // numeric type.
                        SpUtils.put("user_uid", "" + dataBeanT.getData().getUser().getId());
                        SpUtils.put("phone", dataBeanT.getData().getUser().getMobile_phone());
                        SpUtils.put("email", dataBeanT.getData().getUser().getEmail());
                        SpUtils.put("sex", dataBeanT.getData().getUser().getSex());
                        SpUtils.put("birthday", dataBeanT.getData().getUser().getBirthday());
                        SpUtils.put("user_name", dataBeanT.getData().getUser().getName());

                        if (dataBeanT.getData().getUser().getSns_wechat() != null && !"".equals(dataBeanT.getData().getUser().getSns_wechat())) {
                            SpUtils.put("we_chat_name", dataBeanT.getData().getUser().getSns_wechat().getNickname());
                        }
                        // Marks the session as logged in, alongside the token cached above.
                        SpUtils.put("isLogin", true);
                        SpUtils.put("avatar_img", dataBeanT.getData().getUser().getAvatar_img());
                        SpUtils.put("rank_name", dataBeanT.getData().getUser().getRank_name());
                        SpUtils.put("formated_user_money", dataBeanT.getData().getUser().getFormated_user_money());
                        SpUtils.put("city", dataBeanT.getData().getUser().getCity());
                        SpUtils.put("user_money", dataBeanT.getData().getUser().getUser_money());
                        SpUtils.put("user_points", dataBeanT.getData().getUser().getUser_points());
                        SpUtils.put("rank_points", dataBeanT.getData().getUser().getRank_points());//多少积分可升级
                        SpUtils.put("user_bonus_count", dataBeanT.getData().getUser().getUser_bonus_count());

                        // Caches the per-state order counts from the nested order_num object.
                        SpUtils.put("await_pay", dataBeanT.getData().getUser().getOrder_num().getAwait_pay());
                        SpUtils.put("await_ship", dataBeanT.getData().getUser().getOrder_num().getAwait_ship());
                        SpUtils.put("shipped", dataBeanT.getData().getUser().getOrder_num().getShipped());
                        SpUtils.put("finished", dataBeanT.getData().getUser().getOrder_num().getFinished());
                        SpUtils.put("refund_order", dataBeanT.getData().getUser().getOrder_num().getRefund_order());
                        SpUtils.put("people", dataBeanT.getData().getUser().getPeople());//已消费


                        // Finds the level whose rank_name equals the user's and caches its bounds
                        // and discount. For example, with rank "Gold" and levels [Silver, Gold],
                        // index 1 matches, its values are stored and the loop breaks. With no
                        // match, earlier cached values stay as they were.
                        if (dataBeanT.getData().getUser().getLevels() != null) {
                            for (int i = 0; i < dataBeanT.getData().getUser().getLevels().size(); i++) {
                                if (dataBeanT.getData().getUser().getRank_name().equals(dataBeanT.getData().getUser().getLevels().get(i).getRank_name())) {
                                    SpUtils.put("user_rank_min", dataBeanT.getData().getUser().getLevels().get(i).getMin_points());
                                    SpUtils.put("user_rank_max", dataBeanT.getData().getUser().getLevels().get(i).getMax_points());
                                    SpUtils.put("discount", dataBeanT.getData().getUser().getLevels().get(i).getDiscount());
                                    break;
                                }
                            }
                        }

                        // setResult has to come before finish so the caller receives RESULT_OK;
                        // the toast is shown by this context as it closes.
                        setResult(RESULT_OK);
                        finish();
                        showToast(ImmediatelyRelativeActivity.this, "登录绑定成功");


                    } else if (dataBeanT.getStatus().getSucceed() == 0) {
                        // The server's error description is shown, and the screen stays open for
                        // another try.
                        showToast(ImmediatelyRelativeActivity.this, dataBeanT.getStatus().getError_desc());
                    }
                } else {
                    showToast(ImmediatelyRelativeActivity.this, "登录绑定失败");
                }
            }
        };

        // Sends the bind body with the same headers used for signin.
        ApiMethods.getWeixinRegister(new ProgressObserver<>(ImmediatelyRelativeActivity.this, listener), map, "?url=connect/bind", body);


    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.iv_ps_show:
                if (isChecked) {
                    // Checked shows the password as plain text; unchecked masks it again.
                    passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }
}
