/*
 * Builds the app's home screen: a pull-to-refresh shop list whose header holds a banner carousel,
 * shortcut buttons, an article marquee and three product sections. onCreate starts a Baidu
 * location request, fills the shared request map and creates adapters over the fragment's own
 * lists. onCreateView wires the views and asks for articles. The first usable location fix, or a
 * place chosen in LocationActivity, triggers the home-data request, which refills those lists,
 * hides empty sections and rebuilds the banner dots. The shop list is loaded only by
 * pull-to-refresh, and many shortcuts check the stored "isLogin" flag before opening a screen.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.AddressActivity;
import com.lanbevo.xuxiaochong.activity.ArticleWebViewActivity;
import com.lanbevo.xuxiaochong.activity.CoolShopActivity;
import com.lanbevo.xuxiaochong.activity.ECardActivity;
import com.lanbevo.xuxiaochong.activity.GroupGoodsListActivity;
import com.lanbevo.xuxiaochong.activity.LocationActivity;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.MyBalanceActivity;
import com.lanbevo.xuxiaochong.activity.MyIntegralActivity;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.activity.NewsActivity;
import com.lanbevo.xuxiaochong.activity.OrdersActivity;
import com.lanbevo.xuxiaochong.activity.PromotionActivity;
import com.lanbevo.xuxiaochong.activity.SearchActivity;
import com.lanbevo.xuxiaochong.activity.ShopActivity;
import com.lanbevo.xuxiaochong.activity.UserCouponActivity;
import com.lanbevo.xuxiaochong.activity.WebViewActivity;
import com.lanbevo.xuxiaochong.adapter.GroupGoodsAdapter;
import com.lanbevo.xuxiaochong.adapter.ImagerAdapter;
import com.lanbevo.xuxiaochong.adapter.MainAdapter;
import com.lanbevo.xuxiaochong.adapter.MainCommendAdapter;
import com.lanbevo.xuxiaochong.adapter.MainPromoteAdapter;
import com.lanbevo.xuxiaochong.adapter.MainShopAdapter;
import com.lanbevo.xuxiaochong.adapter.NewGoodsAdapter;
import com.lanbevo.xuxiaochong.base.BaseFragment;
import com.lanbevo.xuxiaochong.beans.Adsense_group;
import com.lanbevo.xuxiaochong.beans.ArticleBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.DataListPaginatedBeanT;
import com.lanbevo.xuxiaochong.beans.GoodsBean;
import com.lanbevo.xuxiaochong.beans.MainBean;
import com.lanbevo.xuxiaochong.beans.MainShopBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.myzixng.CaptureActivity;
import com.lanbevo.xuxiaochong.net.Const;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.ComplexViewNews;
import com.lanbevo.xuxiaochong.view.ViewPagerScroller;
import com.lanbevo.xuxiaochong.view.maquee.MarqueeClickListener;
import com.lanbevo.xuxiaochong.view.slideviewpager.CycleViewPager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Registers itself as the click listener for the header buttons, the shop and recommend item
 * callbacks, the marquee callback and the XRecyclerView refresh callback, so each of these events
 * arrives in the methods below.
 */
public class NewMainFragment extends BaseFragment implements MarqueeClickListener, MainCommendAdapter.OnDetailClickLitener, MainShopAdapter.OnDetailClickLitener, XRecyclerView.LoadingListener {
    private CycleViewPager first_vpImage;
    private LinearLayout first_vgImage;
    /**
     * Starts with three empty slots; getLoadPic replaces it with one dot per banner image, and the
     * page listener recolours these dots.
     */
    private ImageView[] tips = new ImageView[3];
    /**
     * Banner entries from the last successful home-data response; the page listener uses only its
     * size to work out which dot to highlight.
     */
    private List<MainBean.DataBean.PlayerBean> listViews = new ArrayList<>();
    private ImagerAdapter adapter;
    private RecyclerView recommendRV, groupBuyRV, promoteRV, newRV;

    private MainShopAdapter shopAdapter;

    private RxPermissions rxPermissions;

    /**
     * Read by onItemCommendDetailClick by position; nothing in this class adds to it.
     */
    private ArrayList<GoodsBean> recommendGoods = new ArrayList<>();
    /**
     * Holds the promote-goods part of the home data, shown in the two-column promoteRV grid rather
     * than in a marquee.
     */
    private ArrayList<MainBean.DataBean.Promote_goods> marqueeData = new ArrayList<>();
    private ArrayList<MainBean.DataBean.New_goods> newGoods = new ArrayList<>();
    private TextView locationTV, moreNewsTV, moreTV;
    private ImageView searchTV;
    private LinearLayout broadBandLL, coolShopLL, coolPayLL, coolCardLL, coolMoneyLL, coolOrderLL, coolAddressLL, coolPromotionLL;
    private RelativeLayout xxtggRL, cxspgRL, xptjgRL;
    private XRecyclerView shopRV;
    /**
     * Screen width in pixels, measured in onCreate and passed to every adapter for sizing.
     */
    private int screenWidth = 0;
    /**
     * Request map passed to all three ApiMethods calls. It is filled in onCreate, which runs
     * before onCreateView sends the first request.
     */
    final Map<String, String> map = new HashMap<>();

    /**
     * Each list here is given to its adapter in onCreate, then cleared and refilled in place by
     * the response handlers, which then call notifyDataSetChanged.
     */
    private ArrayList<MainShopBean> shopDetailMainBeen = new ArrayList<>();
    private ArrayList<MainBean.DataBean.Group_goods> groupGoods = new ArrayList<>();
    private ArrayList<Adsense_group> adsense_groups = new ArrayList<>();
    private MainAdapter mainAdapter;
    private GroupGoodsAdapter groupGoodsAdapter;
    private MainPromoteAdapter mainPromoteAdapter;
    private NewGoodsAdapter newGoodsAdapter;

    private MarqueeView favorite1TV;

    //-------------百度地图----------------------
    private LocationClient mLocationClient;
    /**
     * Receives Baidu location fixes once mLocationClient is started in onCreate.
     */
    public MyLocationListener myListener = new MyLocationListener();

    /**
     * Last coordinates reported by MyLocationListener, kept as doubles and sent to the server as
     * strings.
     */
    private double latitude;    // 纬度
    private double longitude;    // 经度

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the pay shortcut can later ask for the camera and storage permissions
        // through it.
        rxPermissions = new RxPermissions(this);
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the display metrics of the host activity; only widthPixels is kept.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Uses the application context so the location client is not tied to the activity object.
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        mLocationClient.registerLocationListener(myListener);    //注册监听函数

        LocationClientOption option = new LocationClientOption();

        option.setCoorType("gcj02");//        gcj02 ：国测局加密的坐标
        option.setOpenGps(true);//设置是否使用gps
        option.setIsNeedAddress(true);//是否需要地址

        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);//定位SDK内部是一个SERVICE，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
        // 5 * 60 * 1000 = 300000 milliseconds, that is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);//可选
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤gps仿真结果，默认需要，即参数为false
        mLocationClient.setLocOption(option);
        // Fixes now flow to MyLocationListener, which stops this client after the first usable
        // one.
        mLocationClient.start();


        // Cleared first so the map holds exactly these four entries. The device id comes from the
        // stored "szImei" value and falls back to an empty string.
        map.clear();
        map.put("device-udid", (String) SpUtils.get(getActivity(), "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", "1.18");

        // Adapters are built before any view exists so the network callbacks can refresh them by
        // calling notifyDataSetChanged.
        shopAdapter = new MainShopAdapter(getActivity(), shopDetailMainBeen, screenWidth);
        shopAdapter.setOnItemClickLitener(this);

        mainAdapter = new MainAdapter(getActivity(), adsense_groups, screenWidth);

        groupGoodsAdapter = new GroupGoodsAdapter(getActivity(), groupGoods, screenWidth);

        mainPromoteAdapter = new MainPromoteAdapter(getActivity(), marqueeData, screenWidth);

        newGoodsAdapter = new NewGoodsAdapter(getActivity(), newGoods, screenWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout params from XML are not applied by
        // this call.
        View layout = inflater.inflate(R.layout.fragment_main, null);
        shopRV = layout.findViewById(R.id.xrv_shop);

        shopRV.setLoadingMoreProgressStyle(22);
        shopRV.setRefreshProgressStyle(22);
        //设置拉加载刷新
        shopRV.setPullRefreshEnabled(true);
        // Only pull-to-refresh is active; with load-more off, paging goes through onRefresh alone
        // and onLoadMore stays empty.
        shopRV.setLoadingMoreEnabled(false);
        shopRV.setLoadingListener(this);
        shopRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayoutManager ms1 = new LinearLayoutManager(getActivity());
        ms1.setOrientation(LinearLayoutManager.VERTICAL);
        shopRV.setLayoutManager(ms1);
        shopRV.setAdapter(shopAdapter);

        //头部
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_main_fragment, layout.findViewById(android.R.id.content), false);
        broadBandLL = header.findViewById(R.id.ll_kuandai);
        coolShopLL = header.findViewById(R.id.ll_cool_shop);
        coolPayLL = header.findViewById(R.id.ll_cool_pay);
        coolCardLL = header.findViewById(R.id.ll_cool_card);
        coolMoneyLL = header.findViewById(R.id.ll_cool_money);
        coolOrderLL = header.findViewById(R.id.ll_cool_order);
        coolAddressLL = header.findViewById(R.id.ll_cool_address);
        coolPromotionLL = header.findViewById(R.id.ll_cool_promotion);
        xxtggRL = header.findViewById(R.id.rl_xxtgg);
        cxspgRL = header.findViewById(R.id.rl_cxspg);
        xptjgRL = header.findViewById(R.id.rl_xptjg);
        favorite1TV = header.findViewById(R.id.tv_favorite_1);
        moreNewsTV = header.findViewById(R.id.tv_more_news);
        moreTV = header.findViewById(R.id.tv_more);
        // The search and location views come from the outer layout, not the header, so they stay
        // put while the list scrolls.
        searchTV = layout.findViewById(R.id.tv_search);
        locationTV = layout.findViewById(R.id.tv_location);
        recommendRV = header.findViewById(R.id.rv_recommend);
        groupBuyRV = header.findViewById(R.id.rv_group);
        promoteRV = header.findViewById(R.id.rv_promotion);
        newRV = header.findViewById(R.id.rv_new);


        // Group-buy goods scroll sideways in one row.
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupBuyRV.setLayoutManager(ms);
        groupBuyRV.setAdapter(groupGoodsAdapter);

        LinearLayoutManager ms2 = new LinearLayoutManager(getActivity());
        ms2.setOrientation(LinearLayoutManager.VERTICAL);
        recommendRV.setLayoutManager(ms2);
        recommendRV.setAdapter(mainAdapter);

        // Promote goods and new goods both use two-column vertical grids.
        GridLayoutManager ms3 = new GridLayoutManager(getActivity(), 2);
        ms3.setOrientation(GridLayoutManager.VERTICAL);
        promoteRV.setLayoutManager(ms3);
        promoteRV.setAdapter(mainPromoteAdapter);

        GridLayoutManager ms4 = new GridLayoutManager(getActivity(), 2);
        ms4.setOrientation(GridLayoutManager.VERTICAL);
        newRV.setLayoutManager(ms4);
        newRV.setAdapter(newGoodsAdapter);


        shopRV.addHeaderView(header);
        // Must run after the header is inflated, because loadViewPage finds the carousel and dot
        // container inside it.
        loadViewPage(header);

        // Every listener set here routes to onClick, which switches on the view id.
        locationTV.setOnClickListener(this);
        searchTV.setOnClickListener(this);
        moreTV.setOnClickListener(this);
        coolShopLL.setOnClickListener(this);
        broadBandLL.setOnClickListener(this);
        coolPayLL.setOnClickListener(this);
        coolCardLL.setOnClickListener(this);
        coolMoneyLL.setOnClickListener(this);
        coolOrderLL.setOnClickListener(this);
        coolAddressLL.setOnClickListener(this);
        coolPromotionLL.setOnClickListener(this);
        moreNewsTV.setOnClickListener(this);
        // Articles are the only data requested when the view is created; home data waits for a
        // location, and shops wait for a pull-to-refresh.
        getZixun();
        return layout;
    }

    //初始化marqueeview
    private void initMarqueeView4(final ArrayList<ArticleBean> favourableBeen) {
        // The factory builds the marquee items from the article list. A click uses the item
        // position as an index into the same list to open ArticleWebViewActivity with its title,
        // id and cover image.
        ComplexViewNews marqueeFactory = new ComplexViewNews(getActivity());
        marqueeFactory.setData(favourableBeen);
        favorite1TV.setInAndOutAnim(R.anim.in_top, R.anim.out_bottom);
        favorite1TV.setMarqueeFactory(marqueeFactory);
        favorite1TV.startFlipping();
        favorite1TV.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View mView, Object mData, int mPosition) {
                Intent intent = new Intent();
                intent.putExtra("Title", favourableBeen.get(mPosition).getTitle());
                // The id and banner are turned into strings by concatenating them with an empty
                // string.
                intent.putExtra("article_id", "" + favourableBeen.get(mPosition).getArticle_id());
                intent.putExtra("article_banner", "" + favourableBeen.get(mPosition).getCover_image());
                intent.setClass(getActivity(), ArticleWebViewActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }


    // get新闻
    private void getZixun() {

        // Builds the body {"pagination":{"count":20,"page":1}}, which asks for the first 20
        // suggested articles.
        JSONObject root = new JSONObject();
        try {
            JSONObject o = new JSONObject();
            o.put("count", 20);
            o.put("page", 1);
            root.put("pagination", o);
        } catch (Exception e) {
        }

        // org.json writes forward slashes as \/, and the replace turns them back into plain
        // slashes before sending.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));

        ObserverOnNextListener<DataListPaginatedBeanT<ArticleBean>> listener
                = new ObserverOnNextListener<DataListPaginatedBeanT<ArticleBean>>() {
            @Override
            public void onNext(DataListPaginatedBeanT<ArticleBean> dataBeanT) {
                // The marquee is built only when the response, its status and its data are all
                // present and succeed equals 1. Any other response leaves the marquee untouched.
                if (null != dataBeanT) {
                    if (null != dataBeanT.getStatus()) {
                        if (1 == dataBeanT.getStatus().getSucceed()) {
                            if (null != dataBeanT.getData()) {
                                initMarqueeView4((ArrayList<ArticleBean>) dataBeanT.getData());
                            }
                        }
                    }
                }
            }
        };

        // ProgressObserver wraps the listener and is handed to ApiMethods, which delivers the
        // parsed response to onNext.
        ApiMethods.getArticleList(
                new ProgressObserver<>(getActivity(), listener), map,
                "?url=article/suggestlist",
                requestBody);
    }

    @Override
    public void onResume() {
        // Does nothing beyond the superclass; data is not reloaded when the fragment resumes.
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bouns: //优惠券
                // The login state is read from SpUtils with false as the default. A logged-out
                // user is sent to LoginActivity here, while the pay and balance shortcuts show a
                // toast instead.
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent bounsIntent = new Intent();
                    bounsIntent.setClass(getActivity(), UserCouponActivity.class);
                    startActivity(bounsIntent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.tv_search://搜索
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_location://定位
                Intent locationIntent = new Intent();
                locationIntent.setClass(getActivity(), LocationActivity.class);
                // Request code 2020 is handled in onActivityResult, where a chosen place reloads
                // the home data.
                startActivityForResult(locationIntent, 2020);
                break;
            case R.id.tv_user_points://积分
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent pointsIntent = new Intent();
                    pointsIntent.setClass(getActivity(), MyIntegralActivity.class);
                    startActivity(pointsIntent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_cool_pay://付款
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    // RxPermissions emits a single true only when both permissions are granted. In
                    // that case the scanner opens with request code 2017; otherwise a toast asks
                    // the user to grant them in settings.
                    rxPermissions
                            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean value) {
                                    if (value) {
                                        Intent captureintent = new Intent(getActivity(), CaptureActivity.class);
                                        startActivityForResult(captureintent, 2017);
                                    } else {
                                        showToast(getActivity(), "当前程序权限不足，请到设置页面完成相关设置");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.ll_cool_card://二维码
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent qrCodeIntent = new Intent();
                    qrCodeIntent.setClass(getActivity(), ECardActivity.class);
                    startActivity(qrCodeIntent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_cool_shop: //商圈
                Intent coolShopIntent = new Intent();
                coolShopIntent.setClass(getActivity(), CoolShopActivity.class);
                startActivity(coolShopIntent);
                break;
            case R.id.ll_cool_money:    //余额
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent myBalanceIntent = new Intent();
                    myBalanceIntent.setClass(getActivity(), MyBalanceActivity.class);
                    startActivity(myBalanceIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            //宽带服务
            case R.id.ll_kuandai: {
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent kuandaiIntent = new Intent();
                    kuandaiIntent.setClass(getActivity(), WebViewActivity.class);
                    kuandaiIntent.putExtra("Title", "宽带服务");
                    // The page URL is Const.KD_FUWU followed by the stored phone number, or by
                    // nothing if no phone is stored.
                    kuandaiIntent.putExtra("URL", Const.KD_FUWU + (String) SpUtils.get(getActivity(), "phone", ""));
                    startActivity(kuandaiIntent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            }
            //用户订单
            case R.id.ll_cool_order:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent orderIntent = new Intent();
                    orderIntent.setClass(getActivity(), OrdersActivity.class);
                    startActivity(orderIntent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //地址
            case R.id.ll_cool_address:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent addressIntent = new Intent();
                    addressIntent.setClass(getActivity(), AddressActivity.class);
                    startActivity(addressIntent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //推广
            case R.id.ll_cool_promotion:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent promotionIntent = new Intent();
                    promotionIntent.setClass(getActivity(), PromotionActivity.class);
                    startActivity(promotionIntent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            //新闻
            case R.id.tv_more_news://新闻
            {
                Intent myBalanceIntent = new Intent();
                myBalanceIntent.setClass(getActivity(), NewsActivity.class);
                startActivity(myBalanceIntent);
            }
            break;

            case R.id.tv_more: {
                // Opens the full group-buy goods list behind the section's "more" link.
                Intent groupGoodsIntent = new Intent();
                groupGoodsIntent.setClass(getActivity(), GroupGoodsListActivity.class);
                startActivity(groupGoodsIntent);
            }
            break;
        }
    }

    /**
     * 初始化第一个轮播图
     *
     * @param view
     */
    private void loadViewPage(View view) {
        try {
            first_vpImage = view.findViewById(R.id.first_vpImage);
            first_vgImage = view.findViewById(R.id.first_vgImage);
            new ViewPagerScroller(getActivity()).initViewPagerScroll(first_vpImage);
            first_vgImage.removeAllViews();
            first_vpImage.removeAllViews();
            /**
             * 设置监听，主要是设置点点的背景
             */
            first_vpImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int arg0) {
                    // Loops over every dot. The dot row is hidden when there is exactly one
                    // banner, and shown in every other case.
                    for (int i = 0; i < tips.length; i++) {
                        if (listViews != null) {
                            if (listViews.size() == 1) {
                                first_vgImage.setVisibility(View.INVISIBLE);
                            } else {
                                first_vgImage.setVisibility(View.VISIBLE);
                            }
                            // Maps the pager position to a dot index. With 3 banners, page 1 gives
                            // 1 % 3 = 1, so dot 0; page 3 gives 0, so dot 2, the last one; page 4
                            // gives 1 again, so dot 0.
                            int select = arg0 % listViews.size();
                            if (select == 0) {
                                //最后一个
                                select = listViews.size() - 1;
                            } else if (select == listViews.size()) {
                                //第一个
                                select = 0;
                            } else {
                                select = select - 1;
                            }
                            // The selected dot gets banner_gundongqiu and every other dot gets
                            // banner_gundongqiu_hover.
                            tips[i].setBackgroundResource(i == select ? R.drawable.banner_gundongqiu : R.drawable.banner_gundongqiu_hover);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 提供点点
     */
    private void getLoadPic(List<MainBean.DataBean.PlayerBean> list) {
        // Creates one dot per banner and appends it to first_vgImage. Any exception, including a
        // null list, is swallowed, which can leave the pager without an adapter.
        try {
            tips = new ImageView[list.size()];
            for (int i = 0; i < tips.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                // The size and margins are raw pixel values: each dot is 15 by 15 pixels with 7
                // pixels on the left and right.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15,
                        15);
                tips[i] = imageView;
                // At creation the first dot uses the hover drawable and the rest use
                // banner_gundongqiu.
                tips[i].setBackgroundResource(i == 0 ? R.drawable.banner_gundongqiu_hover
                        : R.drawable.banner_gundongqiu);

                lp.setMargins(7, 0, 7, 0);
                imageView.setLayoutParams(lp);// 设置点点的大小
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                first_vgImage.addView(imageView);
            }
            adapter = new ImagerAdapter(list, getActivity());
            // Auto-scroll is stopped for zero or one images and started for two or more.
            if (list.size() <= 1) {//如果只有一张图，不能进行轮播
                first_vpImage.stopAutoScroll();
            } else {//轮播
                first_vpImage.startAutoScroll();
            }
            first_vpImage.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    // 轮播图 等 首页信息
    private void getHomeData(String longitude, String latitude) {
        // Sends {"location":{"longitude":...,"latitude":...}} with both values as strings. They
        // come either from the location listener or from the extras returned by LocationActivity.
        JSONObject root = new JSONObject();
        try {
            JSONObject l = new JSONObject();
            l.put("longitude", longitude);
            l.put("latitude", latitude);
            root.put("location", l);
        } catch (Exception e) {
        }

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));

        ObserverOnNextListener<MainBean> listener
                = new ObserverOnNextListener<MainBean>() {
            @Override
            public void onNext(MainBean dataBeanT) {
                if (null != dataBeanT) {
                    if (null != dataBeanT.getStatus()) {
                        if (1 == dataBeanT.getStatus().getSucceed()) {
                            // On success each list is cleared and refilled from the response. Each
                            // section's title row is set to GONE when its list is empty and to
                            // VISIBLE otherwise.
                            listViews.clear();
                            listViews.addAll(dataBeanT.getData().getPlayer());

                            adsense_groups.clear();
                            adsense_groups.addAll(dataBeanT.getData().getAdsense_group());

                            groupGoods.clear();
                            groupGoods.addAll(dataBeanT.getData().getGroup_goods());
                            if (groupGoods.size() == 0) {
                                xxtggRL.setVisibility(View.GONE);
                            } else {
                                xxtggRL.setVisibility(View.VISIBLE);
                            }

                            newGoods.clear();
                            newGoods.addAll(dataBeanT.getData().getNew_goods());
                            if (newGoods.size() == 0) {
                                xptjgRL.setVisibility(View.GONE);
                            } else {
                                xptjgRL.setVisibility(View.VISIBLE);
                            }
                            marqueeData.clear();
                            marqueeData.addAll(dataBeanT.getData().getPromote_goods());
                            if (marqueeData.size() == 0) {
                                cxspgRL.setVisibility(View.GONE);
                            } else {
                                cxspgRL.setVisibility(View.VISIBLE);
                            }

                            // Rebuilds the banner dots and adapter from the same player list, then
                            // tells the four header adapters to redraw.
                            getLoadPic(dataBeanT.getData().getPlayer());
                            groupGoodsAdapter.notifyDataSetChanged();
                            mainAdapter.notifyDataSetChanged();
                            mainPromoteAdapter.notifyDataSetChanged();
                            newGoodsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        ApiMethods.getHomeData(new ProgressObserver<>(getActivity(), listener), map,
                "?url=home/data", requestBody);
    }

    /**
     * 获取商铺列表
     */
    private void getNearList() {
        // The shop-list request sends an empty JSON object, {}.
        JSONObject root = new JSONObject();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));

        ObserverOnNextListener<DataListBeanT<MainShopBean>> listener
                = new ObserverOnNextListener<DataListBeanT<MainShopBean>>() {
            @Override
            public void onNext(DataListBeanT<MainShopBean> dataBeanT) {
                if (null != dataBeanT) {
                    if (null != dataBeanT.getStatus()) {
                        if (1 == dataBeanT.getStatus().getSucceed()) {
                            shopDetailMainBeen.clear();
                            // The previous shops are replaced, not added to, so each refresh shows
                            // only the latest page.
                            shopDetailMainBeen.addAll((ArrayList<MainShopBean>) dataBeanT.getData());
                        }
                    }
                }
                // Runs for any response that reaches onNext, even a failed or null one, so the
                // refresh spinner always stops once a response is delivered.
                shopRV.refreshComplete();
            }
        };
        ApiMethods.getMainShopList(
                new ProgressObserver<>(getActivity(), listener), map,
                "?url=seller/list1",
                requestBody);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Ends any refresh animation still running when the fragment is hidden. The null check
        // covers the case where the view was never created.
        if (hidden) {
            if (null != shopRV) {
                shopRV.refreshComplete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel's automatic paging when the fragment is destroyed.
        first_vpImage.stopAutoScroll();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is the only path in this class that loads the shop list.
        getNearList();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemDetailClick(View view, int position) {
        Intent intent = new Intent(getActivity(), ShopActivity.class);
        // Sends the store id of the tapped shop as a string under the key "seller_id".
        intent.putExtra("seller_id", "" + shopDetailMainBeen.get(position).getStore_id());
        startActivity(intent);

    }

    @Override
    public void onItemAddClick(View view, int position) {

    }

    @Override
    public void onItemCommendDetailClick(View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("goods_id", "" + recommendGoods.get(position).getId());
        intent.setClass(getActivity(), NewGoodsDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void marqueeClickListener(String id) {
        // The marquee callback supplies the goods id directly, so no list lookup is needed here.
        Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
        intent.putExtra("goods_id", "" + id);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2009 opens LoginActivity if data came back with RESULT_OK. 2017 logs the scanned text
        // under the tag "qr_scan_result". 2020 acts only when "is_check" is the string "true".
        if (requestCode == 2009) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else if (requestCode == 2017) {
            //处理扫描结果
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("qr_scan_result");
                Log.v("qr_scan_result", scanResult);
            }
        } else if (requestCode == 2020) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                if ("true".equals(data.getStringExtra("is_check"))) {
                    locationTV.setText(data.getStringExtra("pois_addrress"));
                    // Shows the chosen address and reloads the home data for the chosen
                    // coordinates, replacing what the automatic fix had loaded.
                    getHomeData(data.getStringExtra("pois_lon"), data.getStringExtra("pois_lat"));
                }
            }
        }
    }



    /****
     *
     * 定位结果回调，重写onReceiveLocation方法
     *
     ****/

    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Receives each location fix. The first fix with usable coordinates updates the location
         * text, requests the home data and stops the client, so automatic loading happens once per
         * start.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            latitude = location.getLatitude();    //获取纬度信息
            longitude = location.getLongitude();    //获取经度信息
            // The coordinates are saved before the validity check, so even an unusable fix
            // overwrites the stored values.
            SpUtils.put("my_local_lat", "" + latitude);
            SpUtils.put("my_local_lon", "" + longitude);
            float radius = location.getRadius();    //获取定位精度

            String coorType = location.getCoorType();
            //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准

            int errorCode = location.getLocType();
            //获取定位类型、定位错误返回码

            if (latitude == 0 || longitude == 0 || latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {

            } else {
                // A fix counts as unusable when either coordinate is 0 or equals Double.MIN_VALUE,
                // the smallest positive double. In that case nothing happens and the client keeps
                // running for another fix.
                locationTV.setText(location.getDistrict() + location.getStreet() + location.getStreetNumber());
                getHomeData("" + longitude, "" + latitude);
                mLocationClient.stop();
            }
        }
    }

}
