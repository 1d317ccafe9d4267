package com.lanbevo.xuxiaochong.pay;

/**
 * The WeChat H5 payment page (its "url" extra).
 */
public class H5PayWechatActivity extends H5PayAliActivity {

    @Override
    protected String payTitle() {
        return "微信支付";
    }
}
