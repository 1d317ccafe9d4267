/*
 * A static help page that inflates the pay-instructions layout and sets the title bar text; there
 * is no data or input.
 */
package com.lanbevo.xuxiaochong.activity;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.view.CommonTitle;

/**
 * The offline-pay ("买单") instructions: a fixed text page.
 */
public class PayIntructionsActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_pay_intructions);
        CommonTitle title = findViewById(R.id.ct_title);
        title.setTitle("买单说明");
        title.setActivity(this);
    }
}
