/*
 * Shows app settings: the image cache size with a clear action, the current version, an about
 * page, feedback and logout. The stored login flag decides whether logout is shown. Logging out
 * clears stored user info through SpUtils and closes the screen.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.tool.GlideCacheUtil;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

public class SettingActivity extends BaseActivity {
    private CommonTitle commonTitle;
    private TextView version;
    private TextView clear;
    private TextView about;
    private TextView logout;
    private TextView feedBack;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_setting);
        clear = (TextView) findViewById(R.id.tv_clear);
        logout = (TextView) findViewById(R.id.tv_logout);
        about = (TextView) findViewById(R.id.tv_about);
        // The layout reuses ids: the version text sits in tv_order_time and the feedback row is
        // tv_pay_type, which onClick matches.
        version = (TextView) findViewById(R.id.tv_order_time);
        feedBack = (TextView) findViewById(R.id.tv_pay_type);
        commonTitle = (CommonTitle) findViewById(R.id.layout_title);
        commonTitle.setActivity(this);

        // The cache size string is shown exactly as GlideCacheUtil returns it.
        clear.setText(GlideCacheUtil.getInstance().getCacheSize(this));
        if ((Boolean) SpUtils.get(this, "isLogin", false)) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }
        // The version comes from preferences and is blank after the prefix if none was saved.
        version.setText("当前版本" + (String) SpUtils.get(this, "version", ""));
        clear.setOnClickListener(this);
        logout.setOnClickListener(this);
        about.setOnClickListener(this);
        feedBack.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_logout:
                SpUtils.clearUserInfo();
                finish();
                break;
            case R.id.tv_pay_type:
                Intent intent = new Intent();
                intent.setClass(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_clear:
                // All three caches are cleared, then the label is set to 0M directly instead of
                // measuring the size again.
                GlideCacheUtil.getInstance().clearImageAllCache(this);
                GlideCacheUtil.getInstance().clearImageDiskCache(this);
                GlideCacheUtil.getInstance().clearImageMemoryCache(this);
                clear.setText("0M");
                showToast(this, "清除缓存成功！");
                break;
            case R.id.tv_about:
                Intent companyIntent = new Intent();
                // Opens the about web view with a title and a fixed article id as extras.
                companyIntent.putExtra("Title", "公司介绍");
                companyIntent.putExtra("article_id", "101");
                companyIntent.setClass(this, AboutDetailWebViewActivity.class);
                startActivity(companyIntent);
                break;
        }
    }

}
