/*
 * Links a social-login identity to the user's existing account through two chained requests. The
 * phone number is not typed here: its row is hidden and the value comes from the stored "phone"
 * preference, so the user enters only the password. Pressing the login button signs in with phone
 * and password at "user/signin", and a successful reply passes its session sid to bindLogin.
 * bindLogin posts to "connect/bind" with the same credentials and the profile map received through
 * the launching intent. A successful bind stores the returned user's details in SpUtils, sets
 * RESULT_OK and closes the screen, while the checkbox only toggles whether the password is shown.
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

public class ImmediatelyBindActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private EditText phoneET;
    private EditText passwordET;
    private RelativeLayout phoneRL;
    private TextView loginBTN;
    private TextView titleTV;
    private RelativeLayout backRL;
    private CheckBox pwdShowCB;

    private String openid;
    private String unionid;
    private String code;
    /**
     * Profile values passed in by the caller; bindLogin copies nine of its keys into the bind
     * request, so it must be present before the button is pressed.
     */
    private Map<String, Object> profile;
    /**
     * Stored user id, or -1 when none is saved.
     */
    private int user_id;
    private String shopToken;
    /**
     * Header map shared by both requests.
     */
    final Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing first leaves the map holding exactly these four headers; the device id falls
        // back to an empty string when "szImei" is unset.
        map.clear();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        // Extras from the launching intent; any extra that is missing leaves its field null.
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        code = getIntent().getStringExtra("code");
        // The profile arrives as a Serializable extra and is cast unchecked to a string-keyed map.
        profile = (Map<String, Object>) getIntent().getSerializableExtra("profile");

        user_id = (int) SpUtils.get(this, "user_id", -1);
    }

    @Override
    protected void initView() {
        super.initView();
        // setContentView runs here, before the findViewById calls that depend on it.
        setContentView(R.layout.activity_immediately_relative);
        phoneET = (EditText) findViewById(R.id.et_phone);
        passwordET = (EditText) findViewById(R.id.et_password);
        titleTV = (TextView) findViewById(R.id.tv_title);
        backRL = (RelativeLayout) findViewById(R.id.first_top_left);
        phoneRL = (RelativeLayout) findViewById(R.id.rl_phone);
        loginBTN = (TextView) findViewById(R.id.btn_login);
        pwdShowCB = (CheckBox) findViewById(R.id.iv_ps_show);


        // The phone input is hidden because the account name is read from stored preferences, not
        // from the screen.
        phoneRL.setVisibility(View.GONE);
        titleTV.setText("绑定微信账号");

        // Both clicks are routed to onClick, and the visibility checkbox is routed to
        // onCheckedChanged.
        backRL.setOnClickListener(this);
        loginBTN.setOnClickListener(this);
        pwdShowCB.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.first_top_left:
                finish();
                break;
            case R.id.btn_login:
                // The name is the stored phone (an empty string if none is saved) and the password
                // is whatever was typed; neither is checked locally before the request.
                getLogin((String) SpUtils.get(ImmediatelyBindActivity.this, "phone", ""), passwordET.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * First step: a password sign-in with {type:"password", password, name}; only a reply with
     * succeed == 1 moves on to bindLogin.
     */
    private void getLogin(String name, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "password");
            jsonObject.put("password", password);
            jsonObject.put("name", name);
        } catch (Exception e) {

        }
        // Android's org.json writes '/' as "\/", so the replace restores plain slashes.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<RegisterDataBean> ovserverOnNextListener = new ObserverOnNextListener<RegisterDataBean>() {
            @Override
            public void onNext(RegisterDataBean loginBeanBaseDataBeanT) {
                if (loginBeanBaseDataBeanT != null && loginBeanBaseDataBeanT.getStatus() != null && loginBeanBaseDataBeanT.getStatus().getSucceed() == 1) {
                    // The session sid from the sign-in reply becomes the token of the bind
                    // request.
                    bindLogin(loginBeanBaseDataBeanT.getData().getSession().getSid());
                } else {
                    // Any other reply shows the server's error_desc as a toast.
                    showToast(ImmediatelyBindActivity.this, loginBeanBaseDataBeanT.getStatus().getError_desc());
                }

            }
        };
        ApiMethods.getLogin(new ProgressObserver<RegisterDataBean>(ImmediatelyBindActivity.this, ovserverOnNextListener), map, "?url=user/signin", body);
    }

    /**
     * Second step: the body carries the token, the unionid extra under the "openid" key, the fixed
     * code "sns_wechat", the stored phone, the typed password again, and a nested profile object.
     */
    private void bindLogin(String loginToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", loginToken);
            jsonObject.put("openid", unionid);
            jsonObject.put("code", "sns_wechat");
            jsonObject.put("username", (String) SpUtils.get(ImmediatelyBindActivity.this, "phone", ""));
            jsonObject.put("password", passwordET.getText().toString());
            // Each profile field is copied by key from the intent map; org.json drops a key whose
            // value is null, so a key the map lacks is left out of the object.
            JSONObject profileJson = new JSONObject();
            profileJson.put("openid", profile.get("openid"));
            profileJson.put("nickname", profile.get("nickname"));
            profileJson.put("sex", profile.get("sex"));
            profileJson.put("language", profile.get("language"));
            profileJson.put("city", profile.get("city"));
            profileJson.put("province", profile.get("province"));
            profileJson.put("country", profile.get("country"));
            profileJson.put("headimgurl", profile.get("headimgurl"));
            profileJson.put("unionid", profile.get("unionid"));
            jsonObject.put("profile", profileJson);

        } catch (Exception e) {

        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<WeixinLoginBean> ovserverOnNextListener = new ObserverOnNextListener<WeixinLoginBean>() {
            @Override
            public void onNext(WeixinLoginBean weixinLoginBeanBaseDataBeanT) {
                // A null reply or null status shows the generic failure toast, succeed 0 shows the
                // server's message, and any other succeed value with a status shows nothing.
                if (weixinLoginBeanBaseDataBeanT != null && weixinLoginBeanBaseDataBeanT.getStatus() != null) {
                    if (weixinLoginBeanBaseDataBeanT.getStatus().getSucceed() == 1) {
                        // The returned token and user fields are written to SpUtils, overwriting
                        // earlier values stored under the same keys.
                        SpUtils.put("user_token", weixinLoginBeanBaseDataBeanT.getData().getToken());
                        SpUtils.put("user_uid", weixinLoginBeanBaseDataBeanT.getData().getUser().getId() + "");
                        SpUtils.put("phone", weixinLoginBeanBaseDataBeanT.getData().getUser().getMobile_phone());
                        SpUtils.put("email", weixinLoginBeanBaseDataBeanT.getData().getUser().getEmail());
                        SpUtils.put("sex", weixinLoginBeanBaseDataBeanT.getData().getUser().getSex());
                        SpUtils.put("birthday", weixinLoginBeanBaseDataBeanT.getData().getUser().getBirthday());
                        SpUtils.put("user_name", weixinLoginBeanBaseDataBeanT.getData().getUser().getName());
                        // The linked nickname is saved only when the returned user carries a
                        // linked account object.
                        if (weixinLoginBeanBaseDataBeanT.getData().getUser().getSns_wechat() != null && !"".equals(weixinLoginBeanBaseDataBeanT.getData().getUser().getSns_wechat())) {
                            SpUtils.put("we_chat_name", weixinLoginBeanBaseDataBeanT.getData().getUser().getSns_wechat().getNickname());
                        }
                        SpUtils.put("isLogin", true);
                        SpUtils.put("avatar_img", weixinLoginBeanBaseDataBeanT.getData().getUser().getAvatar_img());
                        SpUtils.put("rank_name", weixinLoginBeanBaseDataBeanT.getData().getUser().getRank_name());
                        SpUtils.put("formated_user_money", weixinLoginBeanBaseDataBeanT.getData().getUser().getFormated_user_money());
                        SpUtils.put("city", weixinLoginBeanBaseDataBeanT.getData().getUser().getCity());
                        SpUtils.put("user_money", weixinLoginBeanBaseDataBeanT.getData().getUser().getUser_money());
                        SpUtils.put("user_points", weixinLoginBeanBaseDataBeanT.getData().getUser().getUser_points());
                        SpUtils.put("rank_points", weixinLoginBeanBaseDataBeanT.getData().getUser().getRank_points());
                        SpUtils.put("user_bonus_count", weixinLoginBeanBaseDataBeanT.getData().getUser().getUser_bonus_count());
                        // Order counters come from the nested order_num object, one preference key
                        // per order state.
                        SpUtils.put("await_pay", weixinLoginBeanBaseDataBeanT.getData().getUser().getOrder_num().getAwait_pay());
                        SpUtils.put("await_ship", weixinLoginBeanBaseDataBeanT.getData().getUser().getOrder_num().getAwait_ship());
                        SpUtils.put("shipped", weixinLoginBeanBaseDataBeanT.getData().getUser().getOrder_num().getShipped());
                        SpUtils.put("finished", weixinLoginBeanBaseDataBeanT.getData().getUser().getOrder_num().getFinished());
                        SpUtils.put("refund_order", weixinLoginBeanBaseDataBeanT.getData().getUser().getOrder_num().getRefund_order());
                        SpUtils.put("people", weixinLoginBeanBaseDataBeanT.getData().getUser().getPeople());
                        // Finds the first level whose rank_name matches the user's and stores its
                        // point range and discount; e.g. with levels Bronze, Silver and Gold and a
                        // user rank of Silver, index 1 matches and the loop stops. If nothing
                        // matches, those three keys keep their previous values.
                        if (weixinLoginBeanBaseDataBeanT.getData().getUser().getLevels() != null) {
                            for (int i = 0; i < weixinLoginBeanBaseDataBeanT.getData().getUser().getLevels().size(); i++) {
                                if (weixinLoginBeanBaseDataBeanT.getData().getUser().getRank_name().equals(weixinLoginBeanBaseDataBeanT.getData().getUser().getLevels().get(i).getRank_name())) {
                                    SpUtils.put("user_rank_min", weixinLoginBeanBaseDataBeanT.getData().getUser().getLevels().get(i).getMin_points());
                                    SpUtils.put("user_rank_max", weixinLoginBeanBaseDataBeanT.getData().getUser().getLevels().get(i).getMax_points());
                                    SpUtils.put("discount", weixinLoginBeanBaseDataBeanT.getData().getUser().getLevels().get(i).getDiscount());
                                    break;
                                }
                            }
                        }
                        // RESULT_OK tells the starting activity that the bind succeeded before
                        // this screen closes.
                        setResult(RESULT_OK);
                        finish();
                        showToast(ImmediatelyBindActivity.this, "登录绑定成功");
                    } else if (weixinLoginBeanBaseDataBeanT.getStatus().getSucceed() == 0) {
                        showToast(ImmediatelyBindActivity.this, weixinLoginBeanBaseDataBeanT.getStatus().getError_desc());
                    }
                } else {
                    showToast(ImmediatelyBindActivity.this, "登录绑定失败");
                }
            }
        };
        // The same header map used for sign-in is sent with the bind request.
        ApiMethods.getWeixinRegister(new ProgressObserver<WeixinLoginBean>(this, ovserverOnNextListener), map, "?url=connect/bind", body);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.iv_ps_show:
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
