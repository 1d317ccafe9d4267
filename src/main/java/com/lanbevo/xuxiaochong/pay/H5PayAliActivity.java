/*
 * Builds its views in code: a 48 dp bar holding the back button and payTitle(), above a WebView
 * that takes the rest of the height. initData then loads the url extra. H5PayWechatActivity reuses
 * all of this and changes only payTitle().
 */
package com.lanbevo.xuxiaochong.pay;

import android.graphics.Color;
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

/**
 * Opens the H5 payment page given as the "url" extra in a WebView. Back closes it.
 */
public class H5PayAliActivity extends BaseActivity {
    private WebView webView;
    private TextView backTV;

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
        // Called during initView, so an override must not rely on state set later.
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
        // A plain WebViewClient keeps links and redirects inside this WebView instead of opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1: the WebView fills whatever height the bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void initData() {
        super.initData();
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra ends the screen before any page loads. The return keeps loadUrl
        // from running after finish.
        if (TextUtils.isEmpty(url)) {
            showToast(this, "支付地址为空，请重试");
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    /** Title of the bar. */
    protected String payTitle() {
        return "支付宝支付";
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
            // Stopped and destroyed before super, so the WebView's resources go with the activity.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    private int dp(int value) {
        // Converts density-independent pixels to pixels: 48 dp at density 3.0 is 144 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
