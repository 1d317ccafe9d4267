/*
 * Searches one seller's goods by keyword and shows them in a paged XRecyclerView. Tapping an item
 * opens a goods detail screen. The search button resets to page 1 and calls getSearch. Reaching
 * the end of the list raises pageIndex and calls getSearch again. The shared response handler uses
 * pageIndex to decide whether to replace or append to searchShopList, which the adapter displays.
 * Paging stops once the server reports no more results.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.SearchGoodsAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.GoodListBean;
import com.lanbevo.xuxiaochong.beans.GoodsSearchBean;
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

public class ShopSearchActivity extends BaseActivity implements SearchGoodsAdapter.OnItemClickLitener{
    /**
     * Request headers sent with every search: the device id stored under "szImei", plus fixed
     * client, code and API version values from Constants.
     */
    final Map<String, String> map = new HashMap<>();
    private ArrayList<GoodListBean> searchShopList = new ArrayList<>();
    /**
     * Read once from the launching intent and sent in every request, so results are limited to
     * this seller.
     */
    private String seller_id;

    private ImageView backIV;
    private XRecyclerView searchRV, hotXRV;
    private EditText keywordET;
    private TextView searchTV,supportTV;

    private SearchGoodsAdapter hotGoodsAdapter;
    /**
     * Page number of the latest request, starting at 1. The response handler also reads it to
     * decide whether to clear the list.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        seller_id = getIntent().getStringExtra("seller_id");
        map.clear();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        backIV = (ImageView) findViewById(R.id.iv_message);
        searchRV = (XRecyclerView) findViewById(R.id.rv_search);
        hotXRV = (XRecyclerView) findViewById(R.id.xrv_hot);
        // The hot-goods list and the support label are hidden; only the search results list is
        // used here.
        hotXRV.setVisibility(View.GONE);
        keywordET = (EditText) findViewById(R.id.et_search_key);
        searchTV = (TextView) findViewById(R.id.tv_search);
        supportTV = (TextView) findViewById(R.id.tv_support);
        supportTV.setVisibility(View.GONE);
        LinearLayoutManager lm1 = new LinearLayoutManager(this);
        lm1.setOrientation(LinearLayoutManager.VERTICAL);
        searchRV.setLayoutManager(lm1);
        searchRV.setVisibility(View.VISIBLE);
        hotGoodsAdapter = new SearchGoodsAdapter(this, searchShopList);
        searchRV.setAdapter(hotGoodsAdapter);
        hotGoodsAdapter.setOnItemLitener(this);
        searchRV.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        searchRV.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        searchRV.setPullRefreshEnabled(false);
        // Pull-to-refresh is off, and this activity is the loading listener, so reaching the end
        // of the list calls onLoadMore below.
        searchRV.setLoadingListener(this);


        searchTV.setOnClickListener(this);
        backIV.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                // Resetting to page 1 makes the response handler clear the old results instead of
                // appending to them.
                pageIndex = 1;
                getSearch(keywordET.getText().toString(), pageIndex);
                break;
            case R.id.iv_message:
                finish();
                break;
        }
    }



    private void getSearch(String keywords, int page) {
        JSONObject root = new JSONObject();
        try {
            // The body carries the saved user token, the seller id, a page size of 10, the page
            // number and the keyword filter.
            root.put("token", SpUtils.get(ShopSearchActivity.this, "user_token", ""));
            root.put("seller_id", seller_id);
            JSONObject pagination = new JSONObject();
            pagination.put("count", 10);
            pagination.put("page", page);
            root.put("pagination", pagination);

            JSONObject filter = new JSONObject();
            filter.put("keywords", keywords);
            root.put("filter", filter);
        } catch (Exception e) {

        }
        // org.json escapes slashes, so a keyword "a/b" would appear as "a\/b" in the text; the
        // replace turns it back into "a/b".
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));

        ObserverOnNextListener<GoodsSearchBean> listener = new ObserverOnNextListener<GoodsSearchBean>() {

            @Override
            public void onNext(GoodsSearchBean dataBeanT) {
                // pageIndex is read when the response arrives, not when the request was sent. On
                // page 1 the list is emptied and load-more is re-enabled before new rows are
                // added.
                if (pageIndex == 1) {
                    searchShopList.clear();
                    searchRV.setLoadingMoreEnabled(true);

                }

                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null) {
                        if (dataBeanT.getStatus().getSucceed() == 1) {
                            // A "more" value of 0 turns load-more off so no further pages are
                            // requested; any other value keeps it on.
                            if (dataBeanT.getPaginated().getMore() == 0) {
                                searchRV.setLoadingMoreEnabled(false);

                            } else {
                                searchRV.setLoadingMoreEnabled(true);
                            }
                            searchShopList.addAll(dataBeanT.getData());
                            hotGoodsAdapter.notifyDataSetChanged();
                            searchRV.setVisibility(View.VISIBLE);

                        }
                    }
                }
                // Load-more is marked complete one second later whether or not the response
                // succeeded, which ends the footer's loading state.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        searchRV.loadMoreComplete();
                    }
                }, 1000);
            }
        };
        ApiMethods.getSearchGoodsList(new ProgressObserver<GoodsSearchBean>(ShopSearchActivity.this, listener), map, "?url=merchant/goods/list", requestBody);
    }


    @Override
    public void onItemClick(View view, int position, String goods_id) {
        Intent intent = new Intent();
        // The detail screen receives the tapped goods id and a flag marking that it was opened
        // from a shop.
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("is_from_shop", true);
        intent.setClass(ShopSearchActivity.this, NewGoodsDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: after a first search, the first load-more sends page 2, and the handler appends
        // its rows because pageIndex is no longer 1.
        pageIndex++;
        // The keyword is read again from the text box, so it is whatever the box holds at this
        // moment.
        getSearch(keywordET.getText().toString(), pageIndex);
    }


}
