/*
 * Shows the upper part of a goods detail page and switches tabs in a lower section. When its view
 * is created it requests the goods detail and one comment from the server, then fills the banner
 * carousel, prices, stock, shop block, related-goods grid and the first comment from the replies.
 * A countdown starts when rec_type is "GROUPBUY_GOODS". A SlideDetailsLayout opens a lower section
 * whose two tabs swap a web detail fragment and a config fragment inside fl_content, and it locks
 * the host activity's pager while open. The device values in map go with the detail and comment
 * requests, and isCollect tracks the shop-collect state the server confirms.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.gxz.PagerSlidingTabStrip;
import com.jakewharton.rxbinding2.view.RxView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.GoodCommentsActivity;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.activity.ShopActivity;
import com.lanbevo.xuxiaochong.adapter.GoodsDetailRelatedAdapter;
import com.lanbevo.xuxiaochong.adapter.GoodsImagerAdapter;
import com.lanbevo.xuxiaochong.adapter.ImageAdapter;
import com.lanbevo.xuxiaochong.beans.AddressBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.GoodsCommentListBean;
import com.lanbevo.xuxiaochong.beans.GoodsDetailBean;
import com.lanbevo.xuxiaochong.beans.GoodsThumbBean;
import com.lanbevo.xuxiaochong.beans.RelatedGoodsBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CircleImageView;
import com.lanbevo.xuxiaochong.view.SlideDetailsLayout;
import com.lanbevo.xuxiaochong.view.ViewPagerScroller;
import com.lanbevo.xuxiaochong.view.slideviewpager.CycleViewPager;
import com.willy.ratingbar.ScaleRatingBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Handles clicks on its own views and listens for the slide layout opening or closing.
 */
public class GoodsInfoFragment extends Fragment implements View.OnClickListener, SlideDetailsLayout.OnSlideDetailsListener{
    /**
     * Read from the fragment arguments in onCreate; sent in the detail and comment requests and
     * passed on to the web fragment and the comment list screen.
     */
    private String goods_id;
    private String goods_activity_id;
    /**
     * Compared against "GROUPBUY_GOODS" when the detail arrives, to choose between the group-buy
     * price block and the normal price views.
     */
    private String rec_type;
    private String mTitle;
    private String goods_name;
    private static final String ARG_TITLE = "title";
    /**
     * 365 days counted in seconds, 31,536,000; initRxJava uses it as the take() bound, so the
     * countdown emits at most that many ticks plus one, one per second.
     */
    private static final long MAX_COUNT_TIME = 365 * 24 * 60 * 60;
    public FrameLayout fl_content;
    /**
     * Set in onAttach by casting the context; onStatucChanged uses its vp_content pager.
     */
    public NewGoodsDetailActivity activity;
    private RecyclerView rv_related_goods;
    private PagerSlidingTabStrip psts_tabs;
    private FloatingActionButton fab_up_slide;
    private SlideDetailsLayout sv_switch;
    private ScrollView sv_goods_info;
    private LinearLayout ll_goods_config;
    private LinearLayout ll_goods_detail;
    public LinearLayout ll_pull_up;
    private TextView tv_goods_detail;
    private TextView tv_goods_config;
    /**
     * Holds the detail tab text and then the config tab text, in the same order as nowIndex 0 and
     * 1.
     */
    private List<TextView> tabTextList;
    private List<Fragment> fragmentList = new ArrayList<>();
    public GoodsInfoWebFragment goodsInfoWebFragment;
    public GoodsConfigFragment goodsConfigFragment;
    private LayoutInflater inflater;
    /**
     * The child fragment currently shown in fl_content; switchFragment compares its target against
     * it, and onClick updates it after each switch.
     */
    private Fragment nowFragment;
    private View v_tab_cursor;
    /**
     * Tab index, 0 for detail and 1 for config, multiplied by the cursor width in scrollCursor.
     */
    private int nowIndex;
    /**
     * Where the tab cursor's last animation ended, so the next one starts from there.
     */
    private float fromX;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private FrameLayout fr_group;
    public LinearLayout ll_activity;
    public LinearLayout ll_comment;
    public LinearLayout ll_recommend;
    public LinearLayout ll_current_goods;
    public LinearLayout ll_jump_to_comment;
    public TextView tv_goods_title;
    public TextView tv_used_price;
    public TextView tv_current_goods;
    public TextView tv_comment_count;
    public TextView tv_good_comment;
    private GoodsDetailRelatedAdapter articleHotAdapter;
    private TextView tv_shop_score;
    public TextView tv_empty_comment;
    private ImageView tv_go_to_shop;
    private TextView stockNumTV;
    private TextView tv_now_price;
    private TextView tv_attention;
    private ImageView collectIV;

    //倒计时
    private TextView tv_day;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    /**
     * The countdown stream, its observer and its subscription, all set up in initRxJava;
     * mDisposable is assigned in onSubscribe.
     */
    private Observable mObservable;
    private Observer mObserver;
    private Disposable mDisposable;
    private TextView tv_group_price;
    private TextView tv_group_market_price;

    //轮播图
    private CycleViewPager first_vpImage;
    /**
     * Banner pictures from the last detail reply; the page-change listener uses its size to map a
     * pager position to a dot.
     */
    private List<GoodsThumbBean> listViews = new ArrayList<GoodsThumbBean>();
    private GoodsImagerAdapter adapter;
    private LinearLayout first_vgImage;
    /**
     * One indicator dot per banner picture, created in getLoadPic and recoloured by the
     * page-change listener.
     */
    private ImageView[] tips;
    private ImageView shopHeader;
    private TextView shopName;
    //评论
    private CircleImageView comment_header;
    private TextView comment_userName;
    private TextView comment_time;
    private TextView comment_replay;
    private TextView comment_content;
    private LinearLayout comment_picLL;
    private ScaleRatingBar comment_rating;
    private RecyclerView comment_rv_comment;

    /**
     * The same list object is given to articleHotAdapter, so the detail reply refills it in place
     * and then calls notifyDataSetChanged.
     */
    private ArrayList<RelatedGoodsBean> hotList = new ArrayList<RelatedGoodsBean>();
    /**
     * Device and API-version values built in onCreate and passed with the detail and comment
     * requests; the collect requests are sent without it.
     */
    final Map<String, String> map = new HashMap<>();
    private String seller_name;
    /**
     * Comes from the detail reply and stays 0 until that arrives; used for the shop screen and the
     * collect requests.
     */
    private int seller_id;
    /**
     * Display width in pixels, taken in onCreate and passed to the related-goods and
     * comment-picture adapters.
     */
    private int screenWidth=0;
    /**
     * Glide options for the shop logo: centre crop, the default shop image as both placeholder and
     * error image, high priority.
     */
    RequestOptions options;
    /**
     * Updated from the detail reply and from the collect/uncollect replies; the collect click
     * handler reads it to choose which request to send.
     */
    private boolean isCollect=false;

    /**
     * Builds and returns a separate fragment and does not use the receiver; the three keys it puts
     * are the ones onCreate reads back.
     */
    public GoodsInfoFragment getInstance(String goods_id, String goods_activity_id, String rec_type) {
        GoodsInfoFragment fra = new GoodsInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goods_id);
        bundle.putString("goods_activity_id", goods_activity_id);
        bundle.putString("rec_type", rec_type);

        fra.setArguments(bundle);
        return fra;
    }

    /**
     * Needs arguments to be set, since getArguments() is dereferenced without a check. The display
     * width and the request map must be ready before initView runs, because initView builds
     * adapters and starts requests that use them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mTitle = bundle.getString(ARG_TITLE);
        goods_id = bundle.getString("goods_id");
        goods_activity_id = bundle.getString("goods_activity_id");
        rec_type = bundle.getString("rec_type");
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth=dm.widthPixels;
        map.clear();
        // Uses an empty string when no "szImei" value has been saved.
        map.put("device-udid", (String) SpUtils.get(getActivity(), "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        options = new RequestOptions().centerCrop()
                .placeholder(getResources().getDrawable(R.drawable.img_default_shop_img))
                .error(getResources().getDrawable(R.drawable.img_default_shop_img))
                .priority(Priority.HIGH);
    }

    /**
     * The context must be a NewGoodsDetailActivity; any other host fails this cast with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (NewGoodsDetailActivity) context;
    }

    /**
     * initView runs first and already starts the detail and comment requests, so the replies
     * always arrive after this method returns. initListener then wires the remaining views, and
     * initData builds the tab text list.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_goods_info, null);
        initView(rootView);
        initListener();
        initData();
        return rootView;
    }

    /**
     * tv_go_to_shop and ll_jump_to_comment are wired in initView instead, together with the
     * throttled collect button.
     */
    private void initListener() {
        fab_up_slide.setOnClickListener(this);
        ll_current_goods.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_pull_up.setOnClickListener(this);
        ll_goods_detail.setOnClickListener(this);
        ll_goods_config.setOnClickListener(this);
        sv_switch.setOnSlideDetailsListener(this);
    }

    /**
     * Besides finding the views, this sets up both grids, creates the child tab fragments and
     * fires the detail and comment requests.
     */
    private void initView(View rootView) {
        fr_group = rootView.findViewById(R.id.fr_group);

        rv_related_goods = rootView.findViewById(R.id.rv_related_goods);//相关商品

        stockNumTV = rootView.findViewById(R.id.tv_stock_num);//库存
        tv_attention = rootView.findViewById(R.id.tv_attention);//关注人数
        collectIV = rootView.findViewById(R.id.iv_collect);//收藏店铺
        tv_shop_score = rootView.findViewById(R.id.tv_shop_score);//商品评价
        tv_now_price = rootView.findViewById(R.id.tv_now_price);//商品现价
        shopHeader = rootView.findViewById(R.id.iv_shop_header);//店铺头像
        tv_go_to_shop = rootView.findViewById(R.id.tv_go_to_shop);//前往店铺
        ll_jump_to_comment = rootView.findViewById(R.id.ll_jump_to_comment);//前往评论列表
        shopName = rootView.findViewById(R.id.tv_shop_name);//店铺名称

        psts_tabs = rootView.findViewById(R.id.psts_tabs);
        fab_up_slide = rootView.findViewById(R.id.fab_up_slide);
        sv_switch = rootView.findViewById(R.id.sv_switch);
        sv_goods_info = rootView.findViewById(R.id.sv_goods_info);
        v_tab_cursor = rootView.findViewById(R.id.v_tab_cursor);
        fl_content = rootView.findViewById(R.id.fl_content);
        ll_current_goods = rootView.findViewById(R.id.ll_current_goods);
        ll_activity = rootView.findViewById(R.id.ll_activity);
        ll_comment = rootView.findViewById(R.id.ll_comment);
        tv_empty_comment = rootView.findViewById(R.id.tv_empty_comment);
        ll_recommend = rootView.findViewById(R.id.ll_recommend);
        ll_pull_up = rootView.findViewById(R.id.ll_pull_up);
        ll_goods_detail = rootView.findViewById(R.id.ll_goods_detail);
        ll_goods_config = rootView.findViewById(R.id.ll_goods_config);
        tv_goods_detail = rootView.findViewById(R.id.tv_goods_detail);
        tv_goods_config = rootView.findViewById(R.id.tv_goods_config);

        tv_goods_title = rootView.findViewById(R.id.tv_goods_title);
        tv_used_price = rootView.findViewById(R.id.tv_used_price);
        tv_current_goods=rootView.findViewById(R.id.tv_current_goods);
        tv_comment_count=rootView.findViewById(R.id.tv_comment_count);
        tv_good_comment=rootView.findViewById(R.id.tv_good_comment);

        //团购
        tv_group_price =rootView. findViewById(R.id.tv_group_price);
        tv_group_market_price =rootView. findViewById(R.id.tv_group_market_price);
        tv_day = rootView.findViewById(R.id.tv_day);
        tv_hour =rootView. findViewById(R.id.tv_hour);
        tv_minute =rootView. findViewById(R.id.tv_minute);
        tv_second =rootView. findViewById(R.id.tv_second);

        first_vpImage = rootView.findViewById(R.id.first_vpImage);
        first_vgImage = rootView.findViewById(R.id.first_vgImage);
        // Nested scrolling is turned off so that the related-goods grid moves with the surrounding
        // scroll view instead of scrolling on its own.
        rv_related_goods.setNestedScrollingEnabled(false);
        GridLayoutManager ms1 = new GridLayoutManager(getActivity(), 2);
        ms1.setOrientation(GridLayoutManager.VERTICAL);
        rv_related_goods.setLayoutManager(ms1);
        // The adapter is bound to hotList itself, which the detail reply later refills.
        articleHotAdapter = new GoodsDetailRelatedAdapter(getActivity(),hotList,screenWidth);
        rv_related_goods.setAdapter(articleHotAdapter);

        //评论初始化
        comment_header=rootView.findViewById(R.id.crv_header);
        comment_userName=rootView.findViewById(R.id.tv_comment_user_name);
        comment_time=rootView.findViewById(R.id.tv_des_time);
        comment_replay=rootView.findViewById(R.id.tv_replay);
        comment_content=rootView.findViewById(R.id.tv_content);
        comment_rating=rootView.findViewById(R.id.simpleRatingBar);
        comment_picLL=rootView.findViewById(R.id.ll_picture);
        comment_rv_comment=rootView.findViewById(R.id.rv_comment);
        // Comment pictures are laid out three per row.
        comment_rv_comment.setLayoutManager(new GridLayoutManager(getActivity(),3));

        getGoodsDetail(goods_id);
        setDetailData();
        // Asks for comment type "all" starting at page 0; the request body sets the page size to
        // 1, so at most one comment comes back.
        getGoodsComments(goods_id,"all",0);
        setRecommendGoods();
        // Hidden until onStatucChanged reports the lower section as open.
        fab_up_slide.hide();
        tv_go_to_shop.setOnClickListener(this);
        ll_jump_to_comment.setOnClickListener(this);

        // throttleFirst lets one tap through and drops any further taps for the next second. The
        // button is also made unclickable until the request reply turns it back on.
        RxView.clicks(collectIV).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Logged-out users are sent to the login screen and no request is made.
                if ((Boolean) SpUtils.get(getActivity(),"isLogin",false)==true){
                    // Re-enabled only in the onNext listeners of collectShop and deleteCllectShop.
                    collectIV.setClickable(false);
                    if (!isCollect)
                        collectShop();
                    else
                        deleteCllectShop();
                }else{
                    Intent i = new Intent();
                    i.setClass(getActivity(), LoginActivity.class);
                    startActivity(i);
                }
            }
        });

    }

    /**
     * Only the tab text list is filled here. Index 0 is the detail tab and index 1 is the config
     * tab, matching the nowIndex values set in onClick.
     */
    private void initData() {
        fragmentList = new ArrayList<>();
        tabTextList = new ArrayList<>();
        tabTextList.add(tv_goods_detail);
        tabTextList.add(tv_goods_config);
    }

    /**
     * Uses the child fragment manager so that the tab fragments live inside this fragment. It
     * shows the web fragment first with replace. commitAllowingStateLoss commits without throwing
     * even if state has already been saved. The config fragment is only added later, the first
     * time its tab is picked in switchFragment.
     */
    public void setDetailData() {
        goodsConfigFragment = new GoodsConfigFragment();
        goodsInfoWebFragment = new GoodsInfoWebFragment().getInstance(goods_id);
        fragmentList.add(goodsConfigFragment);
        fragmentList.add(goodsInfoWebFragment);
        nowFragment = goodsInfoWebFragment;
        fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment).commitAllowingStateLoss();
    }

    public void setRecommendGoods() {

    }

    /**
     * All clicks are routed here by view id; each case either opens another screen, moves the
     * slide layout, or switches the lower tab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_go_to_shop://转到商户页面
                Intent intent=new Intent();
                // Sent as a string; it is "0" if tapped before the detail reply has set seller_id.
                intent.putExtra("seller_id", seller_id + "");
                intent.setClass(getActivity(), ShopActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_jump_to_comment://跳转到商品评论列表
                Intent commentIntent=new Intent();
                commentIntent.putExtra("goods_id",goods_id);
                commentIntent.setClass(getActivity(),GoodCommentsActivity.class);
                startActivity(commentIntent);
                break;
            // Opening the slide layout triggers onStatucChanged, which shows the up button and
            // locks the activity pager.
            case R.id.ll_pull_up:
                sv_switch.smoothOpen(true);
                break;
            case R.id.fab_up_slide:
                // Scrolls the upper view back to the top before closing, so the page reopens at
                // its start.
                sv_goods_info.smoothScrollTo(0, 0);
                sv_switch.smoothClose(true);
                break;
            case R.id.ll_goods_detail:
                // nowIndex is set before scrollCursor uses it. nowFragment is updated only after
                // switchFragment, because switchFragment compares its target with the old value.
                nowIndex = 0;
                scrollCursor();
                switchFragment(nowFragment, goodsInfoWebFragment);
                nowFragment = goodsInfoWebFragment;
                break;
            case R.id.ll_goods_config:
                nowIndex = 1;
                scrollCursor();
                switchFragment(nowFragment, goodsConfigFragment);
                nowFragment = goodsConfigFragment;
                break;
            default:
                break;
        }
    }

    /**
     * Applies ViewPagerScroller to the banner pager, clears old dots and pages, and installs a
     * listener that highlights the dot for the selected page. Any exception here is caught and
     * ignored, leaving the pager as it was.
     */
    private void loadViewPage() {
        try {
            ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
            scroller.initViewPagerScroll(first_vpImage);
            // Old dots must be cleared here, before getLoadPic adds one dot per new picture.
            first_vgImage.removeAllViews();
            first_vpImage.removeAllViews();
            first_vpImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    for (int i = 0; i < tips.length; i++) {
                        if (listViews != null || listViews.size() == 0) {
                            if (listViews.size() == 1) {
                                first_vgImage.setVisibility(View.INVISIBLE);
                            } else {
                                first_vgImage.setVisibility(View.VISIBLE);
                            }
                            // This maps a pager position to a dot index. With 3 pictures: position
                            // 1 → 1%3 = 1 → dot 0; position 3 → 0 → dot 2; position 4 → 1 → dot 0.
                            int select = arg0 % listViews.size();

                            if (select == 0) {
                                select = listViews.size() - 1;
                            } else if (select == listViews.size()) {
                                select = 0;
                            } else {
                                select = select - 1;
                            }
                            // The dot at the mapped index gets banner_gundongqiu and every other
                            // dot gets banner_gundongqiu_hover.
                            tips[i].setBackgroundResource(i == select ? R.drawable.banner_gundongqiu : R.drawable.banner_gundongqiu_hover);
                        }
                    }
                }
            });
        } catch (Exception e) {


        }
    }

    /**
     * Adds one 15×15 pixel dot per picture, with 7 pixel margins on the left and right; dot 0
     * starts with banner_gundongqiu_hover. Auto-scroll runs only when there are two or more
     * pictures. Any exception, such as a null list, is swallowed after whatever dots were already
     * added.
     */
    private void getLoadPic(List<GoodsThumbBean> list) {
        try {
            tips = new ImageView[list.size()];
            for (int i = 0; i < tips.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
                tips[i] = imageView;
                tips[i].setBackgroundResource((i == 0) ? R.drawable.banner_gundongqiu_hover : R.drawable.banner_gundongqiu);
                lp.setMargins(7, 0, 7, 0);
                imageView.setLayoutParams(lp);
                first_vgImage.addView(imageView);
            }
            adapter = new GoodsImagerAdapter(list, getActivity());
            if (list.size() <= 1) {
                first_vpImage.stopAutoScroll();
            } else {
                first_vpImage.startAutoScroll();
            }
            first_vpImage.setAdapter(adapter);
        } catch (Exception e) {

        }
    }

    /**
     * Sends token, goods id, activity id and rec_type as JSON; the listener fills the upper views
     * from a successful reply. The token is empty when none has been saved.
     */
    private void getGoodsDetail(String goods_id) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(getActivity(), "user_token", ""));
            root.put("goods_id", goods_id);
            root.put("goods_activity_id", goods_activity_id);
            root.put("rec_type", rec_type);
        } catch (Exception e1) {
        }

        // JSONObject.toString writes "/" as "\/", and this turns each one back into a plain slash
        // before the body is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<GoodsDetailBean> listener = new ObserverOnNextListener<GoodsDetailBean>() {
            @Override
            public void onNext(GoodsDetailBean dataBeanT) {
                // A null reply, a missing status or a succeed value other than 1 leaves every view
                // unchanged.
                if (dataBeanT == null || dataBeanT.getStatus() == null || 1 != dataBeanT.getStatus().getSucceed()) {

                } else {//展示商品信息
                    goods_name = dataBeanT.getData().getGoods_name();
                    seller_id = dataBeanT.getData().getSeller_id();
                    seller_name = dataBeanT.getData().getSeller_name();
                    stockNumTV.setText("库存: "+dataBeanT.getData().getGoods_number());
                    tv_attention.setText(dataBeanT.getData().getMerchant_info().getFollower()+"人已关注");
                    // listViews must be refilled before loadViewPage installs the listener that
                    // reads its size. loadViewPage must also run before getLoadPic, because it
                    // clears the dots that getLoadPic then adds.
                    listViews.clear();
                    listViews.addAll(dataBeanT.getData().getPictures());
                    loadViewPage();
                    getLoadPic(dataBeanT.getData().getPictures());

                    tv_now_price.setText(dataBeanT.getData().getShop_price());
                    // Group-buy mode shows the group frame with the promote price and market
                    // price, hides the normal price views, and starts the countdown from
                    // promote_end_date.
                    if ("GROUPBUY_GOODS".equals(rec_type)) {
                        fr_group.setVisibility(View.VISIBLE);
                        tv_group_price.setText(dataBeanT.getData().getFormated_promote_price());
                        tv_group_market_price.setText("市场价￥" + dataBeanT.getData().getMarket_price());
                        tv_now_price.setVisibility(View.GONE);
                        tv_used_price.setVisibility(View.GONE);
                        setDateInfo(dataBeanT.getData().getPromote_end_date());
                        tv_now_price.setText(dataBeanT.getData().getFormated_promote_price());
                    } else {
                        // Other rec_type values, including null, hide the group frame and show the
                        // normal and market price views.
                        fr_group.setVisibility(View.GONE);
                        tv_now_price.setVisibility(View.VISIBLE);
                        tv_used_price.setVisibility(View.VISIBLE);
                    }

                    hotList.clear();
                    hotList.addAll(dataBeanT.getData().getRelated_goods());
                    articleHotAdapter.notifyDataSetChanged();
                    tv_goods_title.setText(dataBeanT.getData().getGoods_name());
                    tv_good_comment.setText(dataBeanT.getData().getMerchant_info().getComment().getComment_goods());
                    shopName.setText(dataBeanT.getData().getSeller_name());
                    tv_used_price.setText(dataBeanT.getData().getMarket_price());
                    // setFlags replaces all of the text paint's flags with strike-through and
                    // anti-alias.
                    tv_used_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
                    Glide.with(getActivity()).load(dataBeanT.getData().getMerchant_info().getShop_logo()).apply(options).into(shopHeader);
                    // The collect icon shows the server's is_collect value only for a logged-in
                    // user; otherwise it is always shown as not collected.
                    if ((Boolean) SpUtils.get(getActivity(),"isLogin",false)==true){
                        if (dataBeanT.getData().getMerchant_info().getIs_collect()==1){
                            isCollect=true;
                            collectIV.setImageResource(R.drawable.img_good_collected);
                        }else{
                            isCollect=false;
                            collectIV.setImageResource(R.drawable.img_good_collect);
                        }
                    }else{
                        isCollect=false;
                        collectIV.setImageResource(R.drawable.img_good_collect);
                    }

                }
            }
        };

        // ProgressObserver wraps the listener and is handed to ApiMethods with the device map and
        // the "goods/detail" route.
        ApiMethods.getGoodsDetail(new ProgressObserver<GoodsDetailBean>(getActivity(), listener), map, "?url=goods/detail", requestBody);


    }

    /**
     * While the lower section is open, the up button is visible and the activity's vp_content
     * cannot be paged; any other status reverses both.
     */
    @Override
    public void onStatucChanged(SlideDetailsLayout.Status status) {
        if (status == SlideDetailsLayout.Status.OPEN) {
            fab_up_slide.show();
            activity.vp_content.setNoScroll(true);
        } else {
            fab_up_slide.hide();
            activity.vp_content.setNoScroll(false);
        }
    }

    //设置活动时间
    private void setDateInfo(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = format.parse(time);
            long milliseconds = date.getTime();

            Date currDate = new Date(System.currentTimeMillis());
            Date endDate = new Date(milliseconds);
            long diff = endDate.getTime() - currDate.getTime();//这样得到的差值是毫秒级别
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;

            // Once the end time has passed, the parts can turn negative; these checks clamp hours,
            // minutes and seconds to 0, and the days view shows "0" for any value of 0 or less.
            if (hours < 0) {
                hours = 0;
            }

            if (minutes < 0) {
                minutes = 0;
            }

            if (seconds < 0) {
                seconds = 0;
            }

            tv_day.setText((days <= 0 ? "0" : days) + "");
            // Values under 10 get a leading zero, so 7 becomes "07".
            tv_hour.setText((hours < 10 ? "0" + hours : hours) + "");
            tv_minute.setText((minutes < 10 ? "0" + minutes : minutes) + "");
            tv_second.setText((seconds < 10 ? "0" + seconds : seconds) + "");

            initRxJava(diff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits tick n every second starting at once, and maps it to initialDelay − n × 1000
     * milliseconds. For example, 5,500 gives 5,500, then 4,500, then 3,500. Results are delivered
     * on the main thread because onNext writes to TextViews.
     */
    public void initRxJava(long initialDelay) {

        mObservable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)//每间隔1000ms发送一次数字
                .take(MAX_COUNT_TIME + 1)//循环的次数，结合interval方法，就是需要循环的总时间
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return initialDelay - aLong * 1000;//剩余毫秒数
                    }
                })
                .subscribeOn(Schedulers.io())//IO
                .observeOn(AndroidSchedulers.mainThread());//主线程
        mObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is kept in mDisposable.
                mDisposable = d;
            }

            @Override
            public void onNext(Long value) {
                // A value of exactly 0 leaves the views as they are. Any other value is split into
                // days, hours, minutes and seconds the same way setDateInfo does it, with the same
                // clamping and zero padding.
                if (value != 0) {
                    long days = value / (1000 * 60 * 60 * 24);
                    long hours = (value - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                    long minutes = (value - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                    long seconds = (value - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
                    if (hours < 0) {
                        hours = 0;
                    }

                    if (minutes < 0) {
                        minutes = 0;
                    }

                    if (seconds < 0) {
                        seconds = 0;

                    }
                    tv_day.setText((days <= 0 ? "0" : days) + "");
                    tv_hour.setText((hours < 10 ? "0" + hours : hours) + "");
                    tv_minute.setText((minutes < 10 ? "0" + minutes : minutes) + "");
                    tv_second.setText((seconds < 10 ? "0" + seconds : seconds) + "");


                }
            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onComplete() {

            }
        };

        // The first tick, holding the full initialDelay, is emitted as soon as this subscribe call
        // runs.
        mObservable.subscribe(mObserver);
    }

    /**
     * Moves the cursor from fromX to nowIndex × cursor width in 50 ms, and fillAfter keeps it at
     * the end point. With a width of 200, choosing config moves it from 0 to 200, and choosing
     * detail moves it from 200 back to 0.
     */
    private void scrollCursor() {
        TranslateAnimation anim = new TranslateAnimation(fromX, nowIndex * v_tab_cursor.getWidth(), 0, 0);
        anim.setFillAfter(true);
        anim.setDuration(50);
        // Saving the end point here makes the next animation start where this one stops.
        fromX = nowIndex * v_tab_cursor.getWidth();
        v_tab_cursor.startAnimation(anim);
    }

    /**
     * Does nothing when the target is already nowFragment. Otherwise it hides the current fragment
     * and either adds the target to fl_content on first use or shows it if it was already added.
     * The caller must update nowFragment afterwards.
     */
    private void switchFragment(Fragment from, Fragment to) {
        if (nowFragment != to) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {
                fragmentTransaction.hide(from).add(R.id.fl_content, to).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    /*商品评论*/
    private void getGoodsComments(String goods_id, String type, int page) {
        JSONObject root = new JSONObject();
        try {
            root.put("goods_id", goods_id);
            root.put("comment_type", type);

            JSONObject pagination = new JSONObject();
            pagination.put("count", 1);
            pagination.put("page", page);

            root.put("pagination", pagination);
        } catch (Exception e1) {
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<GoodsCommentListBean> listener = new ObserverOnNextListener<GoodsCommentListBean>() {
            @Override
            public void onNext(GoodsCommentListBean dataBeanT) {
                // A failed reply hides the comment block and shows the empty-comment text.
                if (dataBeanT == null || dataBeanT.getStatus() == null || 1 != dataBeanT.getStatus().getSucceed()) {
                    ll_comment.setVisibility(View.GONE);
                    tv_empty_comment.setVisibility(View.VISIBLE);
                } else {//展示商品信息
                    tv_shop_score.setText("商品评价："+dataBeanT.getData().getComment_percent());
                    // A successful reply with a null or empty list leaves the comment block's
                    // visibility as it was.
                    if (dataBeanT.getData().getList() != null && dataBeanT.getData().getList().size() > 0) {
                        try {
                            ll_comment.setVisibility(View.VISIBLE);
                            tv_empty_comment.setVisibility(View.GONE);

                            Glide.with(getActivity())
                                    .load(dataBeanT.getData().getList().get(0).getAvatar_img())
                                    .apply(new RequestOptions().centerCrop().error(getActivity().getResources().getDrawable(R.drawable.img_not_login)).priority(Priority.HIGH))
                                    .into(comment_header);
                            comment_userName.setText(dataBeanT.getData().getList().get(0).getAuthor());
                            comment_content.setText(dataBeanT.getData().getList().get(0).getContent());
                            // substring(0,10) keeps the first ten characters of add_time; a
                            // shorter value throws, and the catch below switches to the
                            // empty-comment view.
                            comment_time.setText(dataBeanT.getData().getList().get(0).getGoods_attr()+" "+dataBeanT.getData().getList().get(0).getAdd_time().substring(0,10));
                            comment_rating.setRating(dataBeanT.getData().getList().get(0).getRank());
                            // The seller reply line is shown only when the reply text is neither
                            // null nor empty.
                            if (dataBeanT.getData().getList().get(0).getReply_content() != null && !"".equals(dataBeanT.getData().getList().get(0).getReply_content())) {
                                comment_replay.setVisibility(View.VISIBLE);
                                comment_replay.setText("卖家回复："+dataBeanT.getData().getList().get(0).getReply_content());
                            } else {
                                comment_replay.setVisibility(View.GONE);
                            }
                            // The picture row is hidden when there are no pictures; otherwise a
                            // new ImageAdapter is set on the three-column grid.
                            int goodsSize = dataBeanT.getData().getList().get(0).getPicture().size();
                            if (goodsSize == 0) {
                                comment_picLL.setVisibility(View.GONE);
                            } else {
                                comment_picLL.setVisibility(View.VISIBLE);
                                ImageAdapter imageAdapter = new ImageAdapter(getActivity(), dataBeanT.getData().getList().get(0).getPicture(), screenWidth);
                                comment_rv_comment.setAdapter(imageAdapter);
                            }

                        } catch (Exception e) {
                            ll_comment.setVisibility(View.GONE);
                            tv_empty_comment.setVisibility(View.VISIBLE);
                        }
                    }

                }

            }

        };

        ApiMethods.getGoodsComments(new ProgressObserver<GoodsCommentListBean>(getActivity(), listener), map, "?url=goods/comments", requestBody);

    }

    /**
     * Sends the seller id and token to the "seller/collect/create" route. On success it marks the
     * shop as collected. On failure it shows a toast and keeps the shop marked as not collected.
     * Either way the collect button becomes clickable again.
     */
    private void collectShop() {
        JSONObject root = new JSONObject();
        try {
            root.put("seller_id", seller_id);
            root.put("token", SpUtils.get(getActivity(), "user_token", ""));
        } catch (Exception e1) {
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<AddressBean>> listener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if (dataBeanT == null || dataBeanT.getStatus() == null || 1 != dataBeanT.getStatus().getSucceed()) {
                    isCollect=false;
                    Toast.makeText(getActivity(),"操作失败",Toast.LENGTH_LONG).show();
                    collectIV.setImageResource(R.drawable.img_good_collect);
                } else {
                    isCollect=true;
                    collectIV.setImageResource(R.drawable.img_good_collected);
                }
                collectIV.setClickable(true);
            }
        };
        ApiMethods.getCollect(new ProgressObserver<DataListBeanT<AddressBean>>(getActivity(), listener), "?url=seller/collect/create", requestBody);
    }
    /**
     * The uncollect request, sent to the "seller/collect/delete" route. On failure the shop stays
     * marked as collected, with no toast. On success it is marked as not collected. Either way the
     * collect button becomes clickable again.
     */
    private void deleteCllectShop() {
        JSONObject root = new JSONObject();
        try {
            root.put("seller_id", seller_id);
            root.put("token", SpUtils.get(getActivity(), "user_token", ""));
        } catch (Exception e1) {
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<AddressBean>> listener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if (dataBeanT == null || dataBeanT.getStatus() == null || 1 != dataBeanT.getStatus().getSucceed()) {
                    isCollect=true;
                    collectIV.setImageResource(R.drawable.img_good_collected);
                } else {
                    isCollect=false;
                    collectIV.setImageResource(R.drawable.img_good_collect);
                }
                collectIV.setClickable(true);
            }
        };
        ApiMethods.getCollect(new ProgressObserver<DataListBeanT<AddressBean>>(getActivity(), listener), "?url=seller/collect/delete", requestBody);
    }

}
