/*
 * Shows the nickname and avatar from a third-party login profile and offers two ways forward:
 * quick registration, or linking to an existing account. Both buttons pass the same openid, code,
 * unionid and profile map to the next screen, started for a result. When that screen returns
 * RESULT_OK, this one closes too. initData fills the text and image views that initView looks up,
 * so initView has to run first.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.view.CircleImageView;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录界面
 */
public class ThirdLoginActivity extends BaseActivity {

    private Button immediatelyRelativeBTN, fastRegisterBTN;
    private TextView nicknameTV, titleTV;
    private CircleImageView avatarCI;
    private RelativeLayout backRL;
    /**
     * Identifiers copied from the launching intent and passed on unchanged to whichever screen the
     * user picks.
     */
    private String openid, code, nickname, headimgurl, unionid;
    /**
     * Profile map sent as a Serializable extra; only "nickname" and "headimgurl" are read here,
     * and the whole map is forwarded.
     */
    private Map<String, Object> profile;


    /**
     * Only delegates to BaseActivity; layout and data are set up in initView and initData.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_third_login);
        immediatelyRelativeBTN = (Button) findViewById(R.id.btn_immediately_relative);
        fastRegisterBTN = (Button) findViewById(R.id.btn_fast_register);
        nicknameTV = (TextView) findViewById(R.id.tv_user_nickname);
        titleTV = (TextView) findViewById(R.id.tv_title);
        avatarCI = (CircleImageView) findViewById(R.id.ci_circle_avatar);
        backRL = (RelativeLayout) findViewById(R.id.first_top_left);
        TextView dearuserTV = (TextView) findViewById(R.id.tv_dear_user);
        String user = getResources().getString(R.string.tv_dear_user);
        // The greeting string resource is a format template, filled here with a fixed platform
        // name.
        String dearuser = String.format(user, "微信");
        dearuserTV.setText(dearuser);

        immediatelyRelativeBTN.setOnClickListener(this);
        fastRegisterBTN.setOnClickListener(this);
        backRL.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        code = getIntent().getStringExtra("code");
        profile = (Map<String, Object>) getIntent().getSerializableExtra("profile");
        try {
            // The map is wrapped in a JSONObject so getString can be used. If either key is
            // missing, a JSONException is caught and logged, and any field not yet read stays
            // null.
            JSONObject jsonObject = new JSONObject(profile);
            nickname = jsonObject.getString("nickname");
            headimgurl = jsonObject.getString("headimgurl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nicknameTV.setText(nickname);
        titleTV.setText(getString(R.string.third_login));
        // Glide loads the avatar from the profile's image address into the circular view.
        Glide.with(this).load(headimgurl).into(avatarCI);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_fast_register:
                Intent intentRegister = new Intent(this, FastRegisterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("openid", openid);
                bundle.putString("code", code);
                bundle.putString("unionid", unionid);
                bundle.putSerializable("profile", (Serializable) profile);  //传递map
                intentRegister.putExtras(bundle);
                // Request code 5001 marks quick registration; onActivityResult checks for it.
                startActivityForResult(intentRegister, 5001);
                break;

            case R.id.btn_immediately_relative:
                Intent intentImmediatelyRelative = new Intent(this, ImmediatelyRelativeActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("openid", openid);
                bundle2.putString("code", code);
                bundle2.putString("unionid", unionid);
                bundle2.putSerializable("profile", (Serializable) profile);  //传递map
                intentImmediatelyRelative.putExtras(bundle2);
                // Request code 5002 marks account linking.
                startActivityForResult(intentImmediatelyRelative, 5002);
                break;

            case R.id.first_top_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result closes this screen, and both request codes lead to the same
        // finish. A cancel leaves it open so the user can pick the other option.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5001) {
                finish();
            }
            if (requestCode == 5002) {
                finish();
            }
        }
    }
}
