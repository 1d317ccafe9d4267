package com.lanbevo.xuxiaochong.pay;

import com.lanbevo.xuxiaochong.net.Const;

import java.util.Collections;
import java.util.Map;

/**
 * The WeChat H5 payment page (its "url" extra). WeChat accepts the page only with a Referer of the
 * shop's registered site, and hands over to the client with a weixin:// link.
 */
public class H5PayWechatActivity extends H5PayAliActivity {

    @Override
    protected String payTitle() {
        return "微信支付";
    }

    @Override
    protected String appName() {
        return "微信";
    }

    @Override
    protected Map<String, String> headers() {
        return Collections.singletonMap("Referer", Const.SHARE_BASE_URL);
    }
}
