// Stand-in for the Baidu map search service (geocoding and POI search; no registry serves it): answers from the query and the device.location setting.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

/**
 * A city search answers up to five places named after the keyword, spread a little around the
 * device.location setting (none for an empty keyword). Answers come on the main thread.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        result.pois = new ArrayList<>();
        BDLocation here = BDLocation.fromSetting();
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        int count = keyword.isEmpty() ? 0 : Math.min(5, option.pageNum);
        for (int i = 0; i < count; i++) {
            PoiInfo poi = new PoiInfo();
            poi.name = keyword + (i + 1);
            poi.city = option.city;
            poi.address = (option.city == null ? "" : option.city) + keyword + (i + 1) + "号";
            poi.location = new LatLng(here.getLatitude() + i * 0.001, here.getLongitude() + i * 0.001);
            result.pois.add(poi);
        }
        if (result.pois.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
