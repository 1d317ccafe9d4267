/*
 * Binds a WeChat-authorised user to a new phone-number account. initData reads the openid,
 * unionid, code and profile map from the launching Intent and prefills the nickname. onClick
 * routes the back, get-code and complete taps, and bingRegister posts the signup request together
 * with the device map built in initView. On a successful reply the token and many user fields are
 * written to SpUtils, isLogin is set true, and the activity finishes with RESULT_OK so the
 * launching screen can react.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.VertifyCodeBean;
import com.lanbevo.xuxiaochong.beans.WeixinLoginBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FastRegisterActivity extends BaseActivity {

    private RelativeLayout backRL;
    private TextView titleTV, getCodeTV, completeTV;
    private EditText phoneET, codeET, inviteCodeET, passwordET, nicknameET;
    /**
     * Filled from Intent extras in initData; profile is the map that bingRegister copies field by
     * field into the nested profile object of the request.
     */
    private String openid, unionid, code, nickname;
    private Map<String, Object> profile;
    /**
     * Device fields passed with the signup call; the reference is final, but its contents are
     * rebuilt in initView.
     */
    final Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_fast_login);
        phoneET = (EditText) findViewById(R.id.et_phone);
        codeET = (EditText) findViewById(R.id.et_code);
        inviteCodeET = (EditText) findViewById(R.id.et_invite_code);
        nicknameET = (EditText) findViewById(R.id.et_nickname);
        passwordET = (EditText) findViewById(R.id.et_password);
        completeTV = (TextView) findViewById(R.id.btn_complete);
        titleTV = (TextView) findViewById(R.id.tv_title);
        backRL = (RelativeLayout) findViewById(R.id.first_top_left);
        getCodeTV = (TextView) findViewById(R.id.tv_get_code);
        backRL.setOnClickListener(this);
        completeTV.setOnClickListener(this);
        getCodeTV.setOnClickListener(this);
        // Clearing first drops keys from any earlier fill, leaving exactly these four; device-udid
        // falls back to an empty string when no szImei value has been stored.
        map.clear();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
    }

    @Override
    protected void initData() {
        super.initData();
        // initData writes to titleTV and nicknameET, so it relies on initView having bound those
        // views first; any extra missing from the Intent comes back null.
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        code = getIntent().getStringExtra("code");
        profile = (Map<String, Object>) getIntent().getSerializableExtra("profile");
        try {
            // A profile without a nickname key makes getString throw JSONException, which is only
            // printed, so nickname stays null when it reaches nicknameET.
            nickname = new JSONObject(profile).getString("nickname");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        titleTV.setText(getString(R.string.register_bind));
        nicknameET.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.first_top_left:
                finish();
                break;
            case R.id.tv_get_code:
                // Checks run in order: empty text shows the cannot-be-empty toast, a number
                // VertityUtils rejects shows the bad-format toast, and only a number passing both
                // is sent.
                if (!"".equals(phoneET.getText().toString())) {
                    if (VertityUtils.isMobileNO(phoneET.getText().toString())) {
                        getVerifyCode(phoneET.getText().toString());
                    } else {
                        showToast(this, "手机号格式不正确");
                    }
                } else {
                    showToast(this, "手机号码不能为空");
                }

                break;
            case R.id.btn_complete:
                // No field is checked before sending; whatever the inputs hold is posted as it
                // stands.
                bingRegister();
                break;
        }

    }

    /**
     * Posts a JSON body with type mobile and the phone as value to validate/get, with
     * ProgressObserver wrapping the call.
     */
    private void getVerifyCode(String phone) {
        //设置post请求体
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "mobile");
            jsonObject.put("value", phone);

        } catch (Exception e) {

        }
        // org.json writes forward slashes as \/, and the replace turns them back, so a value like
        // a\/b is sent as a/b.
        RequestBody body = RequestBody.create(MediaType.parse("application/json")
                , jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<VertifyCodeBean> observerOnNextListener = new ObserverOnNextListener<VertifyCodeBean>() {
            @Override
            public void onNext(VertifyCodeBean dataBeanT) {

            }
        };
        ApiMethods.getVerifyCode(new ProgressObserver(this, observerOnNextListener), "?url=validate/get", body);
    }

    private void bingRegister() {
        //设置post请求体
        JSONObject jsonObject = new JSONObject();
        try {
            // The top-level openid field is filled from the unionid extra, while the nested
            // profile object below carries the profile map's own openid and unionid.
            jsonObject.put("openid", unionid);
            jsonObject.put("code", code);
            jsonObject.put("username", phoneET.getText().toString());
            jsonObject.put("password", passwordET.getText().toString());

            // Copies nine profile entries into a nested object; a key absent from the map gives
            // null, and JSONObject.put with a null value removes the key, so missing entries are
            // left out of the body.
            JSONObject object = new JSONObject();
            object.put("openid", profile.get("openid"));
            object.put("nickname", profile.get("nickname"));
            object.put("sex", profile.get("sex"));
            object.put("language", profile.get("language"));
            object.put("city", profile.get("city"));
            object.put("province", profile.get("province"));
            object.put("country", profile.get("country"));
            object.put("headimgurl", profile.get("headimgurl"));
            object.put("unionid", profile.get("unionid"));

            jsonObject.put("profile", object);

        } catch (Exception e) {

        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json")
                , jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<WeixinLoginBean> observerOnNextListener = new ObserverOnNextListener<WeixinLoginBean>() {
            @Override
            public void onNext(WeixinLoginBean dataBeanT) {
                // A null bean or status only logs the failure; succeed 1 stores the session,
                // succeed 0 shows the server's error_desc, and any other succeed value does
                // nothing.
                if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    if (dataBeanT.getStatus().getSucceed() == 1) {
                        // Every value written here is read through getData().getUser(), so a
                        // success reply is expected to carry both data and user.
                        SpUtils.put("user_token", dataBeanT.getData().getToken());
                        SpUtils.put("user_uid", "" + dataBeanT.getData().getUser().getId());
                        SpUtils.put("phone", dataBeanT.getData().getUser().getMobile_phone());
                        SpUtils.put("email", dataBeanT.getData().getUser().getEmail());
                        SpUtils.put("sex", dataBeanT.getData().getUser().getSex());
                        SpUtils.put("birthday", dataBeanT.getData().getUser().getBirthday());
                        SpUtils.put("user_name", dataBeanT.getData().getUser().getName());
                        if (dataBeanT.getData().getUser().getSns_wechat() != null && !"".equals(dataBeanT.getData().getUser().getSns_wechat())) {
                            SpUtils.put("we_chat_name", dataBeanT.getData().getUser().getSns_wechat().getNickname());
                        }

                        SpUtils.put("isLogin", true);

                        SpUtils.put("avatar_img", dataBeanT.getData().getUser().getAvatar_img());
                        SpUtils.put("rank_name", dataBeanT.getData().getUser().getRank_name());
                        SpUtils.put("formated_user_money", dataBeanT.getData().getUser().getFormated_user_money());
                        SpUtils.put("user_money", dataBeanT.getData().getUser().getUser_money());
                        SpUtils.put("user_points", dataBeanT.getData().getUser().getUser_points());
                        SpUtils.put("rank_points", dataBeanT.getData().getUser().getRank_points());
                        SpUtils.put("user_bonus_count", dataBeanT.getData().getUser().getUser_bonus_count());
                        // Order counts are read from the user's nested order_num object.
                        SpUtils.put("await_pay", dataBeanT.getData().getUser().getOrder_num().getAwait_pay());
                        SpUtils.put("await_ship", dataBeanT.getData().getUser().getOrder_num().getAwait_ship());
                        SpUtils.put("shipped", dataBeanT.getData().getUser().getOrder_num().getShipped());
                        SpUtils.put("finished", dataBeanT.getData().getUser().getOrder_num().getFinished());
                        SpUtils.put("refund_order", dataBeanT.getData().getUser().getOrder_num().getRefund_order());
                        SpUtils.put("people", dataBeanT.getData().getUser().getPeople());
                        SpUtils.put("city", dataBeanT.getData().getUser().getCity());
                        if (dataBeanT.getData().getUser().getLevels() != null) {
                            // Finds the level whose rank_name matches the user's; with levels A,
                            // B, C and a user rank of B, B's min points, max points and discount
                            // are stored and the loop stops. If none matches, earlier
                            // user_rank_min, user_rank_max and discount values are left as they
                            // were.
                            for (int i = 0; i < dataBeanT.getData().getUser().getLevels().size(); i++) {
                                if (dataBeanT.getData().getUser().getRank_name().equals(dataBeanT.getData().getUser().getLevels().get(i).getRank_name())) {
                                    SpUtils.put("user_rank_min", dataBeanT.getData().getUser().getLevels().get(i).getMin_points());
                                    SpUtils.put("user_rank_max", dataBeanT.getData().getUser().getLevels().get(i).getMax_points());
                                    SpUtils.put("discount", dataBeanT.getData().getUser().getLevels().get(i).getDiscount());
                                    break;
                                }
                            }
                        }

                        // The result is set before finish so the caller receives RESULT_OK.
                        FastRegisterActivity.this.setResult(RESULT_OK);
                        finish();
                        Log.i("LOG_TAG", "注册绑定成功");
                    } else if (dataBeanT.getStatus().getSucceed() == 0) {
                        showToast(FastRegisterActivity.this, dataBeanT.getStatus().getError_desc());
                    }
                } else {
                    Log.i("LOG_TAG", "注册绑定失败");
                }

            }
        };
        // Unlike getVerifyCode, this call also passes the device map built in initView.
        ApiMethods.getWeixinRegister(new ProgressObserver(this, observerOnNextListener), map, "?url=connect/signup", body);
    }
}
