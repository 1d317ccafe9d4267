/*
 * Builds the screen in initView, which BaseActivity.onCreate runs before initData: the layout, the
 * title bar with the Title extra, the WebView settings, then one load of the URL extra. onKeyDown
 * and onDestroy both null-check webView because they touch it outside that setup.
 */
package com.lanbevo.xuxiaochong.activity;

import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.view.CommonTitle;

/**
 * Shows the page of the "URL" extra under the "Title" extra. Links open inside the page, and back
 * steps through the page history before leaving.
 */
public class WebViewActivity extends BaseActivity {
    protected CommonTitle title;
    protected WebView webView;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_web_view);
        title = findViewById(R.id.ct_title);
        webView = findViewById(R.id.webview);
        title.setActivity(this);
        title.setTitle(getIntent().getStringExtra("Title"));

        WebSettings settings = webView.getSettings();
        // Scripts and DOM storage are on for pages that need them. Wide viewport with overview
        // mode shrinks a desktop-width page to fit the screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Without a client, a link tap would hand the URL to an outside browser.
        webView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("URL");
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            // Returning true consumes the press, so the activity stays open; once the history is
            // empty, the default handling closes it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
