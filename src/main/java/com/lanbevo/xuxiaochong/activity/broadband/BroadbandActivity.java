/*
 * Shows a broadband menu whose four text entries each open WebViewActivity with a page title and a
 * URL from Const. initView inflates the layout, looks up the views and registers the activity
 * itself as their click listener. onClick then maps the clicked view id to one title and URL pair
 * and launches the web view.
 */
package com.lanbevo.xuxiaochong.activity.broadband;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.WebViewActivity;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.net.Const;
import com.lanbevo.xuxiaochong.view.CommonTitle;

public class BroadbandActivity extends BaseActivity {

    private CommonTitle title;
    private TextView coverageQueryTV;
    private TextView paymentRecordsTV;
    private TextView packageTV;
    private TextView idCardTV;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout has to be set before any findViewById call, or each lookup returns null and
        // the setActivity call and listener registration below fail.
        setContentView(R.layout.activity_broadband);
        title = findViewById(R.id.ct_title);
        coverageQueryTV = findViewById(R.id.tv_coverage_query);
        paymentRecordsTV = findViewById(R.id.tv_payment_records);
        packageTV = findViewById(R.id.tv_package);
        idCardTV = findViewById(R.id.tv_id_card);

        title.setActivity(this);

        // Passing this works because onClick is overridden below, so a tap on any of the four
        // entries lands in the same switch.
        coverageQueryTV.setOnClickListener(this);
        paymentRecordsTV.setOnClickListener(this);
        packageTV.setOnClickListener(this);
        idCardTV.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // One Intent is prepared on every click and started only in the four matching cases; a
        // click on any other view id builds it and then drops it.
        Intent i = new Intent();
        i.setClass(BroadbandActivity.this, WebViewActivity.class);
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_coverage_query:
                i.putExtra("Title","覆盖查询");
                i.putExtra("URL", Const.KD_FUGAICHAXUN);
                startActivity(i);
                break;
            case R.id.tv_payment_records:
                i.putExtra("Title","缴费记录");
                i.putExtra("URL", Const.KD_JIAOFEIJILU);
                startActivity(i);
                break;
            case R.id.tv_package:
                i.putExtra("Title","宽带套餐");
                i.putExtra("URL", Const.KD_KUANDAITAOCAN);
                startActivity(i);
                break;
            case R.id.tv_id_card:
                i.putExtra("Title","补身份证");
                i.putExtra("URL", Const.KD_BUSHENFENZHENG);
                startActivity(i);
                break;
            default:
                break;

        }

    }
}
