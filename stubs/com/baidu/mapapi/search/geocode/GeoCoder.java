// Stand-in for the Baidu map search service (geocoding and POI search; no registry serves it): answers from the query and the device.location setting.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Geocoding an address places it at the device.location setting (an empty address is not found);
 * reverse geocoding names the setting's province, city, district and street. Answers come on the main thread.
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        BDLocation here = BDLocation.fromSetting();
        if (option.address == null || option.address.trim().isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = new LatLng(here.getLatitude(), here.getLongitude());
            result.address = (option.city == null ? "" : option.city) + option.address;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        BDLocation here = BDLocation.fromSetting();
        result.location = option.location;
        result.addressDetail.province = here.getProvince();
        result.addressDetail.city = here.getCity();
        result.addressDetail.district = here.getDistrict();
        result.addressDetail.street = here.getStreet();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
