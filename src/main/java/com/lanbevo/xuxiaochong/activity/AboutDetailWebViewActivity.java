/*
 * Displays one article from the server as HTML inside the WebView that WebViewActivity provides.
 * After the parent's setup, initView posts the "article_id" extra as JSON to article/detail with
 * the device headers. The first entry of a successful reply is loaded as an HTML string, and every
 * other outcome ends in a toast.
 */
package com.lanbevo.xuxiaochong.activity;

import com.lanbevo.xuxiaochong.beans.ArticleDetailBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Shows one shop article (terms, company page, help entry) under the "Title" extra: the article
 * whose "article_id" extra it is given, fetched through article/detail.
 */
public class AboutDetailWebViewActivity extends WebViewActivity {

    @Override
    protected void initView() {
        super.initView();
        getAboutDetail(getIntent().getStringExtra("article_id"));
    }

    private void getAboutDetail(String article_id) {
        Map<String, String> map = new HashMap<>();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        JSONObject root = new JSONObject();
        try {
            // Android's JSONObject drops a key whose value is null, so a missing extra sends "{}"
            // and the server decides the reply.
            root.put("article_id", article_id);
        } catch (Exception e) {
        }
        // Android's JSONObject escapes '/' as "\/". Undoing that sends a value such as "a/b" as
        // written rather than as "a\/b".
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<ArticleDetailBean>> listener = new ObserverOnNextListener<DataListBeanT<ArticleDetailBean>>() {
            @Override
            public void onNext(DataListBeanT<ArticleDetailBean> dataBeanT) {
                // Success needs succeed == 1 and at least one entry. Only entry 0 is shown, and an
                // empty list falls through to the error branches.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()
                        && dataBeanT.getData() != null && dataBeanT.getData().size() > 0) {
                    // With a null base URL the content loads as about:blank, so relative links and
                    // images in the article resolve against no site.
                    webView.loadDataWithBaseURL(null, dataBeanT.getData().get(0).getContent(), "text/html", "utf-8", null);
                } else if (dataBeanT != null && dataBeanT.getStatus() != null && dataBeanT.getStatus().getError_desc() != null) {
                    showToast(AboutDetailWebViewActivity.this, dataBeanT.getStatus().getError_desc());
                } else {
                    // This covers a null reply or status, and a status with no error_desc,
                    // including a succeed of 1 with empty data.
                    showToast(AboutDetailWebViewActivity.this, "加载失败！");
                }
            }
        };
        ApiMethods.getArticleDetail(new ProgressObserver<DataListBeanT<ArticleDetailBean>>(this, listener), map,
                "?url=article/detail", requestBody);
    }
}
