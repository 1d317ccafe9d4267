/*
 * Shows account security settings: the stored phone, email and WeChat binding name, plus entries
 * to change the password or set a pattern lock. Every value is read from SpUtils preferences.
 * onResume refreshes the pattern-lock and WeChat labels each time the screen returns and rebuilds
 * patternLockKEY, the preference key under which a saved pattern is looked up. Tapping the WeChat
 * label while no name is bound sends an authorization request through the api handle made in
 * onCreate. A successful password change also closes this screen with RESULT_OK.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

/**
 * description: 设置界面
 */
public class SecurityActivity extends BaseActivity {
    private RelativeLayout modifyPwdRL;
    private TextView phoneTV;
    private TextView shoushiTV;
    /**
     * Key of the saved pattern, built in onResume, which the activity lifecycle runs before any
     * click reaches onClick.
     */
    private String patternLockKEY = "";
    private TextView mailTV;
    private IWXAPI api;
    private TextView wechatTV;
    private CommonTitle title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The WeChat API handle is created and registered here so onClick can send a binding
        // request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        api.registerApp("YOUR_WECHAT_APP_ID");
    }


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_security);

        title = (CommonTitle) findViewById(R.id.ct_title);
        modifyPwdRL = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
        phoneTV = (TextView) findViewById(R.id.tv_phone);
        mailTV = (TextView) findViewById(R.id.tv_mail);
        wechatTV = (TextView) findViewById(R.id.tv_wechat);
        shoushiTV = (TextView) findViewById(R.id.tv_set_shoushi);


        // Account details are filled only for a logged-in user; otherwise the labels keep their
        // layout text.
        if ((Boolean) SpUtils.get(this, "isLogin", false)) {
            phoneTV.setText("" + (String) SpUtils.get(this, "phone", ""));
            mailTV.setText("" + (String) SpUtils.get(this, "email", ""));
            if ("".equals((String) SpUtils.get(this, "we_chat_name", ""))) {
                wechatTV.setText("去绑定");
            } else {
                wechatTV.setText("" + (String) SpUtils.get(this, "we_chat_name", ""));
            }
        }

        title.setActivity(this);


        modifyPwdRL.setOnClickListener(this);
        shoushiTV.setOnClickListener(this);
        wechatTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Intent intent;
        switch (v.getId()) {
            case R.id.tv_wechat:
                // Only an account with no bound WeChat name starts authorization; the request asks
                // for the snsapi_userinfo scope.
                if ("".equals((String) SpUtils.get(this, "we_chat_name", ""))) {
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }
        }


        // A second switch handles the password and pattern rows; tv_wechat matches no case here.
        switch (v.getId()) {

            case R.id.rl_modify_pwd:

                Intent intent7 = new Intent();
                intent7.setClass(SecurityActivity.this, ModifyPasswordActivity.class);
                // Request code 2009 lets onActivityResult recognize the password screen's result.
                startActivityForResult(intent7, 2009);

                break;
            case R.id.tv_set_shoushi:
                intent = new Intent();
                intent.setClass(SecurityActivity.this, PatternLockActivity.class);
                // A non-empty stored pattern opens the lock screen in reset mode; otherwise it
                // opens in set mode.
                if (!"".equals((String) SpUtils.get(this, patternLockKEY, ""))) {
                    intent.putExtra("type", "reset");
                } else {
                    intent.putExtra("type", "set");
                }
                startActivity(intent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The key is phone followed by user_uid, for example phone 555 and uid 12 give 55512. The
        // row then reads 修改 if a pattern is stored under that key and 设置 if not.
        patternLockKEY = (String) SpUtils.get(this, "phone", "") + (String) SpUtils.get(this, "user_uid", "");
        if (!"".equals((String) SpUtils.get(this, patternLockKEY, ""))) {
            shoushiTV.setText("修改");
        } else {
            shoushiTV.setText("设置");
        }

        if ("".equals((String) SpUtils.get(this, "we_chat_name", ""))) {
            wechatTV.setText("去绑定");
        } else {
            wechatTV.setText("" + (String) SpUtils.get(this, "we_chat_name", ""));
        }


    }


    private void getFeedback(String object_type, String content, String contact) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {


            case 2009:

                // A result is passed on only when an Intent came back with RESULT_OK; this screen
                // then returns a fresh empty Intent with RESULT_OK and finishes.
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        Intent data1 = new Intent();
                        setResult(RESULT_OK, data1);
                        finish();
                    }
                }
                break;
        }
    }
}
