/*
 * Shows a paged list of group-buy goods fetched from the "groupbuy/goods/list" endpoint, ten items
 * per page, together with the stored location. onCreate fills the shared header map, wires the
 * XRecyclerView with this activity as its loading listener and asks for page 1; onLoadMore then
 * raises pageIndex and asks for the next page. Each response lands in onNext, which clears
 * searchShopList only while the page field is 1, appends the new items and switches load-more on
 * or off from the server's "more" flag.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.GroupGoodsListAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataListPaginatedBeanT;
import com.lanbevo.xuxiaochong.beans.GroupGoodBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class GroupGoodsListActivity extends BaseActivity {

    private CommonTitle commonTitle;
    private XRecyclerView searchRV;
    private GroupGoodsListAdapter searchShopAdapter;
    /**
     * Holds every page received so far; page 1 replaces its contents and later pages append to it.
     */
    private ArrayList<GroupGoodBean> searchShopList = new ArrayList<>();
    /**
     * Last requested page, starting at 1; onNext reads this field to decide whether to clear the
     * list before adding.
     */
    private int pageIndex = 1;
    /**
     * Request headers sent with every list call, filled once in onCreate.
     */
    final Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_goods);

        map.clear();
        // The device id comes from the stored "szImei" value and falls back to an empty string
        // when none is saved.
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        commonTitle = findViewById(R.id.ct_title);
        commonTitle.setActivity(this);

        searchRV = (XRecyclerView) findViewById(R.id.rv_group_goods);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRV.setLayoutManager(manager);
        searchRV.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        searchRV.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // Only load-more is used; with pull-to-refresh off, nothing resets the list to page 1
        // after the first load.
        searchRV.setPullRefreshEnabled(false);
        // The activity itself is the listener, so reaching the end of the list calls onLoadMore
        // below.
        searchRV.setLoadingListener(this);

        searchShopAdapter = new GroupGoodsListAdapter(this, searchShopList);
        searchRV.setAdapter(searchShopAdapter);

        pageIndex = 1;
        getSearch(pageIndex);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_message:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the body {pagination:{count:10,page}, location:{latitude,longitude}} and posts it;
     * the parameter shadows the field, so onNext reads the field through
     * GroupGoodsListActivity.this instead.
     */
    private void getSearch(int pageIndex) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject pagination = new JSONObject();
            pagination.put("count", 10);
            pagination.put("page", pageIndex);
            jsonObject.put("pagination", pagination);
            JSONObject location = new JSONObject();
            // Coordinates come from stored values, with fixed fallback strings when none are
            // saved.
            location.put("latitude", SpUtils.get(this, "my_local_lat", "39.136536"));
            location.put("longitude", SpUtils.get(this, "my_local_lon", "117.161858"));
            jsonObject.put("location", location);
        } catch (Exception e) {

        }
        // Android's org.json writes '/' as "\/", so the replace turns those back into plain
        // slashes before sending.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListPaginatedBeanT<GroupGoodBean>> ovserverOnNextListener = new ObserverOnNextListener<DataListPaginatedBeanT<GroupGoodBean>>() {
            @Override
            public void onNext(DataListPaginatedBeanT<GroupGoodBean> groupGoodBeanDataListPaginatedBeanT) {
                // Page 1 starts the list over and re-enables load-more; e.g. the first call clears
                // the list, while page 2 after onLoadMore only appends.
                if (GroupGoodsListActivity.this.pageIndex == 1) {
                    searchShopList.clear();
                    searchRV.setLoadingMoreEnabled(true);
                }
                // Items are used only when the status reports succeed == 1; any other response
                // leaves the list as it was.
                if (groupGoodBeanDataListPaginatedBeanT != null && groupGoodBeanDataListPaginatedBeanT.getStatus() != null && 1 == groupGoodBeanDataListPaginatedBeanT.getStatus().getSucceed()) {
                    if (groupGoodBeanDataListPaginatedBeanT.getData() != null) {
                        // A more flag of 0 means the last page has arrived, so the footer stops
                        // asking for further pages.
                        if (groupGoodBeanDataListPaginatedBeanT.getPaginated().getMore() == 0) {
                            searchRV.setLoadingMoreEnabled(false);
                        } else {
                            searchRV.setLoadingMoreEnabled(true);
                        }

                        searchShopList.addAll(groupGoodBeanDataListPaginatedBeanT.getData());
                        searchShopAdapter.notifyDataSetChanged();
                        searchRV.setVisibility(View.VISIBLE);
                    }
                }
                // The load-more footer is closed one second after every response, whether it
                // succeeded or not, so the next scroll to the end can request another page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchRV.loadMoreComplete();
                    }
                }, 1000);
            }
        };
        ApiMethods.getGroupGoodList(new ProgressObserver<DataListPaginatedBeanT<GroupGoodBean>>(this, ovserverOnNextListener), map, "?url=groupbuy/goods/list", body);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The rows' countdowns stop with the screen.
        searchShopAdapter.disposeAll();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Increments before fetching, e.g. from 1 to 2, so the request asks for the page after the
        // last one shown.
        pageIndex++;
        getSearch(pageIndex);
    }
}
