/*
 * Lets the user enter a whole number of points to spend and returns it as the string extra
 * integralET. The amount is limited by the shop cap and by the user's total, both passed in the
 * Intent. The use button checks the digit form and both limits, then calls finish. The overridden
 * finish repeats the limit checks, so the screen closes only with an allowed amount. An empty
 * field closes with "0".
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入积分
 */
public class InputIntegralActivity extends BaseActivity {


    private EditText integralET;
    private TextView myIntegralTV;
    private TextView useTV;
    private String my_integral;
    private CommonTitle commonTitle;

    //店铺最大可使用积分
    private int shop_integral;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            shop_integral = getIntent().getIntExtra("shop_integral", 0);
            // Kept as the string extra; it is parsed with Integer.parseInt whenever a limit is
            // checked.
            my_integral = getIntent().getStringExtra("my_integral");

        } catch (Exception e) {

        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_input_integral);
        //初始化views
        integralET = (EditText) findViewById(R.id.et_integral);
        myIntegralTV = (TextView) findViewById(R.id.tv_my_integral);
        useTV = (TextView) findViewById(R.id.tv_use_int);
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
        commonTitle.setActivity(this);
        //设置我的积分
        myIntegralTV.setText("您总共有" + my_integral + "个积分");
        //设置最多能用多少积分
        integralET.setHint("最多可使用" + shop_integral + "个积分");
        useTV.setOnClickListener(this);
    }

    /**
     * 退出界面
     */
    @Override
    public void finish() {
        // For example, with a cap of 100 and a total of "80", "90" passes the cap but not the
        // total, so a toast is shown and the screen stays open.
        if (!"".equals(integralET.getText().toString())) {
            if (Integer.parseInt(integralET.getText().toString()) > shop_integral) {
                showToast(this, "当前店铺最多使用" + shop_integral + "个积分");
            } else if (Integer.parseInt(integralET.getText().toString()) > Integer.parseInt(my_integral)) {
                showToast(this, "您的积分不足");
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("integralET", integralET.getText().toString());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                super.finish();
            }
        } else {
            // An empty field closes the screen and returns "0" points.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("integralET", "0");
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            super.finish();
        }
    }


    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_use_int:
                // A digits-only check comes first, so signs and decimals are refused before any
                // parse. "0" passes and closes the screen with zero points.
                if (isPositiveInteger(integralET.getText().toString())) {
                    if (Integer.parseInt(integralET.getText().toString()) > shop_integral) {
                        showToast(this, "当前店铺最多使用" + shop_integral + "个积分");
                    } else if (Integer.parseInt(integralET.getText().toString()) > Integer.parseInt(my_integral)) {
                        showToast(this, "您的积分不足");
                    } else {
                        finish();
                    }
                } else {
                    showToast(this, "请输入正确的积分数");
                }

                break;
            default:
                break;
        }


    }

    /**
     * Matches one or more digits and nothing else. "0" and "15" pass, while "", "-1", "1.5" and "
     * 3" fail.
     */
    public boolean isPositiveInteger(String str) {
        String reg = "^\\d+$";
        Pattern pattern = Pattern.compile(reg);
        Matcher isNum = pattern.matcher(str); // matcher是全匹配
        return isNum.matches();
    }
}
