/*
 * Shows one shop's page: a header with name, logo, banner, distance, rating, notice and
 * promotions, a three-tab pager, and a bottom-sheet shopping cart, plus share and favorite
 * actions. onCreate reads seller_id from the intent, wires the views and calls getShopDetail. That
 * reply fills the header and calls getCarList(seller_id, true), whose reply builds the fragments
 * and pager. Every cart change (quantity, check state, delete, clear) posts JSON to the server and
 * then re-fetches the cart with getCarList(..., false). That call rewrites the static cart state
 * in Constants and posts event 1003 so other screens reload. onResume refreshes the favorite state
 * and the cart each time the page returns.
 */
package com.lanbevo.xuxiaochong.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanbevo.xuxiaochong.MessageEvent.MessageEvent;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.CarAdapter;
import com.lanbevo.xuxiaochong.adapter.CarCouponsAdapter;
import com.lanbevo.xuxiaochong.adapter.MyPagerAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.AddressBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.FavourableBean;
import com.lanbevo.xuxiaochong.beans.JsonRootBean;
import com.lanbevo.xuxiaochong.beans.ShopDetaileBean;
import com.lanbevo.xuxiaochong.beans.ShoppingCartDataBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.fragment.CommodityListFragment;
import com.lanbevo.xuxiaochong.fragment.ShopDetailFragment;
import com.lanbevo.xuxiaochong.fragment.ShopGoodsFragment;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.tool.Util;
import com.lanbevo.xuxiaochong.view.CircleImageView;
import com.lanbevo.xuxiaochong.view.ComplexViewMF;
import com.lanbevo.xuxiaochong.view.NoslideRecyclerView;
import com.lanbevo.xuxiaochong.view.NotSlideViewPager;
import com.lanbevo.xuxiaochong.view.carview.MaxHeightRecyclerView;
import com.lanbevo.xuxiaochong.view.carview.ShopCarView;
import com.lanbevo.xuxiaochong.view.coordinatortablayout.CoordinatorTabLayout;
import com.willy.ratingbar.ScaleRatingBar;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The activity is the click listener for the title bar, the checkout button and the share popup
 * items, and onClick dispatches by view id. It is also the cart adapter's callback for quantity
 * and check changes; the other buttons use throttled RxView subscriptions set up in initClick.
 */
public class ShopActivity extends BaseActivity implements CarAdapter.OnAddOrSubClickLitener {
    private TextView backIV;

    private NotSlideViewPager mViewPager;
    private ArrayList<Fragment> mFragments;

    private TextView goToGetTV;
    private TextView searchTV;
    private ImageView collectIV;
    private TextView shareIV;

    /**
     * Width and height in pixels of the square thumbnail scaled from the shop logo for WeChat
     * shares.
     */
    private static final int THUMB_SIZE = 120;
    /**
     * Created in onCreate; used both to check whether WeChat is installed and to send share
     * requests.
     */
    private IWXAPI api;

    private CoordinatorTabLayout mCoordinatorTabLayout;
    private TextView shopNameTV;
    private CircleImageView shopHeadIV;
    private ImageView shopBannerIV;
    private TextView distanceTV;


    /**
     * Marquee that cycles promotion entries; onStart starts it, onStop stops it, and
     * initMarqueeView4 starts it again once data arrives.
     */
    private MarqueeView favorite1TV;

    /**
     * Row holding the promotion marquee; it is made visible only when the shop reply has at least
     * one promotion.
     */
    private RelativeLayout favoriteListRV;

    /**
     * Shows the rating derived in getShopDetail, where the positive-comment percentage is divided
     * by 20 to fit a five-step scale.
     */
    private ScaleRatingBar simpleRatingBar;
    private TextView tv_score;//评分
    private TextView tv_notice;//店公告
    private TextView tv_count;

    //购物车部分
    public BottomSheetBehavior behavior;
    private ShopCarView shopCarView;//购物车
    private TextView carPayTV;// 去结算
    private TextView clearCarTV;//清空

    /**
     * Tab titles, matched by position to the three fragments built in initFragments.
     */
    private final String[] mTitles = {"购物", "评价", "商家"};

    /**
     * Extra request headers, filled once in onCreate before any request; only getCarList sends
     * them.
     */
    final Map<String, String> map = new HashMap<>();
    /**
     * Formats distances above 1000 meters as kilometers with two decimals, for example 2350 /
     * 1000.0 = 2.35.
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    @Override
    public void onStart() {
        // Restarts flipping whenever the page becomes visible again; paired with onStop so the
        // marquee does not animate while hidden.
        super.onStart();
        if (favorite1TV != null)
            favorite1TV.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (favorite1TV != null)
            favorite1TV.stopFlipping();
    }

    private void initMarqueeView4(ArrayList<FavourableBean> favourableBeen) {
        // Builds a ComplexViewMF factory over the promotion list, sets the enter and exit
        // animations, and starts flipping at once, because onStart may already have run before the
        // data arrived.
        MarqueeFactory<RelativeLayout, FavourableBean> marqueeFactory2 = new ComplexViewMF(this);
        marqueeFactory2.setData(favourableBeen);
        favorite1TV.setInAndOutAnim(R.anim.in_top, R.anim.out_bottom);
        favorite1TV.setMarqueeFactory(marqueeFactory2);
        favorite1TV.startFlipping();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API object is created before anything else so onClick can always query it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        setContentView(R.layout.activity_shop);
        // Registered here and unregistered in onDestroy, so Event receives cart broadcasts for the
        // whole life of the page.
        EventBus.getDefault().register(this);
        // Device id read from stored preferences, with an empty string when none was saved.
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));

        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        // If reading the extras throws, seller_id stays null and the detail request at the end of
        // onCreate is skipped.
        try {
            seller_id = getIntent().getStringExtra("seller_id");
            // When true, every cart reply in getCarList expands the bottom sheet so the cart opens
            // on arrival.
            isFromCarList = getIntent().getBooleanExtra("isFromCarList", false);
        } catch (Exception e) {

        }

        // Link shared by copy, WeChat, SMS and mail; it carries the seller_id read just above.
        goodsURL = "https://www.petshop.example/sites//m/index.php?m=merchant&c=index&a=init&store_id=" + seller_id;

        mCoordinatorTabLayout = findViewById(R.id.coordinatortablayout);
        // Header views are looked up inside the coordinator tab layout, while the title bar views
        // (search, back, share) come from the activity root.
        favoriteListRV = (RelativeLayout) mCoordinatorTabLayout.findViewById(R.id.rl_favorite_list);

        shopNameTV = (TextView) mCoordinatorTabLayout.findViewById(R.id.tv_shop_name);
        searchTV = (TextView) findViewById(R.id.txt_main_title);
        distanceTV = (TextView) mCoordinatorTabLayout.findViewById(R.id.tv_distance);

        favorite1TV = (MarqueeView) mCoordinatorTabLayout.findViewById(R.id.tv_favorite_1);
        collectIV = (ImageView) mCoordinatorTabLayout.findViewById(R.id.iv_collect);
        shopHeadIV = (CircleImageView) mCoordinatorTabLayout.findViewById(R.id.iv_shop);
        shopBannerIV = (ImageView) mCoordinatorTabLayout.findViewById(R.id.iv_shop_bg);
        backIV = (TextView) findViewById(R.id.txt_left_title);
        goToGetTV = (TextView) mCoordinatorTabLayout.findViewById(R.id.tv_go_to_get);

        shareIV = (TextView) findViewById(R.id.txt_right_title);
        simpleRatingBar = (ScaleRatingBar) mCoordinatorTabLayout.findViewById(R.id.simpleRatingBar);
        tv_score = (TextView) mCoordinatorTabLayout.findViewById(R.id.tv_score);
        tv_notice = (TextView) mCoordinatorTabLayout.findViewById(R.id.tv_notice);
        tv_count = (TextView) mCoordinatorTabLayout.findViewById(R.id.tv_count);

        /**
         * 购物车部分
         */
        //1.获取BottomSheetBehavior
        behavior = BottomSheetBehavior.from(findViewById(R.id.car_container));
        // setBehavior hands the bottom sheet and the dim overlay to the cart view so it can
        // control expanding and collapsing.
        shopCarView = (ShopCarView) findViewById(R.id.car_mainfl);
        //2.调用setBehavior方法
        View blackView = findViewById(R.id.blackview);
        shopCarView.setBehavior(behavior, blackView);

        carPayTV = (TextView) findViewById(R.id.car_limit);
        clearCarTV = (TextView) findViewById(R.id.tv_clear_car);

        // Select-all checkbox: initClick handles its click, and getCarList syncs its checked state
        // from the adapter after each load.
        cb_name = (CheckBox) findViewById(R.id.cb_name);

        //购物车部分数据适配器
        carRecView = (MaxHeightRecyclerView) findViewById(R.id.car_recyclerview);
        // Change animations are turned off below so the frequent notifyDataSetChanged calls after
        // each cart reload redraw rows without the default cross-fade.
        carRecView.setLayoutManager(new LinearLayoutManager(this));
        ((DefaultItemAnimator) carRecView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The header is inflated against the content view for layout params but not attached; it
        // holds the coupon list shown above the cart items.
        View header = LayoutInflater.from(this).inflate(R.layout.header_car, (ViewGroup) findViewById(android.R.id.content), false);
        nrv_coupons = (NoslideRecyclerView) header.findViewById(R.id.nrv_coupons);
        // The cart list has no paging or pull-to-refresh, since getCarList always loads the whole
        // cart.
        carRecView.addHeaderView(header);
        carRecView.setLoadingMoreEnabled(false);
        carRecView.setPullRefreshEnabled(false);
        carRecView.setNestedScrollingEnabled(false);


        //控制NoScroolRecView
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        nrv_coupons.setLayoutManager(lm);


        // The adapter is given the static Constants.carListConst list, which getCarList and Event
        // clear and refill in place before notifying.
        carAdapter = new CarAdapter(this, Constants.carListConst);
        carAdapter.setOnAddLitener(this);
        carRecView.setAdapter(carAdapter);

        // These three views use onClick below; the other tappable views use throttled
        // subscriptions in initClick.
        carPayTV.setOnClickListener(this);
        searchTV.setOnClickListener(this);
        shareIV.setOnClickListener(this);



        initClick();

        // Without a seller_id no detail is loaded, and because initViewPager is reached only
        // through that reply, the pager is not built either.
        if (seller_id != null)
            getShopDetail(seller_id);

    }

    private CarAdapter carAdapter;
    private MaxHeightRecyclerView carRecView;
    private CheckBox cb_name;
    private NoslideRecyclerView nrv_coupons;

    private void initClick() {
        // Each subscription keeps only the first click per second, so double taps do not fire
        // duplicate requests or screens.
        RxView.clicks(cb_name)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The box has already toggled when this runs, so 1 means the user just
                        // selected all; the adapter supplies every row's ids and counts for one
                        // request.
                        int is_checked = 0;
                        if (cb_name.isChecked()) {
                            is_checked = 1;
                        }
                        if (carAdapter != null) {
                            getUpdateGoodsCartChecked(carAdapter.getAllRect_Id(), carAdapter.getGoodsCound(), is_checked);
                        } else {
                            showToast(ShopActivity.this, "当前购物车内暂无商品");
                        }
                    }
                });
        RxView.clicks(backIV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                });

        RxView.clicks(clearCarTV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Joins every cart record id with commas, for example ids 5 and 9 give
                        // "5,9," and then "5,9" after the trailing comma is cut; an empty cart
                        // gives "", which the length check skips.
                        String s = "";
                        for (int i = 0; i < Constants.carListConst.size(); i++) {
                            s += Constants.carListConst.get(i).getRec_id() + ",";
                        }
                        if (s != null && s.length() > 1) {
                            getDeleteGoods(seller_id, s.substring(0, s.length() - 1));
                        }
                    }
                });

        RxView.clicks(goToGetTV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent intent = new Intent();
                        // Passes the promotion list filled by getShopDetail; it is still empty if
                        // the detail has not arrived yet.
                        intent.putExtra("coupons", favourableBeanArrayList);
                        intent.setClass(ShopActivity.this, ShopCouponActivity.class);
                        startActivity(intent);

                    }
                });


        RxView.clicks(collectIV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Favoriting needs a login; logged-out users are sent to the login page
                        // instead.
                        if ((Boolean) SpUtils.get(ShopActivity.this, "isLogin", false)) {
                            // The icon stays unclickable until the server replies; both
                            // collectShop and deleteCllectShop make it clickable again in their
                            // reply handlers.
                            collectIV.setClickable(false);
                            // isCollect, set from the detail replies, decides between the create
                            // and delete requests.
                            if (!isCollect) {
                                collectShop();
                            } else {
                                deleteCllectShop();
                            }

                        } else {
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(ShopActivity.this, LoginActivity.class);
                            startActivity(loginIntent);

                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Share popup items also land here, because showPopWindow sets this activity as their
        // listener.
        switch (v.getId()) {

            case R.id.tv_url://复制链接
                copy(goodsURL, this);
                break;
            case R.id.tv_wechat://微信分享
                if (api.isWXAppInstalled()) {//判断微信是否安装

                    // false selects a one-to-one chat share; the friends item below passes true
                    // for the timeline.
                    shareWeiXin(false, "我从萌宠爱向你分享了：", goodsURL, "");
                } else {
                    showToast(this, "微信客户端未安装，请确认");
                }

                break;
            case R.id.tv_friends://微信朋友圈分享
                if (api.isWXAppInstalled()) {//判断微信是否安装

                    shareWeiXin(true, "我从萌宠爱向你分享了：", goodsURL, "");
                } else {
                    showToast(this, "微信客户端未安装，请确认");
                }

                break;
            case R.id.tv_message://发送短信
                sendSMS(goodsURL);
                break;
            case R.id.tv_mail://发送邮件
                sendMail(goodsURL);
                break;
            case R.id.car_limit://去结算
                // Checkout needs a login and a non-empty cart, and then sends only the ids of the
                // checked rows.
                if ((Boolean) SpUtils.get(this, "isLogin", false)) {
                    if (Constants.carListConst != null && Constants.carListConst.size() > 0) {
                        getcheckOrder(carAdapter.getCheckedRect_Id());

                    } else {
                        showToast(this, "购物车为空！");
                    }
                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(this, LoginActivity.class);
                    startActivity(loginIntent);

                }
                break;
            case R.id.txt_right_title:
                // Opens the bottom share popup whose items come back to this method.
                showPopWindow();
                break;
            case R.id.txt_main_title://跳转到搜索页
                Intent seaechIntent = new Intent();
                // The search page gets seller_id so it can search within this shop.
                seaechIntent.putExtra("seller_id", seller_id);
                seaechIntent.setClass(ShopActivity.this, ShopSearchActivity.class);
                startActivity(seaechIntent);

                break;


            default:
                break;
        }
    }

    private void initFragments() {
        // Uses shopDetaileBean for the third tab, so it must run after the detail reply;
        // getCarList calls it only on the first load.
        mFragments = new ArrayList<>();
        mFragments.add(ShopGoodsFragment.getInstance(seller_id));
        mFragments.add(CommodityListFragment.getInstance(seller_id));
        mFragments.add(ShopDetailFragment.getInstance(shopDetaileBean));
    }

    private void initViewPager() {
        // Needs mFragments from initFragments; an offscreen limit of 3 with three pages keeps
        // every tab alive once created.
        mViewPager = (NotSlideViewPager) findViewById(R.id.vp);
        mViewPager.setScanScroll(false);//不可以左右滑动切换界面
        mViewPager.setOffscreenPageLimit(3);//限制缓存界面个数
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        mCoordinatorTabLayout.setTitle("Demo")
                .setBackEnable(false)
                .setupWithViewPager(mViewPager);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)//告诉EventBus如何执行该方法
    public void Event(MessageEvent messageEvent) {
        if (messageEvent != null) {
            if (1002 == messageEvent.getFlag()) {//购物车添加
                if (carAdapter != null) {
                    carAdapter.initCheck(true);
                    shopCarView.showBadge(Constants.carListTotalSize);
                    shopCarView.updateAmount(Constants.carListTotalSize);
                    carAdapter.notifyDataSetChanged();
                }
            } else if (1008 == messageEvent.getFlag()) {//清空购物车
                if (carAdapter != null) {
                    // Resets the same static fields that getCarList resets, so the cart shows
                    // empty until the next load.
                    Constants.carListConst.clear();
                    Constants.carListTotalSize = 0;
                    Constants.carListAmount = "";
                    Constants.car_distance = "";
                    shopCarView.showBadge(Constants.carListTotalSize);
                    shopCarView.updateAmount(Constants.carListTotalSize);
                    carAdapter.notifyDataSetChanged();
                    // Tells other screens to reload; this handler has no branch for 1003, so
                    // posting it does not loop back here.
                    EventBus.getDefault().post(new MessageEvent(1003, "refresh good list"));
                }
            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private String seller_id;
    private ShopDetaileBean shopDetaileBean;

    /**
     * 获取详细信息
     */
    private void getShopDetail(String seller_id) {
        // Body carries seller_id, the stored token and a location built from the stored
        // coordinates, with fixed default strings when none are saved.
        JSONObject root = new JSONObject();
        try {
            root.put("seller_id", seller_id);
            root.put("token", SpUtils.get(this, "user_token", ""));
            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this, "my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this, "my_local_lon", "117.161858"));
            root.put("location", l);
        } catch (Exception e) {

        }

        // org.json on Android escapes "/" as "\/" in toString, and the replace turns each one back
        // into a plain slash before sending.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShopDetaileBean>> listener = new ObserverOnNextListener<DataBeanT<ShopDetaileBean>>() {
            @Override
            public void onNext(DataBeanT<ShopDetaileBean> dataBeanT) {
                // Only a reply whose status succeed is 1 fills the page; any other reply leaves
                // the header empty and, since getCarList is not reached, the pager unbuilt.
                if (dataBeanT != null && (dataBeanT.getStatus() != null) && (1 == dataBeanT.getStatus().getSucceed())) {
                    shopDetaileBean = dataBeanT.getData();
                    shopNameTV.setText(dataBeanT.getData().getSeller_name());
                    tv_shop_name = dataBeanT.getData().getSeller_name();
                    Glide.with(ShopActivity.this).load(dataBeanT.getData().getSeller_logo()).into(shopHeadIV);
                    Glide.with(ShopActivity.this).load(dataBeanT.getData().getSeller_banner()).into(shopBannerIV);
                    // The logo is also loaded as a bitmap into bitmapShare for the WeChat
                    // thumbnail; a share made before it finishes goes without a thumbnail.
                    Glide.with(ShopActivity.this)
                            .asBitmap()
                            .load(dataBeanT.getData().getSeller_logo())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    bitmapShare = resource;
                                }
                            });

                    // Writes a first label (raw value plus "m", or unknown when null), which the
                    // block below overwrites whenever the value is present.
                    if (dataBeanT.getData().getDistance() != null) {
                        distanceTV.setText(dataBeanT.getData().getDistance() + "m");

                    } else {
                        distanceTV.setText("未知");

                    }
                    try {
                        // Example: "2350" gives 2.35 km and "800" gives 800 meters. A null or
                        // non-numeric value makes parseInt throw; the catch then writes the raw
                        // text with meters, or keeps the unknown label when it is null.
                        if (Integer.parseInt(dataBeanT.getData().getDistance()) > 1000) {
                            distanceTV.setText(df.format((Integer.parseInt(dataBeanT.getData().getDistance()) / 1000.0)) + "千米");

                        } else {
                            distanceTV.setText(dataBeanT.getData().getDistance() + "米");

                        }
                    } catch (Exception e) {
                        if (dataBeanT.getData().getDistance() != null) {
                            distanceTV.setText(dataBeanT.getData().getDistance() + "米");
                        }

                    }
                    try {
                        // Example: "90%" loses the % sign, and 90 / 20 = 4.5 is shown as text and
                        // on the bar; any parse failure leaves both untouched.
                        float score = Float.parseFloat(dataBeanT.getData().getComment().getComment_goods().replace("%", "")) / 20;
                        tv_score.setText("" + score);
                        simpleRatingBar.setRating(score);
                    } catch (Exception e) {

                    }


                    try {
                        // Coupons for the cart header; a failure here is ignored so the rest of
                        // the page still fills.
                        CarCouponsAdapter adapter = new CarCouponsAdapter(ShopActivity.this, dataBeanT.getData().getFavourable_list());
                        nrv_coupons.setAdapter(adapter);

                    } catch (Exception e) {

                    }

                    tv_notice.setText(dataBeanT.getData().getSeller_notice());
                    tv_count.setText(dataBeanT.getData().getLabel_trade_time());

                    // The stored list is cleared before refill so repeat loads do not duplicate
                    // entries; with 3 promotions the label reads "3个活动". An empty or null list
                    // leaves the row's visibility unchanged.
                    if (dataBeanT.getData().getFavourable_list() != null && dataBeanT.getData().getFavourable_list().size() != 0) {
                        favoriteListRV.setVisibility(View.VISIBLE);
                        favourableBeanArrayList.clear();
                        favourableBeanArrayList.addAll(dataBeanT.getData().getFavourable_list());
                        initMarqueeView4(dataBeanT.getData().getFavourable_list());
                        goToGetTV.setText(dataBeanT.getData().getFavourable_list().size() + "个活动");
                    }

                    // A logged-out user always sees the plain icon, whatever the server reports
                    // for is_follower.
                    if ((Boolean) SpUtils.get(ShopActivity.this, "isLogin", false)) {
                        if("1".equals(dataBeanT.getData().getIs_follower())){
                            isCollect = true;
                            collectIV.setImageResource(R.drawable.img_good_collected);
                        }else {
                            isCollect = false;
                            collectIV.setImageResource(R.drawable.img_good_collect);

                        }
                    }else {
                        isCollect = false;
                        collectIV.setImageResource(R.drawable.img_good_collect);

                    }
                    // First cart load; its reply is what builds the fragments and pager.
                    getCarList(seller_id, true);
                }
            }
        };
        ApiMethods.getShopDetail(new ProgressObserver(this, listener), "?url=merchant/home/data", requestBody);
    }

    /**
     * 重新刷新详情界面
     */
    private void getRefreshShopDetail(String seller_id) {
        // Sends the same request as getShopDetail but only updates the favorite state, passing
        // false as the ProgressObserver's third argument.
        JSONObject root = new JSONObject();
        try {
            root.put("seller_id", seller_id);
            root.put("token", SpUtils.get(this, "user_token", ""));
            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this, "my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this, "my_local_lon", "117.161858"));
            root.put("location", l);
        } catch (Exception e) {

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShopDetaileBean>> listener = new ObserverOnNextListener<DataBeanT<ShopDetaileBean>>() {
            @Override
            public void onNext(DataBeanT<ShopDetaileBean> dataBeanT) {
                if (dataBeanT != null && (dataBeanT.getStatus() != null) && (1 == dataBeanT.getStatus().getSucceed())) {

                    if ((Boolean) SpUtils.get(ShopActivity.this, "isLogin", false)) {
                        if("1".equals(dataBeanT.getData().getIs_follower())){
                            isCollect = true;
                            collectIV.setImageResource(R.drawable.img_good_collected);
                        }else {
                            isCollect = false;
                            collectIV.setImageResource(R.drawable.img_good_collect);

                        }
                    }else {
                        isCollect = false;
                        collectIV.setImageResource(R.drawable.img_good_collect);

                    }
                }
            }
        };
        ApiMethods.getShopDetail(new ProgressObserver(this, listener, false), "?url=merchant/home/data", requestBody);
    }

    /**
     * 当用户是否收藏改变的时候，或者其他时候，就要更新一下此页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this runs right after onCreate, so the cart is requested twice: once
        // here with isFirst false and once from getShopDetail's reply with isFirst true, which
        // alone builds the pager.
        getRefreshShopDetail(seller_id);
        getCarList(seller_id, false);
    }

    private String goodsURL;


    /**
     * isFirst true builds the tabs after the reply; false instead broadcasts 1003 so other screens
     * reload their lists.
     */
    private void getCarList(String seller_id, boolean isFirst) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("seller_id", seller_id);

            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this, "my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this, "my_local_lon", "117.161858"));
            root.put("location", l);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> listener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                // On success the static cart is reset and then refilled from the first cart_list
                // entry: goods_price becomes the amount, discount goes into car_distance, and its
                // goods_list becomes the rows.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    Constants.carListConst.clear();
                    Constants.carListTotalSize = 0;
                    Constants.carListAmount = "";
                    Constants.car_distance = "";

                    if (dataBeanT.getData() != null) {
                        // If cart_list is empty or missing, the exception is swallowed and the
                        // static fields stay reset, while the total count below is still read.
                        try {
                            Constants.carListAmount = dataBeanT.getData().getCart_list().get(0).getTotal().getGoods_price();
                            Constants.car_distance = dataBeanT.getData().getCart_list().get(0).getTotal().getDiscount();

                            Constants.carListConst.addAll(dataBeanT.getData().getCart_list().get(0).getGoods_list());

                        } catch (Exception e) {

                        }

                        Constants.carListTotalSize = dataBeanT.getData().getTotal().getGoods_number();
                        shopCarView.showBadge(Constants.carListTotalSize);
                        shopCarView.updateAmount(Constants.carListTotalSize);
                    }
                }
                // A logged-out user always sees an empty cart, whatever the reply held.
                if (!(Boolean) SpUtils.get(ShopActivity.this, "isLogin", false)) {
                    Constants.carListConst.clear();
                    Constants.carListTotalSize = 0;
                    Constants.carListAmount = "";
                    Constants.car_distance = "";
                    shopCarView.showBadge(Constants.carListTotalSize);
                    shopCarView.updateAmount(Constants.carListTotalSize);
                }
                carAdapter.notifyDataSetChanged();

                // The select-all box mirrors whether the adapter reports every row checked.
                if (carAdapter != null)
                    cb_name.setChecked(carAdapter.isCheckAll());
                if (isFirst) {
                    initFragments();
                    initViewPager();
                } else {
                    EventBus.getDefault().post(new MessageEvent(1003, "refresh good list"));//刷新列表界面数据
                }
                // Opening from a cart list expands the sheet after every cart reply, not just the
                // first.
                if (isFromCarList) {
                    if(behavior!=null) {
                        if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {

                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }
                }
            }
        };
        // The only request here that also sends the device header map.
        ApiMethods.getCarList(new ProgressObserver(this, listener), map, "?url=cart/list", requestBody);
    }


    /**
     * 删除购物车中的商品
     */
    private void getDeleteGoods(String seller_id, String rec_id) {
        // rec_id may be one id or a comma-joined list from the clear button; whatever the reply,
        // the cart is then re-fetched.
        JSONObject root = new JSONObject();
        try {
            root.put("rec_id", rec_id);
            root.put("seller_id", seller_id);
            root.put("token", SpUtils.get(this, "user_token", ""));
            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this, "my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this, "my_local_lon", "117.161858"));
            root.put("location", l);
        } catch (Exception e) {

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> listener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                //刷新列表界面
                getCarList(seller_id, false);
            }
        };
        // Delete goes through the same ApiMethods call as the update requests, with the
        // cart/delete path.
        ApiMethods.getAddToCar(new ProgressObserver(this, listener), "?url=cart/delete", requestBody);
    }


    /**
     * Shop name copied from the detail reply and passed to the checkout page.
     */
    private String tv_shop_name = "";
    private boolean isFromCarList = false;

    private void sendSMS(String webUrl) {
        // Opens the SMS app with the link in the body and no recipient filled in.
        String smsBody = "我从萌宠爱向您分享了：" + webUrl;
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent, 1006);
    }

    private void sendMail(String emailUrl) {
        // Plain-text share through a system chooser so the user picks the mail app.
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.setType("plain/text");
        String emailBody = "我从萌宠爱向您分享了：" + emailUrl;
        email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
        startActivityForResult(Intent.createChooser(email, "请选择邮件发送内容"), 1007);
    }

    public void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is trimmed before it goes to the clipboard, then a toast confirms.
        cmb.setText(content.trim());
        showToast(context, "复制成功");
    }


    /**
     * 分享
     */
    private void showPopWindow() {
        // Inflates the share sheet, shows it full width at the bottom and dims the window to half
        // alpha; both dismiss paths restore alpha to 1.0.
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_share, null);

        final PopupWindow window = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable lets the popup take key input so the back key can close it.
        window.setFocusable(true);
        backgroundAlpha(this, 0.5f);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.tv_shop_name),
                Gravity.BOTTOM, 0, 0);
        TextView wechat = (TextView) view.findViewById(R.id.tv_wechat);
        TextView friends = (TextView) view.findViewById(R.id.tv_friends);
        TextView copeyURL = (TextView) view.findViewById(R.id.tv_url);
        TextView sendMessage = (TextView) view.findViewById(R.id.tv_message);
        TextView sendMail = (TextView) view.findViewById(R.id.tv_mail);
        wechat.setOnClickListener(this);
        friends.setOnClickListener(this);
        copeyURL.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
        sendMail.setOnClickListener(this);
        Button third = (Button) view
                .findViewById(R.id.modify_pass_pop_third);
        third.setText("取消");
        // Restores the window alpha when the popup closes by back or by outside touch, not only
        // through the cancel button.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                window.dismiss();
                backgroundAlpha(ShopActivity.this, 1.0f);
            }
        });
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                backgroundAlpha(ShopActivity.this, 1.0f);
            }
        });
    }

    /**
     * 微信分享
     */
    private void shareWeiXin(boolean b, String title, String url, String description) {
// Create a WeChat webpage object
        WXWebpageObject webpage = new WXWebpageObject();
        // b false sends to a chat session, true to the timeline. The title and link come from the
        // caller, and the shop logo, when loaded, is scaled to 120 by 120 for the thumbnail.
        webpage.webpageUrl = url;
// Create a WeChat message object from this URL
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (bitmapShare != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmapShare, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        }
        // Prepare a request to send the message
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a transaction id such as "webpage" followed by the current
        // milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Then, it can be WXSceneSession to send a session message or WXSeneTimeline to send a timeline message.
        req.scene = b == false ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // Send a message to WeChat
        api.sendReq(req);
    }


    private Bitmap bitmapShare;

    private String buildTransaction(final String type) {
        // A null type gives just the milliseconds; otherwise the type is prefixed.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Sets the whole activity window's alpha, 0.5 while the share popup is up and 1.0 after it
        // closes.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    /**
     * 收藏店铺
     */
    private void collectShop() {
        // On success marks the shop favorited; on failure resets the icon to not favorited. Either
        // way the icon becomes clickable again.
        JSONObject root = new JSONObject();
        try {
            root.put("seller_id", seller_id);
            root.put("token", SpUtils.get(this, "user_token", ""));

        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<AddressBean>> listener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if (dataBeanT != null && (dataBeanT.getStatus() != null) && (1 == dataBeanT.getStatus().getSucceed())) {
                    isCollect = true;
                    collectIV.setImageResource(R.drawable.img_good_collected);
                    showToast(ShopActivity.this, "收藏店铺成功");
                } else {
                    isCollect = false;
                    showToast(ShopActivity.this, "操作失败");
                    collectIV.setImageResource(R.drawable.img_good_collect);

                }
                collectIV.setClickable(true);
            }
        };
        ApiMethods.getCollect(new ProgressObserver(this, listener), "?url=seller/collect/create", requestBody);
    }

    /**
     * 删除店舖收藏
     */
    private void deleteCllectShop() {
        // Mirror of collectShop: success clears the favorite, failure restores the favorited icon,
        // and the click is re-enabled in both cases.
        JSONObject root = new JSONObject();
        try {
            root.put("seller_id", seller_id);
            root.put("token", SpUtils.get(this, "user_token", ""));

        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<AddressBean>> listener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if (dataBeanT != null && (dataBeanT.getStatus() != null) && (1 == dataBeanT.getStatus().getSucceed())) {
                    isCollect = false;
                    collectIV.setImageResource(R.drawable.img_good_collect);
                    showToast(ShopActivity.this, "取消收藏店铺成功");
                } else {
                    isCollect = true;
                    collectIV.setImageResource(R.drawable.img_good_collected);
                    showToast(ShopActivity.this, "操作失败");
                }
                collectIV.setClickable(true);
            }
        };
        ApiMethods.getCollect(new ProgressObserver(this, listener), "?url=seller/collect/delete", requestBody);
    }

    /**
     * Set by the detail replies and by the favorite requests; decides whether a tap creates or
     * deletes the favorite.
     */
    private boolean isCollect = false;

    /**
     * Promotions copied from the detail reply and passed to the coupon page.
     */
    private ArrayList<FavourableBean> favourableBeanArrayList = new ArrayList<>();

    /**
     * 加减商品数量的或者删除商品的
     *
     * @param value   最终数量，0代表删除商品
     * @param rect_id 购物车记录的id
     */
    @Override
    public void onAddOrSubClick(View view, int isAddOrSub, int value, int position, String rect_id) {
        // value is the row's resulting quantity. A value of 1 is sent only when isAddOrSub is not
        // 1, a value of 0 deletes the row, and any other value is sent as the new quantity; for
        // example 3 reduced to 2 sends new_number 2.
        if (value == 1) {
            if (isAddOrSub != 1) {
                getUpdateGoodsCars(rect_id, value, true);//更新购物车--
            }
        } else if (value == 0) {//等于0是删除商品
            getDeleteGoods(seller_id, rect_id);//删除购物车的--
        } else {
            getUpdateGoodsCars(rect_id, value, true);//更新购物车--
        }
    }

    @Override
    public void onChangeCheck(View view, int position, int ischecked, String rect_id, String new_number, String is_disabled, String disabled_label) {
        // Checking a row the server marks disabled shows the server's reason and redraws the list
        // instead of sending a request, which leaves the row unchecked on screen.
        if (ischecked == 1 && "1".equals(is_disabled)) {//选中但是该商品无法下单，提示原因并刷新列表
            showToast(this, disabled_label);
            carAdapter.notifyDataSetChanged();
        } else {
            getUpdateGoodsCartChecked(rect_id, new_number, ischecked);
        }
    }

    /**
     * 更新购物车---加减号
     */
    private void getUpdateGoodsCars(String rec_id, int number, boolean isAddOrSub) {
        // Sends the record id with its new quantity; a failed status shows a toast, and the cart
        // is re-fetched in every case so the screen matches the server.
        JSONObject root = new JSONObject();
        try {
            root.put("rec_id", rec_id);
            root.put("new_number", number);
            root.put("token", SpUtils.get(this, "user_token", ""));
            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this, "my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this, "my_local_lon", "117.161858"));
            root.put("location", l);
        } catch (Exception e) {

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> listener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                if (dataBeanT == null || dataBeanT.getStatus() == null || 1 != dataBeanT.getStatus().getSucceed()) {
                    showToast(ShopActivity.this, "操作失败");
                }
                getCarList(seller_id, false);//刷新购物车界面
            }
        };
        ApiMethods.getAddToCar(new ProgressObserver(this, listener), "?url=cart/update", requestBody);
    }


    /**
     * 购物车---是否选中某个商品
     */
    private void getUpdateGoodsCartChecked(String rec_id, String new_number, int is_checked) {
        // Works for one row or, from the select-all box, for all rows; new_number is sent only
        // when checking.
        JSONObject root = new JSONObject();
        try {
            root.put("rec_id", rec_id);
            root.put("is_checked", is_checked);
            root.put("token", SpUtils.get(this, "user_token", ""));
            if (1 == is_checked) {
                root.put("new_number", new_number);
            }
            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this, "my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this, "my_local_lon", "117.161858"));
            root.put("location", l);
        } catch (Exception e) {

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> listener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                // A missing status gives a generic toast, while a failed status shows the server's
                // own error text; the cart is reloaded either way.
                if (dataBeanT == null || dataBeanT.getStatus() == null) {
                    showToast(ShopActivity.this, "操作失败");
                } else {
                    if (1 != dataBeanT.getStatus().getSucceed()) {
                        showToast(ShopActivity.this, dataBeanT.getStatus().getError_desc());
                    }
                }
                getCarList(seller_id, false);//刷新购物车界面
            }
        };
        ApiMethods.getAddToCar(new ProgressObserver(this, listener), "?url=cart/checked", requestBody);
    }


    /**
     * 获取结算界面
     */
    private void getcheckOrder(String rec_id) {
        // rec_id holds the ids of the checked rows. On success the whole reply, those ids, the
        // shop name and seller_id go to the checkout page; succeed 0 shows the server's error, and
        // anything else a generic failure.
        JSONObject root = new JSONObject();
        try {
            root.put("rec_id", rec_id);
            root.put("token", SpUtils.get(this, "user_token", ""));

        } catch (Exception e) {

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<JsonRootBean> listener = new ObserverOnNextListener<JsonRootBean>() {
            @Override
            public void onNext(JsonRootBean dataBeanT) {
                if (dataBeanT != null && (dataBeanT.getStatus() != null) && (1 == dataBeanT.getStatus().getSucceed())) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putSerializable("dataBeanT", dataBeanT);
                    intent.putExtra("rec_id", rec_id);
                    intent.putExtra("tv_shop_name", tv_shop_name);
                    intent.putExtra("shop_id", seller_id);
                    intent.putExtra("bundle", b);
                    intent.setClass(ShopActivity.this, OrderClearingActivity.class);
                    startActivity(intent);
                } else if (dataBeanT != null && (dataBeanT.getStatus() != null && 0 == dataBeanT.getStatus().getSucceed())) {

                    showToast(ShopActivity.this, dataBeanT.getStatus().getError_desc());
                } else {
                    showToast(ShopActivity.this, "操作失败");
                }
            }
        };
        ApiMethods.getflowCheckOrder(new ProgressObserver(this, listener), "?url=flow/checkOrder", requestBody);
    }

}
