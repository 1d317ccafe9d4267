/*
 * Puts a marker at a shop's coordinates and centres the map on it. Both coordinates are read from
 * the extras by coordinate(). If either is missing or not a number, the screen shows a toast and
 * leaves the map without a marker. The MapView is released in onDestroy.
 */
package com.lanbevo.xuxiaochong.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.view.CommonTitle;

/**
 * Shows a shop's position on the map: a marker at the "lon" / "lat" extras, with the map centred
 * on it.
 */
public class ShopLocationActivity extends BaseActivity {
    private MapView mMapView;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_shop_location);
        CommonTitle title = findViewById(R.id.ct_title);
        title.setTitle("店铺位置");
        title.setActivity(this);
        mMapView = findViewById(R.id.bmapView);
        BaiduMap baiduMap = mMapView.getMap();
        baiduMap.getUiSettings().setCompassEnabled(false);

        double lat, lon;
        // Any failure ends setup here: a missing key, null extras or text that is not a number.
        // The map then stays at its default view with no marker.
        try {
            lat = coordinate("lat");
            lon = coordinate("lon");
        } catch (Exception e) {
            showToast(this, "获取店铺位置信息失败");
            return;
        }
        LatLng point = new LatLng(lat, lon);
        baiduMap.addOverlay(new MarkerOptions()
                .position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.img_locate)));
        MapStatus.Builder builder = new MapStatus.Builder();
        // Only the target is set, so the zoom stays at the map's current level.
        builder.target(point);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Callers put the coordinates as text or as numbers; both are read here.
     */
    private double coordinate(String key) {
        // String.valueOf makes 39.5 and "39.5" both parse to 39.5. A missing key gives "null",
        // which throws NumberFormatException, caught in initView.
        return Double.parseDouble(String.valueOf(getIntent().getExtras().get(key)));
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            // The map view is destroyed and the field cleared, so a second onDestroy pass cannot
            // release it twice.
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }
}
