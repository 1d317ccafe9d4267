/*
 * Lets the user pick a nearby address from a list of points of interest around the current or
 * panned-to map position. initView configures and starts a location client, creates a POI search
 * and a reverse geocoder, and binds a POIAdapter to the pois list. The first fix with usable
 * coordinates stops location, drops a marker, centres the map and searches POIs in the fix's city
 * with its street as keyword. After that, each finished map move reverse-geocodes the new centre
 * and runs the same search for that place. A POI reply with results replaces the list, a tapped
 * item is returned to the caller as strings, and a result from SearchAddressActivity marked
 * is_check "true" is passed back unchanged.
 */
package com.lanbevo.xuxiaochong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.ArrayList;

/**
 * 地图选择
 */
public class MapActivity extends BaseActivity implements POIAdapter.OnItemClickLitener {
    private CommonTitle commonTitle;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private PoiSearch mPoiSearch;
    private GeoCoder mSearch;
    private RecyclerView car_recyclerview;
    private TextView searchTV;

    /**
     * Registered with the location client in initView; its callback writes latitude and longitude
     * and starts the first POI search.
     */
    public MyLocationListener myListener = new MyLocationListener();
    //声明LocationClient类
    private LocationClient mLocationClient;
    /**
     * Last received fix, written by MyLocationListener; a fix with either value exactly 0 is
     * ignored.
     */
    private double longitude;
    private double latitude;

    /**
     * Backing data for poiAdapter; POI replies clear and refill it, and list positions from taps
     * index into it.
     */
    private ArrayList<PoiInfo> pois = new ArrayList<>();

    private POIAdapter poiAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_map);
        mLocationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        mLocationClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        //gcj02 国测局坐标；
        // bd09 百度墨卡托坐标；
        // bd09ll 百度经纬度坐标；
        option.setCoorType("gcj02");
        option.setOpenGps(true);
        option.setIsNeedAddress(true);// 需要地址信息
        option.setLocationNotify(true);// 可选，设置是否当GPS有效时按照1S/1次頻率输出GPS结果，默认false
        option.setIgnoreKillProcess(true);// 可选，默认false,定位SDK内部是一个SERVICE，并放到了独立进程。 设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
        // 5 * 60 * 1000 is 300000 ms, the five minutes the comment gives.
        option.setWifiCacheTimeOut(5 * 60 * 1000);// 可选，默认5分钟，单位ms
        option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation
        mLocationClient.setLocOption(option);

        // 初始化POI信息查询实例
        mPoiSearch = PoiSearch.newInstance();
        // 设置POI查询结果监听者
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);

        mLocationClient.start();

        commonTitle = findViewById(R.id.ct_title);
        mMapView = findViewById(R.id.bmapView);
        car_recyclerview = findViewById(R.id.car_recyclerview);
        searchTV = findViewById(R.id.txt_main_title);
        mBaiduMap = mMapView.getMap();
        // 取消指南针显示
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        commonTitle.setActivity(this);
        poiAdapter = new POIAdapter(this, pois);
        poiAdapter.setOnAddLitener(this);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        car_recyclerview.setLayoutManager(ms);
        car_recyclerview.setAdapter(poiAdapter);

        // The title text is the search entry; taps reach onClick, which opens
        // SearchAddressActivity.
        searchTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_main_title:
                Intent searchIntent = new Intent();
                searchIntent.setClass(MapActivity.this, SearchAddressActivity.class);
                // Request code 2020 is the one onActivityResult checks before forwarding the
                // search result.
                startActivityForResult(searchIntent, 2020);
                break;
        }
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            //获取POI检索结果
            if (result != null && result.getAllPoi() != null) {
                pois.clear();
                pois.addAll(result.getAllPoi());
                poiAdapter.notifyDataSetChanged();
            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {
            //获取Place详情页检索结果

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * 释放地图与检索资源
     */
    @Override
    protected void onDestroy() {
        // Releases the map view and the POI search created in initView before the base teardown.
        mMapView.onDestroy();
        mMapView = null;
        mPoiSearch.destroy();
        super.onDestroy();
    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取经纬度
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Written as strings on every callback, including fixes rejected by the checks below.
            SpUtils.put("my_local_lat", latitude + "");
            SpUtils.put("my_local_lon", longitude + "");
            //获取定位精度
            float radius = location.getRadius();
            //获取坐标类型
            String coorType = location.getCoorType();
            //获取定位类型
            int errorCode = location.getLocType();
            // A fix with either coordinate exactly 0 ends here; the next check also rejects
            // Double.MIN_VALUE, the smallest positive double.
            if (latitude == 0 || longitude == 0) {
                return;
            }
            //坐标有效时停止定位并检索周边POI
            if (latitude != 0 && longitude != 0 && latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                // Stopping after the first accepted fix keeps later fixes from adding more markers
                // and rerunning the search; from here on, the POI list follows map moves only.
                mLocationClient.stop();
                initOverlay(longitude, latitude);
                mPoiSearch.searchInCity(new PoiCitySearchOption()
                        .city(location.getCity())
                        .keyword(location.getStreet())
                        .pageNum(10));
            }
        }

    }

    /**
     * Adds a marker at the point, centres the map on it, and installs the listener that turns each
     * finished map move into a reverse-geocode request.
     */
    public void initOverlay(double lon, double lat) {
        //定义坐标点
        LatLng point = new LatLng(lat, lon);
        //构建图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_locate);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

        //定义地图状态
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point);

        //改变地图状态
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // 地图状态变化结束后反向地理编码
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The map centre after a pan or zoom becomes the point whose address is looked up.
                LatLng _latLng = mapStatus.target;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(_latLng));
            }
        });

    }

    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //未找到相关结果
                return;
            } else {
                //获取地理编码结果

            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On success, the address's city and street feed the same POI search the first fix
            // used, so the list follows the map centre.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //未找到相关结果
                return;
            }
            //获取反向地理编码结果
            mPoiSearch.searchInCity(new PoiCitySearchOption()
                    .city(result.getAddressDetail().city)
                    .keyword(result.getAddressDetail().street)
                    .pageNum(10));
        }

    };

    /**
     * Returns is_check as the string "true" together with the address and the coordinates as
     * text, the form the home page reads them in. Callers test the string, not a boolean.
     */
    @Override
    public void onClick(View view, int position) {
        // position comes from the adapter and must be a valid index into pois; coordinates become
        // text by concatenation, so latitude 39.5 is sent as the string 39.5.
        Intent intent = new Intent();
        intent.putExtra("is_check", "true");
        intent.putExtra("pois_addrress", pois.get(position).address);
        intent.putExtra("pois_lat", "" + pois.get(position).location.latitude);
        intent.putExtra("pois_lon", "" + pois.get(position).location.longitude);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2020 with RESULT_OK and non-null data is considered; its extras are
        // forwarded as received when is_check equals true, and otherwise the map stays open.
        if (requestCode == 2020 && data != null && resultCode == Activity.RESULT_OK) {
            if ("true".equals(data.getStringExtra("is_check"))) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }
}
