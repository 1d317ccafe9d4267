/*
 * Android screen that searches articles by keyword and lists the results in pages of 20. Tapping
 * the search button resets to page 1 and calls getSearch. getSearch posts a JSON body with the
 * token, keyword and pagination to "article/list", together with the device values in map. The
 * response callback fills the shared searchShopList, which the adapter displays, and sets whether
 * more pages can load. onLoadMore requests the next page, and tapping an item opens
 * ArticleWebViewActivity with that article's details.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.NewsAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.ArticleBean;
import com.lanbevo.xuxiaochong.beans.DataListPaginatedBeanT;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ArticleSearchActivity extends BaseActivity implements NewsAdapter.OnItemClickListener {

    private EditText keywordET;
    private TextView searchTV;
    private XRecyclerView searchRV;
    /**
     * Device and API values, filled once in onCreate and passed with every getArticleList request.
     */
    final Map<String, String> map = new HashMap<>();
    private NewsAdapter searchShopAdapter;
    /**
     * The adapter holds this same list instance, so clearing or appending here followed by
     * notifyDataSetChanged updates what is shown.
     */
    private ArrayList<ArticleBean> searchShopList = new ArrayList<>();
    private int screenWidth = 0;
    private TextView tv_support;
    private ImageView iv_message;
    /**
     * One-based page number: the search button resets it to 1 and load-more increments it. The
     * response callback reads it to decide whether to clear old results.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // The screen width in pixels is handed to NewsAdapter.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        // Cleared first so the map holds only these four entries.
        map.clear();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        XRecyclerView xrv_hot = (XRecyclerView) findViewById(R.id.xrv_hot);
        // The hot list from the shared layout is hidden, so only search results are visible.
        xrv_hot.setVisibility(View.GONE);

        searchRV = (XRecyclerView) findViewById(R.id.rv_search);
        keywordET = (EditText) findViewById(R.id.et_search_key);
        searchTV = (TextView) findViewById(R.id.tv_search);
        tv_support = (TextView) findViewById(R.id.tv_support);
        tv_support.setVisibility(View.GONE);
        iv_message = (ImageView) findViewById(R.id.iv_message);

        LinearLayoutManager lm1 = new LinearLayoutManager(this);
        lm1.setOrientation(LinearLayoutManager.VERTICAL);
        searchRV.setLayoutManager(lm1);
        searchRV.setLoadingMoreProgressStyle(22);
        searchRV.setRefreshProgressStyle(22);
        // Pull-to-refresh is off, so paging happens only through load-more at the bottom.
        searchRV.setPullRefreshEnabled(false);
        searchRV.setLoadingListener(this);
        searchRV.setVisibility(View.VISIBLE);

        searchShopAdapter = new NewsAdapter(ArticleSearchActivity.this, searchShopList, screenWidth);
        searchRV.setAdapter(searchShopAdapter);
        searchShopAdapter.setOnCheckChangedListener(this);

        searchTV.setOnClickListener(this);
        iv_message.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.tv_search:
                // Resetting to 1 makes onNext clear the previous results instead of appending to
                // them.
                pageIndex = 1;
                this.getSearch(keywordET.getText().toString(), pageIndex);
                break;
            case R.id.iv_message:
                finish();
                break;
        }
    }

    private void getSearch(String keywords, int page) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("keyword", keywords);

            JSONObject o = new JSONObject();
            o.put("count", 20);
            o.put("page", page);
            root.put("pagination", o);
        } catch (Exception e) {
        }

        // JSONObject escapes "/" as "\/"; this turns them back into plain slashes, so a keyword
        // "a/b" serialized as "a\/b" is sent as "a/b".
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListPaginatedBeanT<ArticleBean>> listener = new ObserverOnNextListener<DataListPaginatedBeanT<ArticleBean>>() {

            @Override
            public void onNext(DataListPaginatedBeanT<ArticleBean> dataBeanT) {
                // The field pageIndex is checked when the response arrives, not the page argument.
                // For page 1, old items are dropped and load-more is re-enabled.
                if (pageIndex == 1) {
                    searchShopList.clear();
                    searchRV.setLoadingMoreEnabled(true);
                }
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed() && dataBeanT.getData() != null) {
                    // A "more" value of 0 marks the last page, so load-more is turned off and
                    // scrolling to the end stops requesting.
                    if (dataBeanT.getPaginated().getMore() == 0) {
                        ArticleSearchActivity.this.searchRV.setLoadingMoreEnabled(false);
                    } else {
                        ArticleSearchActivity.this.searchRV.setLoadingMoreEnabled(true);
                    }

                    searchShopList.addAll(dataBeanT.getData());
                    searchShopAdapter.notifyDataSetChanged();
                    searchRV.setVisibility(View.VISIBLE);
                }
                // The loading footer is reset one second later whether or not the response
                // succeeded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchRV.loadMoreComplete();
                    }
                }, 1000);
            }
        };

        ApiMethods.getArticleList(new ProgressObserver<DataListPaginatedBeanT<ArticleBean>>(this, listener), map,
                "?url=article/list", requestBody);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page advances before the request, so the first load-more after a search asks for
        // page 2.
        pageIndex++;
        getSearch(keywordET.getText().toString(), pageIndex);
    }
    @Override
    public void onDetailClick(View view, int position, int article_id, String title, String article_banner) {
        // Ignores a position that falls outside the current list, such as after a new search has
        // cleared it.
        if (searchShopList != null && position < searchShopList.size()) {
            Intent intent = new Intent();
            intent.putExtra("Title", title);
            // The extras are sent as strings, so the id 42 becomes "42"; a null banner becomes the
            // text "null".
            intent.putExtra("article_id", ""+article_id);
            intent.putExtra("article_banner", ""+article_banner);
            intent.setClass(this, ArticleWebViewActivity.class);
            startActivity(intent);
        }
    }
    @Override
    public void onPraiseClick(View view, int position, int article_id, int isLike) {

    }
}
