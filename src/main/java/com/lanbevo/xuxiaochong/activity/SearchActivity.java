/*
 * Shows a shop search screen that on open either searches for the category text passed in the
 * intent or, without one, loads a short hot-goods list. Each search posts a JSON body with the
 * token, keywords, pagination and stored location to the seller search endpoint, with the device
 * headers from map. Each page's results are appended to searchShopList, which backs the search
 * adapter. pageIndex is shared state: onClick resets it to 1, onLoadMore increments it, and the
 * response handler clears old results only when it is 1. Taps open a shop or goods detail screen.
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
import com.lanbevo.xuxiaochong.adapter.HotGoodsAdapter;
import com.lanbevo.xuxiaochong.adapter.SearchShopAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataListPaginatedBeanT;
import com.lanbevo.xuxiaochong.beans.SearchBean;
import com.lanbevo.xuxiaochong.beans.SuggestBean;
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

public class SearchActivity extends BaseActivity implements SearchShopAdapter.OnDetailClickLitener, HotGoodsAdapter.OnDetailClickLitener {
    private XRecyclerView searchRV;
    private SearchShopAdapter searchShopAdapter;

    private EditText keywordET;
    private TextView searchTV;
    private TextView tv_support;
    private HotGoodsAdapter hotGoodsAdapter;
    private XRecyclerView hotXRV;

    /**
     * Device headers filled once in onCreate and sent only with the search request, not with the
     * hot-goods request.
     */
    final Map<String, String> map = new HashMap<>();

    private ImageView iv_message;

    private ArrayList<SearchBean.DataBean> searchShopList = new ArrayList<>();

    /**
     * 1-based page of the current search; the response listener reads it when a response arrives
     * to decide whether to clear earlier results.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);


        // Clearing first leaves exactly these four header keys; the udid falls back to an empty
        // string when no szImei value was saved.
        map.clear();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);


        searchRV = (XRecyclerView) findViewById(R.id.rv_search);
        hotXRV = (XRecyclerView) findViewById(R.id.xrv_hot);
        keywordET = (EditText) findViewById(R.id.et_search_key);
        searchTV = (TextView) findViewById(R.id.tv_search);
        tv_support = (TextView) findViewById(R.id.tv_support);
        iv_message = (ImageView)findViewById(R.id.iv_message);


        hotXRV.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        hotXRV.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        LinearLayoutManager lm = new LinearLayoutManager(this);//创建布局管理
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        hotXRV.setLayoutManager(lm);//设置布局管理器


        LinearLayoutManager lm1 = new LinearLayoutManager(this);//创建布局管理
        lm1.setOrientation(LinearLayoutManager.VERTICAL);
        searchRV.setLayoutManager(lm1);//设置布局管理器
        searchRV.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        searchRV.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // The results list pages only at the bottom: pull-down is off, and reaching the end calls
        // this activity's onLoadMore as the loading listener.
        searchRV.setPullRefreshEnabled(false);
        searchRV.setLoadingListener(this);
        // The hot list shows one fixed batch, so it neither refreshes nor loads more.
        hotXRV.setPullRefreshEnabled(false);
        hotXRV.setLoadingMoreEnabled(false);

        // A non-empty categroy extra puts the term in the search box and requests page 1 at once,
        // so the hot list is not loaded in that case.
        if (getIntent().getStringExtra("categroy") != null && !"".equals(getIntent().getStringExtra("categroy"))) {
            pageIndex = 1;
            keywordET.setText(getIntent().getStringExtra("categroy"));
            getSearch(getIntent().getStringExtra("categroy"), pageIndex);
        } else {
            getHotGoodsList();
        }


        // The adapter holds searchShopList itself, so later addAll plus notifyDataSetChanged show
        // new rows without a new adapter.
        searchShopAdapter = new SearchShopAdapter(this, searchShopList);


        searchRV.setAdapter(searchShopAdapter);
        searchShopAdapter.setOnItemClickLitener(this);


        searchTV.setOnClickListener(this);
        iv_message.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                pageIndex = 1;
                // A button search always restarts at page 1, which makes the listener drop old
                // results; the box text is sent as typed, even if blank.
                getSearch(keywordET.getText().toString(), pageIndex);
                break;
            case R.id.iv_message:
                finish();
                break;
        }
    }

    /**
     * description: 获取热搜
     */
    private void getHotGoodsList() {
        // Hot-list body: 5 items from page 1, sorted by descending shop price, with the saved
        // latitude and longitude strings or fixed defaults when none were saved.
        JSONObject root = new JSONObject();

        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("action_type", "hot");
            root.put("sort_by", "shop_price_desc");

            JSONObject o = new JSONObject();
            o.put("count", 5);
            o.put("page", 1);
            root.put("pagination", o);

            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this, "my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this, "my_local_lon", "117.161858"));

            root.put("location", l);


        } catch (Exception e) {

        }

        // JSONObject writes slashes as \/; the replace turns them back into plain / before the
        // body is sent as JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));

        ObserverOnNextListener<DataListPaginatedBeanT<SuggestBean>> listener = new ObserverOnNextListener<DataListPaginatedBeanT<SuggestBean>>() {

            @Override
            public void onNext(DataListPaginatedBeanT<SuggestBean> dataBeanT) {
                // The adapter is built only when the status reports succeed == 1; on any other
                // response the hot list stays empty.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    hotGoodsAdapter = new HotGoodsAdapter(SearchActivity.this, dataBeanT.getData());
                    hotXRV.setAdapter(hotGoodsAdapter);
                    hotGoodsAdapter.setOnItemClickLitener(SearchActivity.this);
                }
            }
        };
        ApiMethods.getSuggestList(
                new ProgressObserver<DataListPaginatedBeanT<SuggestBean>>(this, listener, false),
                "?url=goods/suggestlist",
                requestBody);

    }

    /**
     * description: 获取普通搜索
     */
    private void getSearch(String keywords, int page) {
        // Search body: 10 results per page for the given page and keywords, plus the same token
        // and location fields as the hot-list request.
        JSONObject root = new JSONObject();

        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("keywords", keywords);

            JSONObject o = new JSONObject();
            o.put("count", 10);
            o.put("page", page);
            root.put("pagination", o);
            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this, "my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this, "my_local_lon", "117.161858"));

            root.put("location", l);


        } catch (Exception e) {

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));

        ObserverOnNextListener<SearchBean> listener = new ObserverOnNextListener<SearchBean>() {

            @Override
            public void onNext(SearchBean dataBeanT) {

                // This check runs before the status check, so page 1 clears old results even when
                // the response reports failure.
                if (pageIndex == 1) {
                    searchShopList.clear();
                    searchRV.setLoadingMoreEnabled(true);
                }


                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    if (dataBeanT.getData() != null) {
                        // A paginated more value of 0 disables load-more; any other value keeps it
                        // on, so onLoadMore can fetch the next page.
                        if (dataBeanT.getPaginated().getMore() == 0) {
                            searchRV.setLoadingMoreEnabled(false);
                        } else {
                            searchRV.setLoadingMoreEnabled(true);
                        }


                        searchShopList.addAll(dataBeanT.getData());
                        searchShopAdapter.notifyDataSetChanged();

                        // A successful response with data swaps the hot list and support text for
                        // the results list.
                        hotXRV.setVisibility(View.GONE);
                        tv_support.setVisibility(View.GONE);
                        searchRV.setVisibility(View.VISIBLE);
                    }
                }
                // The load-more footer is ended one second after every response, successful or
                // not, so it does not stay spinning.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        searchRV.loadMoreComplete();
                    }
                }, 1000);
            }
        };
        ApiMethods.getSearchList(
                new ProgressObserver<SearchBean>(this, listener),
                map,
                "?url=seller/search",
                requestBody);

    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Advances before requesting: after the first page pageIndex goes from 1 to 2, so the
        // listener appends instead of clearing. The term is read again from the box.
        pageIndex++;

        getSearch(keywordET.getText().toString(), pageIndex);
    }

    @Override
    public void onItemDetailClick(View view, int position) {

        // Ignores positions at or beyond the list size; the shop id goes to ShopActivity as a
        // string under seller_id.
        if (searchShopList != null && position < searchShopList.size()) {
            Intent intent = new Intent(this, ShopActivity.class);
            intent.putExtra("seller_id", "" + searchShopList.get(position).getId());
            startActivity(intent);
        }
    }



    /**
     * The String parameter named position carries the goods id and is passed on as goods_id, with
     * is_from_shop set to false.
     */
    @Override
    public void onHotItemDetailClick(View view, String position) {
        Intent intent = new Intent();
        intent.putExtra("goods_id", "" + position);
        intent.putExtra("is_from_shop", false);
        intent.setClass(this, NewGoodsDetailActivity.class);
        startActivity(intent);
    }
}
