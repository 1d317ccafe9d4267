/*
 * Searches places by keyword in the user's stored city with the Baidu POI search and lists the
 * hits. The search button starts a city search, and its result callback replaces the backing list
 * and toggles the empty hint. Tapping a hit returns its address and coordinates with RESULT_OK and
 * closes. The PoiSearch instance is created in initView and destroyed in onDestroy.
 */
package com.lanbevo.xuxiaochong.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.POIAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.util.ArrayList;

/**
 * Searches places by a typed keyword in the user's city and hands the tapped one back like
 * MapActivity: is_check "true", pois_addrress, pois_lat, pois_lon.
 */
public class SearchAddressActivity extends BaseActivity implements POIAdapter.OnItemClickLitener {
    private EditText keywordET;
    private TextView emptyTV;
    /**
     * Created in initView and destroyed in onDestroy. onDestroy assumes initView has run, since it
     * calls destroy without a null check.
     */
    private PoiSearch mPoiSearch;
    private ArrayList<PoiInfo> pois = new ArrayList<>();
    private POIAdapter poiAdapter;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_search_address);
        keywordET = findViewById(R.id.et_search_key);
        emptyTV = findViewById(R.id.tv_empty);
        RecyclerView poiRV = findViewById(R.id.rv_poi);
        poiRV.setLayoutManager(new LinearLayoutManager(this));
        poiAdapter = new POIAdapter(this, pois);
        poiAdapter.setOnAddLitener(this);
        poiRV.setAdapter(poiAdapter);

        mPoiSearch = PoiSearch.newInstance();
        // poiListener is a field initialiser, so it already exists when initView registers it
        // here.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                String keyword = keywordET.getText().toString().trim();
                if ("".equals(keyword)) {
                    showToast(this, "请输入地址关键字");
                } else {
                    // The city comes from the stored "city" value, with "" when none is saved. The
                    // keyword is the trimmed input, which has been checked not to be empty.
                    mPoiSearch.searchInCity(new PoiCitySearchOption()
                            .city((String) SpUtils.get(this, "city", ""))
                            .keyword(keyword)
                            .pageNum(10));
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            // Old hits are cleared first, so a null result or one with no POIs empties the list
            // and shows the hint.
            pois.clear();
            if (result != null && result.getAllPoi() != null) {
                pois.addAll(result.getAllPoi());
            }
            poiAdapter.notifyDataSetChanged();
            emptyTV.setVisibility(pois.isEmpty() ? View.VISIBLE : View.GONE);
        }

        // Detail and indoor results are not used here, but the interface requires these methods.
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    /**
     * The coordinates go back as text, the form the home page reads them in.
     */
    @Override
    public void onClick(View view, int position) {
        // Positions index into pois, the same list the adapter shows, so they stay valid until the
        // next search result arrives.
        PoiInfo poi = pois.get(position);
        Intent intent = new Intent();
        intent.putExtra("is_check", "true");
        intent.putExtra("pois_addrress", poi.address);
        // The doubles become text by concatenation, so 39.5 is returned as "39.5".
        intent.putExtra("pois_lat", "" + poi.location.latitude);
        intent.putExtra("pois_lon", "" + poi.location.longitude);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The search is destroyed before super.onDestroy(), so no result callback reaches the
        // torn-down views.
        mPoiSearch.destroy();
        super.onDestroy();
    }
}
