/*
 * Screen for paying in store. It sets a title and a right-hand text button. The back area closes
 * the screen, and the right-hand button opens PayIntructionsActivity.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;

public class OfflinePayActivity extends BaseActivity {

    private RelativeLayout first_top_left;
    private TextView titleTV;
    private TextView rightTV;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_offline_pay);
        titleTV = findViewById(R.id.tv_title);
        rightTV = findViewById(R.id.tv_right);

        first_top_left = findViewById(R.id.first_top_left);
        titleTV.setText("买单");
        rightTV.setText("买单说明");
        rightTV.setVisibility(View.VISIBLE);
        // Both views use this activity as their listener, so their taps reach onClick below, which
        // chooses the action by view id after calling the base onClick.
        rightTV.setOnClickListener(this);
        first_top_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.first_top_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent();
                intent.setClass(this, PayIntructionsActivity.class);
                startActivity(intent);
                break;
        }
    }


}
