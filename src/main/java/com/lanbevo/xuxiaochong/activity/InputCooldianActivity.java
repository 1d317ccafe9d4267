/*
 * Lets the user enter an amount of balance to spend and returns it to the caller as the string
 * extra cooldianET. The amount is limited by a shop cap passed in the Intent and by the cached
 * balance. The use button validates the text and calls finish. The overridden finish repeats both
 * limit checks, so the screen closes with a result only when the amount fits. An empty field
 * closes with "0".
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
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入酷点
 */
public class InputCooldianActivity extends BaseActivity {


    private EditText integralET;
    private TextView myIntegralTV;
    private TextView useTV;
    private String my_cooldian;
    private CommonTitle commonTitle;

    //店铺最大可使用余额
    private double shop_integral;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras and the cached balance are read before super.onCreate, so both fields are set
        // before any work the base class does in that call.
        try {
            shop_integral = getIntent().getDoubleExtra("shop_integral", 0);
            // Strips the currency sign from the cached balance, e.g. "￥12.50" becomes "12.50". The
            // comparisons below need this to parse as a double, so no stored value counts as 0.
            my_cooldian = "" + ((String) SpUtils.get(this, "formated_user_money", "")).replace("￥", "");
            // With no cached balance, "0" is used so it still parses as a number.
            if ("".equals(my_cooldian)) {
                my_cooldian = "0";
            }
        } catch (Exception e) {

        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_input_cooldian);
        //初始化views
        integralET = (EditText) findViewById(R.id.et_integral);
        myIntegralTV = (TextView) findViewById(R.id.tv_my_integral);
        useTV = (TextView) findViewById(R.id.tv_use_int);
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
        commonTitle.setActivity(this);
        //设置我的余额
        myIntegralTV.setText("您总共有" + my_cooldian + "余额");
        //设置最多能用多少余额
        integralET.setHint("最多可使用" + shop_integral + "余额");
        useTV.setOnClickListener(this);
    }

    /**
     * 退出界面
     */
    @Override
    public void finish() {
        // Any close goes through these checks. For example, with a cap of 20 and a balance of
        // "15", an input of "18" passes the cap but exceeds the balance, so the toast appears and
        // the screen stays open.
        if (!"".equals(integralET.getText().toString())) {
            if (Double.parseDouble(integralET.getText().toString()) > shop_integral) {
                showToast(this, "当前店铺最多使用" + shop_integral + "余额");
            } else if (Double.parseDouble(integralET.getText().toString()) > Double.parseDouble(my_cooldian)) {
                showToast(this, "您的余额不足");
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("cooldianET", integralET.getText().toString());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                super.finish();
            }
        } else {
            // An empty field closes the screen and returns "0" as the amount.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("cooldianET", "0");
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
                // Checks run in this order: numeric form, then not negative, then the shop cap,
                // then the balance. Only an amount that passes all four reaches finish.
                if (isNumeric(integralET.getText().toString())) {
                    if (Double.parseDouble(integralET.getText().toString()) < 0) {
                        showToast(this, "请输入正确的金额");
                    } else {
                        if (Double.parseDouble(integralET.getText().toString()) > shop_integral) {
                            showToast(this, "当前店铺最多使用" + shop_integral + "余额");
                        } else if (Double.parseDouble(integralET.getText().toString()) > Double.parseDouble(my_cooldian)) {
                            showToast(this, "您的余额不足");
                        } else {
                            finish();

                        }
                    }
                } else {
                    showToast(this, "请输入正确的金额");
                }

                break;
            default:
                break;
        }


    }

    /**
     * Returns true only for plain decimal text. "12.50" passes. "" and " 5" make BigDecimal throw,
     * so they return false. "1e2" parses but becomes "1E+2", which fails the pattern.
     */
    public static boolean isNumeric(String str) {
        boolean flag = false;
        String reg = "-?[0-9]+(\\.[0-9]+)?";
        Pattern pattern = Pattern.compile(reg);
        String bigStr;
        try {
            // BigDecimal's string form is matched instead of the raw input, so exponent notation
            // is rejected by the pattern.
            bigStr = new BigDecimal(str).toString();
        } catch (Exception e) {
            return flag;//异常 说明包含非数字。

        }

        Matcher isNum = pattern.matcher(bigStr); // matcher是全匹配
        if (isNum.matches()) {
            flag = true;
        }
        return flag;
    }
}
