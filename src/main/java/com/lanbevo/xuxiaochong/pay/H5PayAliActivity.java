package com.lanbevo.xuxiaochong.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.base.BaseActivity;

import java.util.Collections;
import java.util.Map;

/**
 * Opens the H5 payment page given as the "url" extra in a WebView. A link to the payment app
 * (alipays://, weixin:// ...) is handed to that app; when the user comes back from it, the screen
 * closes with RESULT_OK so the caller looks up the order. Back closes it with RESULT_CANCELED.
 */
public class H5PayAliActivity extends BaseActivity {
    private WebView webView;
    private TextView backTV;
    private boolean leftForApp;

    @Override
    protected void initView() {
        super.initView();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        backTV = new TextView(this);
        backTV.setText("返回");
        backTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        backTV.setPadding(dp(16), 0, dp(16), 0);
        backTV.setGravity(Gravity.CENTER_VERTICAL);
        backTV.setOnClickListener(this);
        TextView titleTV = new TextView(this);
        titleTV.setText(payTitle());
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTV.setTextColor(Color.BLACK);
        titleTV.setGravity(Gravity.CENTER);
        bar.addView(backTV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The title is centred in the bar by an empty space as wide as the back button.
        bar.addView(titleTV, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(new View(this), new LinearLayout.LayoutParams(dp(64), 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openOutside(url);
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void initData() {
        super.initData();
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            showToast(this, "支付地址为空，请重试");
            finish();
            return;
        }
        webView.loadUrl(url, headers());
    }

    /** Title of the bar. */
    protected String payTitle() {
        return "支付宝支付";
    }

    /** Name of the payment app, for the "install it" hint. */
    protected String appName() {
        return "支付宝";
    }

    /** Headers of the first page load. */
    protected Map<String, String> headers() {
        return Collections.emptyMap();
    }

    /**
     * Web pages stay in the WebView; any other scheme goes to the app that handles it.
     */
    private boolean openOutside(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            leftForApp = true;
        } catch (ActivityNotFoundException e) {
            showToast(this, "请先安装" + appName() + "客户端");
        }
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (leftForApp) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == backTV) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
