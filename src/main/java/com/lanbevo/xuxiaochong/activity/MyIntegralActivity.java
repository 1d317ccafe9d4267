/*
 * Shows the user's points saved in shared preferences and their cash value, with no network
 * request.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

public class MyIntegralActivity extends BaseActivity {

    private CommonTitle title;
    private TextView money;
    private TextView integral;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_integral);

        title = findViewById(R.id.ct_title);
        integral = findViewById(R.id.tv_integral);
        money = findViewById(R.id.tv_money);

        title.setActivity(this);

        integral.setText((int) SpUtils.get(this, "user_points", 0) +"");
        // Integer division by 100: 250 points shows "可抵2元", and anything under 100 shows 0. The
        // cast needs the stored value to be an Integer.
        money.setText("可抵" + (int) SpUtils.get(this, "user_points", 0)/100 +"元");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }



}
