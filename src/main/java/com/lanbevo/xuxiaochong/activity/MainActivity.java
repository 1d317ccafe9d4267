/*
 * Hosts the app's bottom-tab screens and refreshes the signed-in user's cached profile. onCreate
 * asks for five runtime permissions through RxPermissions, and init runs only when every one is
 * granted. init inflates the layout, creates the five tab fragments, shows the home fragment, runs
 * an update check, refreshes user info when isLogin is set, and stores the version name and the
 * encrypted device id in preferences. A tab change hides every other fragment and then shows the
 * chosen one, each step in its own transaction. getUserState posts the token to user/info and
 * copies the reply into preferences, or clears the stored user info when the reply is not a
 * success.
 */
package com.lanbevo.xuxiaochong.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.ShoppingCartDataBean;
import com.lanbevo.xuxiaochong.beans.UserStateInfoBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.fragment.CarListFragment;
import com.lanbevo.xuxiaochong.fragment.CategoryFragment;
import com.lanbevo.xuxiaochong.fragment.MyFragment;
import com.lanbevo.xuxiaochong.fragment.NewMainFragment;
import com.lanbevo.xuxiaochong.fragment.NewsFragment_;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.tool.UpdateManager;
import com.lanbevo.xuxiaochong.tool.Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private CarListFragment carListFragment;
    private NewMainFragment mainFragment;
    private MyFragment myFragment;
    private NewsFragment_ newsFragment;
    /**
     * Holds a CategoryFragment; it is shown by rb_category, while rb_self_support shows
     * carListFragment.
     */
    private CategoryFragment selfSupportFragment;

    private RadioButton rbMain, rbCircle, rbSelfSupport, rbMy;
    private Map<String, String> map = new HashMap<>();
    private RadioGroup mainRadioGroup;
    /**
     * Built at field initialization with this activity, before onCreate runs, so the request in
     * onCreate can use it.
     */
    final RxPermissions rxPermissions = new RxPermissions(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // request emits a single Boolean that is true only when all five permissions are granted;
        // if any one is denied, the toast is shown and init is not run.
        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                        if (value) {
                            init();
                        } else {
                            showToast(MainActivity.this, "当前程序权限不足，请到设置页面完成相关设置");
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

    private void init() {
        // Called only from the granted branch of the permission request, so the layout and the
        // fragments below are created only after all permissions are granted.
        setContentView(R.layout.activity_main_new);
        mainRadioGroup = (RadioGroup) findViewById(R.id.mainRadioGroup);
        mainRadioGroup.setOnCheckedChangeListener(this);
        //检查更新
        new UpdateManager(MainActivity.this).checkUpdate();
        mainFragment = new NewMainFragment();
        myFragment = new MyFragment();
        carListFragment = new CarListFragment();
        selfSupportFragment = new CategoryFragment();
        newsFragment = new NewsFragment_();
        // Home is added first; each of the other four fragments is added to content_frame only
        // when its tab is first chosen.
        showFragment(R.id.content_frame, mainFragment, "mainFragment");
        // isLogin defaults to false, so a first run skips the user-info request.
        if ((boolean) SpUtils.get(this, "isLogin", false)) {
            // The device-udid header in this request reads szImei as left by an earlier run, since
            // the new value is stored only at the end of this method.
            getUserState();
        }
        String ver = getVersionName();
        SpUtils.put("version", ver);
        //获取用户标识imei
        TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs READ_PHONE_STATE, which is among the permissions granted before init
        // runs; the id is stored after passing through Util.encryption.
        SpUtils.put("szImei", Util.encryption(TelephonyMgr.getDeviceId()));
    }

    /**
     * Returns this package's versionName, or an empty string when the package lookup throws.
     */
    private String getVersionName() {
        String s = "";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            s = packInfo.versionName;
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * 购物车列表
     */
    private void getCarList() {

        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this, "my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this, "my_local_lon", "117.161858"));
            root.put("location", l);

        } catch (Exception e) {
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/","/"));

        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> listener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    if (dataBeanT.getData() != null) {

                    }
                }
            }
        };

        ApiMethods.getCarList(new ProgressObserver<DataBeanT<ShoppingCartDataBean>>(this, listener), map, "?url=cart/list", requestBody);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch hides the four fragments not chosen, then shows the chosen one: rb_main
        // shows home, rb_circle news, rb_category the category fragment, rb_self_support the cart
        // and rb_my the profile page.
        switch (checkedId) {
            case R.id.rb_main:
                //显示首页
                hideFragment(carListFragment);
                hideFragment(myFragment);
                hideFragment(newsFragment);
                hideFragment(selfSupportFragment);
                showFragment(R.id.content_frame, mainFragment, "marketFragment");
                break;
            case R.id.rb_circle:
                //显示资讯页面
                hideFragment(mainFragment);
                hideFragment(myFragment);
                hideFragment(selfSupportFragment);
                hideFragment(carListFragment);
                showFragment(R.id.content_frame, newsFragment, "newsFragment");

                break;
            case R.id.rb_category:
                //显示分类页面
                hideFragment(mainFragment);
                hideFragment(myFragment);
                hideFragment(carListFragment);
                hideFragment(newsFragment);

                showFragment(R.id.content_frame, selfSupportFragment, "selfSupportFragment");

                break;
            case R.id.rb_self_support:
                //显示购物车
                hideFragment(mainFragment);
                hideFragment(myFragment);
                hideFragment(newsFragment);
                hideFragment(selfSupportFragment);

                showFragment(R.id.content_frame, carListFragment, "carListFragment");
                break;
            case R.id.rb_my:
                //显示“我的”页面
                hideFragment(mainFragment);
                hideFragment(carListFragment);
                hideFragment(newsFragment);
                hideFragment(selfSupportFragment);

                showFragment(R.id.content_frame, myFragment, "myFragment");
                break;

        }
    }

    /**
     * Fragment切换显示
     *
     * @param fragment
     */
    private void showFragment(int id, Fragment fragment, String tag) {

        // Handles two cases for a fragment that is not visible: if it was never added, it is added
        // to the container id; if it is added but hidden, it is shown. commitAllowingStateLoss
        // lets the commit go through even after the activity state has been saved, where a plain
        // commit would throw.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        try {
            if (fragment.isVisible()) {
                transaction.hide(fragment);
            } else {
                if (!fragment.isAdded()) {
                    transaction.add(id, fragment);
                } else {
                    transaction.show(fragment);
                }
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏fragment
     */
    private void hideFragment(Fragment fragment) {
        // Hides the fragment only when it is currently visible; the transaction is committed
        // either way, and with no operations in it, nothing changes.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isVisible()) {
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 获取用户信息
     */
    private void getUserState() {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
        } catch (Exception e) {
        }
        // Header map built fresh for this call; the map field is not read here.
        Map<String, String> map = new HashMap<>();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/","/"));

        ObserverOnNextListener<DataBeanT<UserStateInfoBean>> listener = new ObserverOnNextListener<DataBeanT<UserStateInfoBean>>() {
            @Override
            public void onNext(DataBeanT<UserStateInfoBean> dataBeanT) {
                // A null reply, a missing status or a succeed value other than 1 all take the else
                // branch and clear the stored user info.
                if (dataBeanT != null && dataBeanT.getStatus() != null && dataBeanT.getStatus().getSucceed() == 1) {
                    SpUtils.put("phone", dataBeanT.getData().getMobile_phone());
                    SpUtils.put("email", dataBeanT.getData().getEmail());
                    SpUtils.put("user_name", dataBeanT.getData().getName());
                    // A successful reply counts as proof of login, so isLogin is set again on each
                    // success.
                    SpUtils.put("isLogin", true);
                    SpUtils.put("sex", dataBeanT.getData().getSex());
                    SpUtils.put("birthday", dataBeanT.getData().getBirthday());
                    // The WeChat nickname is stored only when the binding is present; otherwise
                    // any earlier we_chat_name value is kept.
                    if (dataBeanT.getData().getSns_wechat() != null && !"".equals(dataBeanT.getData().getSns_wechat())) {
                        SpUtils.put("we_chat_name", dataBeanT.getData().getSns_wechat().getNickname());
                    }
                    SpUtils.put("avatar_img", dataBeanT.getData().getAvatar_img());
                    SpUtils.put("rank_name", dataBeanT.getData().getRank_name());
                    SpUtils.put("formated_user_money", dataBeanT.getData().getFormated_user_money());
                    SpUtils.put("user_money", dataBeanT.getData().getUser_money());
                    SpUtils.put("user_points", dataBeanT.getData().getUser_points());
                    SpUtils.put("rank_points", dataBeanT.getData().getRank_points());
                    // getData and getOrder_num are used without null checks, so a success reply
                    // must carry both.
                    SpUtils.put("await_pay", dataBeanT.getData().getOrder_num().getAwait_pay());
                    SpUtils.put("await_ship", dataBeanT.getData().getOrder_num().getAwait_ship());
                    SpUtils.put("shipped", dataBeanT.getData().getOrder_num().getShipped());
                    SpUtils.put("finished", dataBeanT.getData().getOrder_num().getFinished());
                    SpUtils.put("refund_order", dataBeanT.getData().getOrder_num().getRefund_order());
                    SpUtils.put("people", dataBeanT.getData().getPeople());
                    SpUtils.put("city", dataBeanT.getData().getCity());

                    // Finds the first level whose rank_name equals the user's and stores that
                    // level's point range. With levels A at 0 to 99 and B at 100 to 499 and rank
                    // B, the loop stops at index 1 and stores 100 and 499. With no match, both
                    // keys keep their earlier values.
                    for (int i = 0; i < dataBeanT.getData().getLevels().size(); i++) {
                        if (dataBeanT.getData().getRank_name().equals(dataBeanT.getData().getLevels().get(i).getRank_name())) {
                            SpUtils.put("user_rank_min", dataBeanT.getData().getLevels().get(i).getMin_points());
                            SpUtils.put("user_rank_max", dataBeanT.getData().getLevels().get(i).getMax_points());
                            break;
                        }
                    }
                } else {
                    SpUtils.clearUserInfo();
                }
            }
        };

        // The endpoint path travels as the url query value, and the reply reaches the listener
        // above through ProgressObserver.
        ApiMethods.getUserState(new ProgressObserver<DataBeanT<UserStateInfoBean>>(this, listener), map, "?url=user/info", requestBody);
    }

}
