/*
 * Screen for creating a new delivery address, or editing one passed in through the intent, and
 * posting it to the server. On start it loads the province, city and district tree. The user
 * either picks an area with a linked wheel picker or taps the locate icon, which takes a Baidu
 * location fix and matches its names against the tree to get region ids. Either path then loads
 * the street list for the chosen district, and a single-wheel picker sets the street id from that
 * list. On save, a location-filled form is first geocoded so the request carries coordinates for
 * the typed address, while a manually picked one sends the stored latitude and longitude directly.
 */
package com.lanbevo.xuxiaochong.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.model.AreaXBean;
import cn.addapp.pickers.picker.AddressPicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.AboutShopBean;
import com.lanbevo.xuxiaochong.beans.AddAddressResultBean;
import com.lanbevo.xuxiaochong.beans.AddressBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.StreetResultBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.net.RequestServes;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AddAddressActivity extends BaseActivity {
    private RelativeLayout first_top_left,provinceRL,streetRL;
    private TextView titleTV,provinceTV,streetTV,typeTV,saveTV;
    private EditText nameET,phoneET,detailET;
    private CheckBox isDefaultCB;
    private ImageView provinceIV;
    /**
     * Region ids resolved from the area tree or the pickers. They stay empty strings until
     * something sets them, and the save methods send whatever they hold at that moment.
     */
    private String provinceId = "";
    private String cityId = "";
    private String countryId = "";
    private String streetId = "";
    /**
     * Id of the deepest area level chosen (district, else city, else province); the street list
     * request is keyed on it.
     */
    private String parent_id = "";
    private AddressBean addressBean;
    private AreaXBean areaXBean;
    /**
     * Streets of the current district, kept in the same order as the names shown by
     * onCouponsPicker, so a picked wheel index maps straight back to an entry here.
     */
    private ArrayList<StreetResultBean.DataBean.RegionsBean> streetsList =  new ArrayList<>();
    /**
     * Header map passed to every ApiMethods request in this screen; initView fills it before any
     * request is made.
     */
    final Map<String, String> map = new HashMap<>();
    public MyLocationListener myListener = new MyLocationListener();
    private LocationClient mLocationClient;

    /**
     * Last location fix. Both stay 0.0 until a fix arrives, and they are sent unchanged when
     * saving without a fresh geocode.
     */
    private double latitude,longitude;//经纬度
    private GeoCoder mSearch;
    /**
     * Geocode callback for the save button. Mode is chosen by addressBean: non-null means update,
     * null means add. A result that is null or carries an error is dropped, so nothing is sent in
     * that case.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        // 地理编码查询结果回调函数
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (addressBean != null) {
                    getEditAddress(result.getLocation().latitude,result.getLocation().longitude);
                } else {
                    //开始保存
                    getSaveAddress(result.getLocation().latitude,result.getLocation().longitude);
                }
            }
        }

        // 反地理编码查询结果回调函数
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }
    };
    /**
     * True only after a location fix has filled the area fields. Picking an area or a street
     * manually resets it to false, and this flag decides whether saving geocodes the address
     * first.
     */
    private boolean isLocate = false;

    @Override
    protected void initView() {
        super.initView();
        // Device id comes from preferences under szImei, with an empty string when it is absent;
        // the other headers are app-wide constants.
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        setContentView(R.layout.activity_add_address);

        first_top_left = (RelativeLayout) findViewById(R.id.first_top_left);
        titleTV = (TextView) findViewById(R.id.tv_title);

        nameET = (EditText) findViewById(R.id.et_name);
        phoneET = (EditText) findViewById(R.id.et_phone);
        provinceTV = (TextView) findViewById(R.id.et_province);
        streetTV = (TextView) findViewById(R.id.et_street);
        detailET = (EditText) findViewById(R.id.et_detail);
        typeTV = (TextView) findViewById(R.id.tv_type);
        saveTV = (TextView) findViewById(R.id.tv_save);
        isDefaultCB = (CheckBox) findViewById(R.id.cb_is_default);

        provinceRL = (RelativeLayout) findViewById(R.id.rl_province);
        streetRL = (RelativeLayout) findViewById(R.id.rl_street);

        provinceIV = (ImageView) findViewById(R.id.iv_province);

        // The street row is not wired here; getAddressList attaches its listener only after a
        // street list has loaded.
        first_top_left.setOnClickListener(this);
        provinceRL.setOnClickListener(this);
        saveTV.setOnClickListener(this);
        provinceIV.setOnClickListener(this);

        //----------定位--------start--------
        // 初始化地址解析模块
        mSearch = GeoCoder.newInstance();
        // 设置地址解析结果监听
        mSearch.setOnGetGeoCodeResultListener(listener);
        // The client is built on the application context, and the listener is registered before
        // any start() call so the first fix is not missed.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        // Coordinates are requested in the gcj02 system with GPS on, and address lookup is enabled
        // so the fix carries province, city and district names for the matching in
        // MyLocationListener.
        option.setCoorType("gcj02");
        option.setOpenGps(true);
        option.setIsNeedAddress(true);// 地址
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);

        option.SetIgnoreCacheException(false);
        // 5 * 60 * 1000 = 300000 ms, so the Wi-Fi cache times out after five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        //----------定位--------end--------
        try {
            // The intent extra decides the mode: absent means a new address, present means editing
            // that bean.
            addressBean = (AddressBean) getIntent().getSerializableExtra("address");
            if (addressBean == null) {
                titleTV.setText("添加收货地址");

                //获取行政区列表开始
                getHangyeList(false);
            } else {
                titleTV.setText("修改收货地址");
                nameET.setText(addressBean.getConsignee());
                phoneET.setText(addressBean.getMobile());
                // Only the names are shown here. The matching region ids are resolved
                // asynchronously by getHangyeList(true).
                provinceTV.setText(addressBean.getProvince_name()+addressBean.getCity_name()+addressBean.getDistrict_name());
                streetTV.setText(addressBean.getStreet_name());
                detailET.setText(addressBean.getAddress());
                // A server value of 1 marks the default address; any other value leaves the box
                // unchecked.
                if (1 == addressBean.getDefault_address()) {
                    isDefaultCB.setChecked(true);
                } else {
                    isDefaultCB.setChecked(false);
                }

                getHangyeList(true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens a wheel picker over the loaded street names, starting at the first entry. The picked
     * index selects the matching streetsList element, which supplies streetId.
     */
    public void onCouponsPicker(View view) {
        ArrayList<String> streetPickList = new ArrayList<>();
        for (int i = 0; i < streetsList.size(); i++) {
            streetPickList.add(streetsList.get(i).getName() + "");
        }
        SinglePicker<String> picker = new SinglePicker<>(this, streetPickList);
        picker.setCanLoop(true);//不禁用循环
        picker.setLineVisible(true);//显示横线
        picker.setTextSize(16);
        //设置初始值
        picker.setSelectedIndex(0);
        picker.setWheelModeEnable(false);

        //启用权重
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        // ARGB values: opaque green for the selected row, opaque red for the others.
        picker.setSelectedTextColor(0xFF00FF00);//设置被选中和未被选中颜色
        picker.setUnSelectedTextColor(0xFFFF0000);
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Picking a street by hand clears isLocate, so saving then skips geocoding and
                // sends the stored coordinates.
                streetTV.setText(item);
                streetId = streetsList.get(index).getId();
                isLocate = false;
            }
        });
        picker.show();
    }

    /**
     * Dispatches the back arrow, area row, locate icon, street row and save button. The street row
     * case only fires once getAddressList has attached its listener.
     */
    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_province:
                onAddress2Picker(provinceRL,areaXBean);
                break;
            case R.id.iv_province:
                // Starts a location request. The result arrives in MyLocationListener, which stops
                // the client once it has used a valid fix.
                mLocationClient.start();
                break;
            case R.id.rl_street:

                onCouponsPicker(streetRL);
                break;
            case R.id.tv_save:
                //开始保存
                if ("".equals(nameET.getText().toString()) || "".equals(phoneET.getText().toString())
                        || "".equals(provinceTV.getText().toString()) || "".equals(streetTV.getText().toString())) {
                    showToast(this,"请填写详细的收货信息");
                } else {

                    if (isLocate) {
                        // 发起地理编码检索
                        mSearch.geocode(new GeoCodeOption().city(provinceTV.getText().toString()).address(streetTV.getText().toString()+detailET.getText().toString()));
                    }else {
                        if (addressBean != null) {
                            getEditAddress(latitude,longitude);
                        } else {
                            //开始保存
                            getSaveAddress(latitude,longitude);
                        }
                    }
                }
                break;
            case R.id.first_top_left:
                finish();
                break;
        }
    }

    /**
     * Builds the add request and posts it. The JSON root holds the user token and an address
     * object with the consignee, city, district and street ids, phone, detail text, a location
     * pair and the default flag. provinceId is not part of the payload.
     */
    private void getSaveAddress(double lat,double lon) {
        JSONObject root = new JSONObject();
        try {
            // Token read from preferences; if none is stored an empty string is sent.
            root.put("token",SpUtils.get(this, "user_token", ""));

            JSONObject addr = new JSONObject();
            addr.put("consignee",nameET.getText().toString());
            addr.put("city",cityId);
            addr.put("district",countryId);
            addr.put("street",streetId);
            addr.put("mobile",phoneET.getText().toString());
            addr.put("address",detailET.getText().toString());

            JSONObject location = new JSONObject();
            location.put("longitude",lon);
            location.put("latitude",lat);

            addr.put("location",location);
            addr.put("set_default",isDefaultCB.isChecked());

            root.put("address", addr);
        } catch (Exception e) {

        }
        // org.json writes slashes as \/, so they are turned back into plain / before the body is
        // sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/","/"));

        ObserverOnNextListener<DataBeanT<AddAddressResultBean>> listener = new ObserverOnNextListener<DataBeanT<AddAddressResultBean>>() {
            @Override
            public void onNext(DataBeanT<AddAddressResultBean> dataBeanT) {
                // Success means a non-null response whose status has succeed == 1. The screen then
                // closes; any other reply shows a failure toast and keeps the form open.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {

                    showToast(AddAddressActivity.this, "操作成功");

                    finish();
                } else {
                    showToast(AddAddressActivity.this, "操作失败，请重试");
                }
            }
        };

        // Posted to the address/add route with the shared headers; ProgressObserver wraps the
        // listener for the request.
        ApiMethods.getAddAddressList(new ProgressObserver<DataBeanT<AddAddressResultBean>>(AddAddressActivity.this, listener),
                map,
                "?url=address/add",
                body);
    }

    /**
     * Same payload as getSaveAddress plus address_id at the root, posted to the address/update
     * route. Only the status field of the reply is read.
     */
    private void getEditAddress(double lat,double lon) {
        JSONObject root = new JSONObject();
        try {
            root.put("token",SpUtils.get(this, "user_token", ""));
            // addressBean is non-null on this path, because both callers take it only when the
            // intent supplied an address.
            root.put("address_id",addressBean.getId());

            JSONObject addr = new JSONObject();
            addr.put("consignee",nameET.getText().toString());
            addr.put("city",cityId);
            addr.put("district",countryId);
            addr.put("street",streetId);
            addr.put("mobile",phoneET.getText().toString());
            addr.put("address",detailET.getText().toString());

            JSONObject location = new JSONObject();
            location.put("longitude",lon);
            location.put("latitude",lat);

            addr.put("location",location);
            addr.put("set_default",isDefaultCB.isChecked());

            root.put("address", addr);
        } catch (Exception e) {

        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/","/"));

        ObserverOnNextListener<DataListBeanT<AboutShopBean>> listener = new ObserverOnNextListener<DataListBeanT<AboutShopBean>>() {
            @Override
            public void onNext(DataListBeanT<AboutShopBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {

                    showToast(AddAddressActivity.this, "操作成功");

                    finish();
                } else {
                    showToast(AddAddressActivity.this, "操作失败，请重试");
                }
            }
        };

        // The reply is typed as a list wrapper, but only its status is checked, with the same
        // success rule as the add call.
        ApiMethods.getHelpList(new ProgressObserver<DataListBeanT<AboutShopBean>>(AddAddressActivity.this, listener),
                map,
                "?url=address/update",
                body);
    }

    /**
     * Shows a linked province, city and district picker over the loaded tree. If the tree has not
     * arrived yet, areaXBeans is null and the exception is caught, so no picker appears.
     */
    public void onAddress2Picker(View view,AreaXBean areaXBeans) {
        try {
            ArrayList<AreaXBean.ProvinceXBean> data = new ArrayList<>();
            data.addAll(areaXBeans.getData());

            AddressPicker picker = new AddressPicker(this, data);
            picker.setCanLoop(true);//不禁用循环
            picker.setHideProvince(false);
            picker.setWheelModeEnable(false);

            //默认为北京
            picker.setSelectedItem("北京", "北京市", "东城区");
            picker.setOnLinkageListener(new OnLinkageListener() {
                @Override
                public void onAddressPicked(AreaXBean.ProvinceXBean province, AreaXBean.ProvinceXBean.CityBeanX city, AreaXBean.ProvinceXBean.CityBeanX.CountryXBean county) {
                    String add = province.getRegion_name();
                    // Three outcomes. A province alone sets only parent_id, leaving cityId and
                    // countryId at their earlier values. A province and city set the city id and
                    // parent_id. All three levels also set countryId. For example, picking
                    // district D in city C sets parent_id and countryId to D's id, sets cityId to
                    // C's id, and shows the three names joined.
                    if (county == null && city == null) {
                        parent_id = province.getRegion_id();
                    } else if (county == null ) {
                        parent_id = city.getRegion_id();
                        cityId = city.getRegion_id();
                        add = add+city.getRegion_name();
                    } else {
                        parent_id = county.getRegion_id();
                        cityId = city.getRegion_id();
                        countryId = county.getRegion_id();
                        add = add+city.getRegion_name()+county.getRegion_name();
                    }

                    isLocate = false;
                    provinceTV.setText(add);
                    // Clearing the street forces a new street choice, because the old one belongs
                    // to the previous area.
                    streetTV.setText("");

                    //修改地区后重新获取街道列表
                    provinceId = province.getRegion_id();
                    // Loads streets for the deepest level chosen. false means no saved street name
                    // is matched against the new list.
                    getAddressList(parent_id,false);
                }
            });
            picker.show();
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the area tree through a Retrofit client built here with scalar and Gson converters
     * and an RxJava2 adapter. In edit mode it then turns the saved province, city and district
     * names into ids and loads the street list so the street id is resolved too.
     */
    private void getHangyeList(final boolean isModify) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(com.lanbevo.xuxiaochong.net.Const.server("http://server.example/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())//设置json转换工厂
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        RequestServes requestSerives = retrofit.create(RequestServes.class);
        // The request runs on a new thread. The last observeOn puts onNext on the main thread,
        // where the fields and views are touched. Errors are ignored, which leaves areaXBean null.
        requestSerives.getAdvice()
                .subscribeOn(Schedulers.newThread())//在新线程中网络请求数据
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//将结果交给主线程处理
                .subscribe(new Observer<AreaXBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AreaXBean areaBean) {
                        // Stored for the area picker and for location matching. Both need it
                        // non-null before they can work.
                        areaXBean = areaBean;

                        if (isModify) {

                            for (int i = 0; i < areaXBean.getData().size(); i++) {
                                // Names match when equal or when either contains the other. For
                                // example, a tree entry "Hebei" and a saved name "Hebei Province"
                                // match through the second contains check.
                                if (areaXBean.getData().get(i).getRegion_name().equals(addressBean.getProvince_name())
                                        ||areaXBean.getData().get(i).getRegion_name().contains(addressBean.getProvince_name())
                                        ||addressBean.getProvince_name().contains(areaXBean.getData().get(i).getRegion_name())) {
                                    provinceId = areaXBean.getData().get(i).getRegion_id();

                                    for (int h = 0; h < areaXBean.getData().get(i).getList().size(); h++) {
                                        if (areaXBean.getData().get(i).getList().get(h).getRegion_name().equals(addressBean.getCity_name())
                                                ||areaXBean.getData().get(i).getList().get(h).getRegion_name().contains(addressBean.getCity_name())
                                                ||addressBean.getCity_name().contains(areaXBean.getData().get(i).getList().get(h).getRegion_name())) {
                                            cityId =  areaXBean.getData().get(i).getList().get(h).getRegion_id();

                                            for (int k = 0; k < areaXBean.getData().get(i).getList().get(h).getList().size(); k++) {
                                                // Districts are matched by contains in either
                                                // direction only; an exact match is covered by that
                                                // test.
                                                if (areaXBean.getData().get(i).getList().get(h).getList().get(k).getRegion_name().contains(addressBean.getDistrict_name())
                                                        ||addressBean.getDistrict_name().contains(areaXBean.getData().get(i).getList().get(h).getList().get(k).getRegion_name())) {
                                                    countryId = areaXBean.getData().get(i).getList().get(h).getList().get(k).getRegion_id();

                                                    parent_id = countryId;

                                                    getAddressList(parent_id,true);
                                                    // This break leaves only the district loop. The city
                                                    // and province loops keep scanning, so a later
                                                    // matching entry overwrites the ids and may trigger
                                                    // another street request.
                                                    break;
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Runs for each location result. It always records the coordinates, but it only fills the
         * form and stops the client when the area tree is loaded and neither coordinate is 0.0 or
         * Double.MIN_VALUE.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Coordinates are kept in preferences as strings under my_local_lat and my_local_lon,
            // even when the fix fails the check below.
            SpUtils.put("my_local_lat", latitude+"");
            SpUtils.put("my_local_lon", longitude+"");

            if (areaXBean != null && latitude != 0.0 && longitude != 0.0 && latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {

                // Area text comes straight from the fix's names. The ids are then found with the
                // same two-way name matching as in getHangyeList.
                provinceTV.setText(location.getProvince()+location.getCity()+location.getDistrict());
                for (int i = 0; i < areaXBean.getData().size(); i++) {
                    if (areaXBean.getData().get(i).getRegion_name().equals(location.getProvince())
                            ||areaXBean.getData().get(i).getRegion_name().contains(location.getProvince())
                            || location.getProvince().contains(areaXBean.getData().get(i).getRegion_name())) {
                        provinceId = areaXBean.getData().get(i).getRegion_id();

                        for (int h = 0; h < areaXBean.getData().get(i).getList().size(); h++) {
                            if (areaXBean.getData().get(i).getList().get(h).getRegion_name().equals(location.getCity())
                                    ||areaXBean.getData().get(i).getList().get(h).getRegion_name().contains(location.getCity())
                                    || location.getCity().contains(areaXBean.getData().get(i).getList().get(h).getRegion_name())) {
                                cityId =  areaXBean.getData().get(i).getList().get(h).getRegion_id();

                                for (int k = 0; k < areaXBean.getData().get(i).getList().get(h).getList().size(); k++) {
                                    if (areaXBean.getData().get(i).getList().get(h).getList().get(k).getRegion_name().contains(location.getDistrict())
                                            || location.getDistrict().contains(areaXBean.getData().get(i).getList().get(h).getList().get(k).getRegion_name())) {
                                        countryId = areaXBean.getData().get(i).getList().get(h).getList().get(k).getRegion_id();

                                        parent_id = countryId;

                                        break;
                                    }
                                }

                            }
                        }
                    }
                }

                // Marks the form as location-filled, so saving geocodes first. If no district
                // matched, parent_id keeps its previous value for the street request.
                isLocate = true;
                getAddressList(parent_id,false);

                //stop
                mLocationClient.stop();
            }
        }
    }

    /**
     * Posts the parent_id to the shop/region route and, on success, replaces streetsList with the
     * returned regions. In edit mode it also sets streetId from the saved street name.
     */
    private void getAddressList(String parent_id,boolean isModify) {
        JSONObject root = new JSONObject();
        try {
            root.put("parent_id", parent_id);
        } catch (Exception e) {

        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/","/"));

        ObserverOnNextListener<StreetResultBean> listener = new ObserverOnNextListener<StreetResultBean>() {
            @Override
            public void onNext(StreetResultBean dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1== dataBeanT.getStatus().getSucceed()) {
                    streetsList.clear();
                    // clear() then addAll() keeps the same list instance, so a replayed or later
                    // reply replaces rather than appends.
                    streetsList.addAll(dataBeanT.getData().getRegions());
                    // Only now can the street row open its picker, so it always has a list to
                    // show.
                    streetRL.setOnClickListener(AddAddressActivity.this);

                    if (isModify) {
                        try {
                            for (int i = 0; i < streetsList.size(); i++) {
                                // First street whose name contains, or is contained in, the saved
                                // street name wins. Exceptions such as a null saved name are
                                // caught and leave streetId unchanged.
                                if (addressBean.getStreet_name().contains(streetsList.get(i).getName())
                                        || streetsList.get(i).getName().contains(addressBean.getStreet_name())) {
                                    streetId = streetsList.get(i).getId();
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        };

        // Request goes out with the shared headers; the reply reaches the listener above through
        // ProgressObserver.
        ApiMethods.getStreetsList(new ProgressObserver<StreetResultBean>(AddAddressActivity.this, listener),
                map,
                "?url=shop/region",
                body);
    }


    /**
     * Releases the geocoder created in initView; the null check covers a screen destroyed before
     * initView assigned it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 释放地理编码检索实例
        if (mSearch != null) {
            mSearch.destroy();
        }
    }
}
