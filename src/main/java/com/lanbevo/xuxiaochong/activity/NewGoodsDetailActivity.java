/*
 * Shows one product's detail screen as three swipeable fragment pages, and drives the cart, spec
 * picker, favorite toggle, sharing and merchant call from it. onCreate reads goods_id,
 * goods_activity_id and rec_type from the launching intent, fills the header map and calls
 * getGoodsDetail. That response sets the seller, share link, phone, favorite state and whether the
 * product has specs, then loads the cart. Update, delete and checked replies always reload the
 * cart list, and getCarList rewrites the shared Constants cart fields, badge, adapter and
 * select-all box. When rec_type is GROUPBUY_GOODS a local counter replaces the cart and is
 * submitted in one create call that leads straight to order confirmation.
 */
package com.lanbevo.xuxiaochong.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gxz.PagerSlidingTabStrip;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanbevo.xuxiaochong.MessageEvent.MessageEvent;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.CarAdapter;
import com.lanbevo.xuxiaochong.adapter.ItemTitlePagerAdapter;
import com.lanbevo.xuxiaochong.adapter.NewGoodsDetailSpecificationAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.AddressBean;
import com.lanbevo.xuxiaochong.beans.CarGoodsBean;
import com.lanbevo.xuxiaochong.beans.CartListBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.GoodsDetailBean;
import com.lanbevo.xuxiaochong.beans.JsonRootBean;
import com.lanbevo.xuxiaochong.beans.ShoppingCartDataBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.fragment.GoodsCommentFragment;
import com.lanbevo.xuxiaochong.fragment.GoodsDetailFragment;
import com.lanbevo.xuxiaochong.fragment.GoodsInfoFragment;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.tool.Util;
import com.lanbevo.xuxiaochong.view.AmountView;
import com.lanbevo.xuxiaochong.view.NoScrollViewPager;
import com.lanbevo.xuxiaochong.view.NoslideRecyclerView;
import com.lanbevo.xuxiaochong.view.carview.GoodsCarView;
import com.lanbevo.xuxiaochong.view.carview.MaxHeightRecyclerView;
import com.lanbevo.xuxiaochong.view.dialog.PositionDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements CarAdapter.OnAddOrSubClickLitener so quantity and checkbox taps in cart rows come
 * back to onAddOrSubClick and onChangeCheck. Every other click goes through onClick, which calls
 * BaseActivity's onClick first.
 */
public class NewGoodsDetailActivity extends BaseActivity implements CarAdapter.OnAddOrSubClickLitener{
    /**
     * behavior drives the cart sheet (car_container) and behavior1 the spec sheet
     * (attr_container). The open paths collapse the other sheet before toggling their own, so the
     * two are not expanded together.
     */
    public BottomSheetBehavior behavior,behavior1;
    private CarAdapter carAdapter;
    private LinearLayout backLL;
    private TextView iv_shop_car;
    private TextView carPayTV;
    private TextView clearCarTV;
    public NoScrollViewPager vp_content;
    private List<Fragment> fragmentList = new ArrayList<>();
    public PagerSlidingTabStrip psts_tabs;
    private CheckBox cb_name;
    private RecyclerView specificationLV;
    /**
     * Spec groups of the current product. tv_confirm compares its size with the adapter's
     * chosen-group map to tell whether every group has a value picked.
     */
    private ArrayList<GoodsDetailBean.DataBean.SpecificationBean> specificationBeens = new ArrayList<>();
    /**
     * Assigned only in getGoodsDetail when the product lists specs, so it stays null for products
     * without them.
     */
    private NewGoodsDetailSpecificationAdapter specitificatonAdapter;
    private TextView tv_collect_goods;
    /**
     * Favorite state behind tv_collect_goods. The collect click chooses create or delete from it,
     * and each collect response sets it again.
     */
    private boolean isCollect = false;
    private IWXAPI api;
    private TextView tv_money;
    private TextView tv_confirm;
    private GoodsInfoFragment goodsInfoFragment;
    private GoodsDetailFragment goodsDetailFragment;
    private GoodsCommentFragment goodsCommentFragment;
    /**
     * Compared against the literal GROUPBUY_GOODS throughout. Any other value, including null from
     * a missing extra, takes the regular cart path.
     */
    private String rec_type; // GROUPBUY_GOODS是否为团购商品
    /**
     * Request headers, filled once in onCreate and passed only to the detail and cart-list calls.
     * The create, update, delete, checked, collect and checkOrder calls go out without them.
     */
    final Map<String, String> map = new HashMap<>();
    private String goodsURL;    // 商品分享的URL
    private static final int THUMB_SIZE = 120; //缩略图大小
    private Bitmap bitmapShare; // 分享的图片
    /**
     * Static, so every instance of this activity shares it. Each onCreate overwrites it with its
     * own intent's goods_id.
     */
    private static String goodsId;
    private TextView addToTheCarTV ;
    private String goods_activity_id;// 团购id
    private TextView tv_call;
    private String seller_name;
    /**
     * Stays 0 until the detail response arrives. Cart-list and create requests send whatever value
     * it holds at that moment.
     */
    private int seller_id;
    private ImageView imageView;
    private TextView guigeStockNumTV ;
    private TextView tv_checked;
    private AmountView mAmountView ;
    private PositionDialog dialog;
    private ImageButton closeTV ;
    private View blackView1;
    private MaxHeightRecyclerView carRecView;
    private GoodsCarView shopCarView;
    private NoslideRecyclerView nrv_coupons;
    private ImageView shareIV;
    private Drawable drawableCollected,drawableCollectNot;
    /**
     * Local quantity for group-buy products. Each tv_add_car tap adds one and shows it on the
     * badge; it returns to 0 when the detail loads and after a group-buy create succeeds.
     */
    private int groupGoodsCount = 0;
    /**
     * Merchant contact number from the detail response. The empty string means none was received,
     * so tv_call shows a toast instead of the dialog.
     */
    private String mPhone = "";
    /**
     * True only for a non-group-buy product whose detail lists at least one spec. It decides
     * whether tv_add_car adds directly or opens the spec sheet, and whether tv_confirm does
     * anything at all.
     */
    private boolean hasGuige = false;
    /**
     * Quantity of this product already in the cart, found by getCarList for products without
     * specs. A value of 0 means it is not in the cart, so the next add creates a row instead of
     * updating one.
     */
    private int goodsSize = 0;
    /**
     * rec_id of the cart row that matches this product, or empty when there is none. For spec
     * products the 2021 event sets it when the chosen spec set equals a cart row's set; otherwise
     * getCarList sets it.
     */
    private String goods_rect_id = "";

    /**
     * The header map is filled before any request is built. The collect drawables are loaded
     * before getGoodsDetail so its response can apply them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the WeChat handle that the share buttons later use to check the client is
        // installed and to send requests.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Registered here and unregistered in onDestroy, so Event only receives posts while the
        // activity exists.
        EventBus.getDefault().register(this);
        // The stored szImei value is read with an empty-string default, so this header is empty
        // when nothing was saved.
        map.put("device-udid", (String) SpUtils.get(this,"szImei",""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        setContentView(R.layout.activity_new_goods_detail);
        // Any missing extra yields null. A null rec_type falls into the regular cart path
        // everywhere it is checked.
        goodsId =  getIntent().getStringExtra("goods_id");
        goods_activity_id = getIntent().getStringExtra("goods_activity_id");
        rec_type = getIntent().getStringExtra("rec_type");
        psts_tabs = (PagerSlidingTabStrip)findViewById(R.id.psts_tabs);
        vp_content = (NoScrollViewPager)findViewById(R.id.vp_content);
        shareIV = (ImageView) findViewById(R.id.iv_share);
        backLL = (LinearLayout)findViewById(R.id.ll_back);
        addToTheCarTV = (TextView)findViewById(R.id.tv_add_car);
        closeTV = (ImageButton)findViewById(R.id.iv_close);
        carPayTV = (TextView)findViewById(R.id.car_limit);
        iv_shop_car = (TextView) findViewById(R.id.iv_shop_car);
        tv_collect_goods = (TextView)findViewById(R.id.tv_collect_goods);
        tv_call = (TextView)findViewById(R.id.tv_call);


        // Must run after iv_shop_car, tv_collect_goods and tv_call are found above, because
        // initBehavor attaches listeners to all three.
        initBehavor();
        clearCarTV = (TextView)findViewById(R.id.tv_clear_car);

        cb_name = (CheckBox)findViewById(R.id.cb_name);
        carRecView = (MaxHeightRecyclerView) findViewById(R.id.car_recyclerview);
        carRecView.setLayoutManager(new LinearLayoutManager(this));
        ((DefaultItemAnimator)carRecView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The coupon header is inflated with the content root only for layout params (attach
        // false). addHeaderView then places it above the cart rows.
        View midView = LayoutInflater.from(this).inflate(R.layout.header_car, (ViewGroup)findViewById(android.R.id.content), false);
        nrv_coupons  = (NoslideRecyclerView) midView.findViewById(R.id.nrv_coupons);
        LinearLayoutManager lm=new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        nrv_coupons.setLayoutManager(lm);
        carRecView.addHeaderView(midView);
        // The adapter is built on Constants.carListConst, the same list getCarList clears and
        // refills before calling notifyDataSetChanged.
        carAdapter=new CarAdapter(this, Constants.carListConst);
        carAdapter.setOnAddLitener(this);
        carRecView.setAdapter(carAdapter);

        // Select-all box: sends is_checked 1 when the box is now checked and 0 otherwise. The cart
        // reload that follows resets the box from carAdapter.isCheckAll().
        cb_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int is_checked = 0;
                if (cb_name.isChecked()){
                    is_checked = 1;
                }
                if (carAdapter!=null) {
                    // 同时修改购物车内所有商品的选中状态
                    getUpdateGoodsCartChecked(carAdapter.getAllRect_Id(),is_checked);
                }else{
                    showToast(NewGoodsDetailActivity.this, "当前购物车内暂无商品");
                }
            }
        });


        // All three pages get the ids from the intent at creation. The tab titles follow the same
        // order: info, detail, comments.
        fragmentList.add(goodsInfoFragment = new GoodsInfoFragment().getInstance(goodsId,goods_activity_id,rec_type));
        fragmentList.add(goodsDetailFragment = new GoodsDetailFragment().getInstance(goodsId));
        fragmentList.add(goodsCommentFragment = new GoodsCommentFragment().getInstance(goodsId));
        ItemTitlePagerAdapter pagerAdapter = new ItemTitlePagerAdapter(getSupportFragmentManager(), fragmentList, new String[] {"商品", "详情","评价"});

        vp_content.setAdapter(pagerAdapter);
        // A limit of 3 with three pages keeps every page alive, so switching tabs does not rebuild
        // their fragments.
        vp_content.setOffscreenPageLimit(3);
        psts_tabs.setViewPager(vp_content);
        drawableCollected = getResources().getDrawable(R.drawable.img_good_collected);
        drawableCollectNot = getResources().getDrawable(R.drawable.img_good_collect);
        getGoodsDetail(goodsId);

        // These views dispatch to onClick below. tv_confirm and tv_call are wired in initBehavor,
        // and the share buttons in showPopWindow.
        addToTheCarTV.setOnClickListener(this);
        closeTV.setOnClickListener(this);
        backLL.setOnClickListener(this);
        shareIV.setOnClickListener(this);
        carPayTV.setOnClickListener(this);
        clearCarTV.setOnClickListener(this);
    }

    /**
     * Wires both bottom sheets. The cart sheet's dim view is handed to GoodsCarView.setBehavior,
     * while the spec sheet's dim view is managed here by its callback and touch listener.
     */
    private void initBehavor() {
        behavior= BottomSheetBehavior.from(findViewById(R.id.car_container));
        shopCarView = (GoodsCarView) findViewById(R.id.car_mainfl);
        View blackView = findViewById(R.id.blackview);
        shopCarView.setBehavior(behavior,blackView);
        behavior1= BottomSheetBehavior.from(findViewById(R.id.attr_container));
        blackView1 = findViewById(R.id.blackview1);
        behavior1.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet,int newState) {
                // The spec sheet's dim layer is removed only once the sheet settles collapsed or
                // hidden. While it is dragged, onSlide shows the layer with alpha equal to the
                // slide offset, e.g. 0.5 when halfway open.
                if (newState == BottomSheetBehavior.STATE_HIDDEN
                        || newState == BottomSheetBehavior.STATE_COLLAPSED){
                    blackView1.setVisibility(View.GONE);
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                blackView1.setVisibility(View.VISIBLE);
                ViewCompat.setAlpha(blackView1,slideOffset);
            }
        });
        // Any touch on the dim layer, not just a tap, collapses the spec sheet. Returning true
        // consumes the event so it never reaches the views beneath.
        blackView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                behavior1.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }
        });
        iv_shop_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Group-buy products never open the cart sheet. Otherwise the spec sheet is
                // collapsed first, then the cart sheet toggles between expanded and collapsed.
                if (!"GROUPBUY_GOODS".equals(rec_type)){
                    behavior1.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }else{
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED );
                    }
                }
            }
        });
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        imageView  = (ImageView) findViewById(R.id.imageView);
        guigeStockNumTV = (TextView) findViewById(R.id.tv_attr_stock_num);
        tv_checked = (TextView) findViewById(R.id.tv_checked);
        specificationLV = (RecyclerView) findViewById(R.id.lv_specification);
        LinearLayoutManager lm=new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        specificationLV.setLayoutManager(lm);
        mAmountView = (AmountView) findViewById(R.id.amount_view);
        mAmountView.setGoods_storage(100000);
        // The change listener is empty, so the chosen count is only read through getIntCount()
        // when tv_confirm is tapped.
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {

            }
        });
        tv_confirm.setOnClickListener(this);

        // throttleFirst lets the first click through and drops any others for one second. The view
        // is also made unclickable until the collect response handler re-enables it, so a double
        // tap sends one request.
        RxView.clicks(tv_collect_goods).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // 收藏或取消收藏，未登录时去登录
                if((Boolean) SpUtils.get(NewGoodsDetailActivity.this,"isLogin",false)){
                    tv_collect_goods.setClickable(false);
                    if (!isCollect){
                        collectShop();
                    }else{
                        deleteCllectShop();
                    }
                }else{
                    // Not logged in: opens LoginActivity and leaves the favorite state and
                    // clickability unchanged.
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(NewGoodsDetailActivity.this,LoginActivity.class);
                    startActivity(loginIntent);
                }
            }
        });
        tv_call.setOnClickListener(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Single dispatcher, keyed on view id, for this activity's views and the share popup's
     * buttons. BaseActivity.onClick runs first for every id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_share:
                showPopWindow();
                break;
            case R.id.car_limit:
                // Checkout requires login. Regular products send the adapter's checked rec_ids to
                // checkOrder when the shared cart list is non-empty. Group-buy products create a
                // cart row with the badge count and reach checkout from that response.
                if((Boolean) SpUtils.get(this,"isLogin",false)){
                    if (!"GROUPBUY_GOODS".equals(rec_type)){
                        if (Constants.carListConst!=null && Constants.carListConst.size()>0){
                            getcheckOrder(carAdapter.getCheckedRect_Id());
                        }else{
                            showToast(this, "购物车为空！");
                        }
                    }else{
                        if (shopCarView.getBadge()>0){
                            getCreateGoods(seller_id,null,shopCarView.getBadge(),false);
                        }else{
                            showToast(this, "购物车为空！");
                        }
                    }
                }else{
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(this,LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            // tv_message, tv_mail, tv_wechat, tv_friends and tv_url come from the share popup.
            // Each uses goodsURL from the detail response, which stays null until that response
            // arrives.
            case R.id.tv_message:
                sendSMS(goodsURL);
                break;
            case R.id.tv_mail:
                sendMail(goodsURL);
                break;
            case R.id.tv_wechat:
                // false selects a chat share; tv_friends below passes true for the timeline.
                if(api.isWXAppInstalled()){
                    shareWeiXin(false,"我从萌宠爱向你分享了：",goodsURL,"");
                }else{
                    showToast(this, "微信客户端未安装，请确认");
                }
                break;
            case R.id.iv_close:
                // Closes the cart sheet and, only if it is expanded, the spec sheet too.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if (behavior1.getState() == BottomSheetBehavior.STATE_EXPANDED){
                    behavior1.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.first_top_left:
                finish();
                break;
            case R.id.tv_friends:
                if(api.isWXAppInstalled()){
                    shareWeiXin(true,"我从萌宠爱向你分享了：",goodsURL,"");
                }else{
                    showToast(this, "微信客户端未安装，请确认");
                }
                break;
            case R.id.tv_url:
                copy(goodsURL,this);
                break;
            case R.id.tv_call:
                // mPhone is compared with the empty string rather than checked for null, because
                // it starts as "" and is only set by the detail response.
                if (!"".equals(mPhone)){
                    setDialog("联系商家",mPhone);
                }else{
                    showToast(this, "暂无店铺的联系方式！");
                }
                break;
            case R.id.tv_add_car:
                // 添加到购物车
                if(!"GROUPBUY_GOODS".equals(rec_type)){
                    if (!hasGuige){
                        //无规格 加入购物车
                        if (goodsSize==0){
                            getCreateGoods(seller_id,null,1,false);
                        }else{
                            getUpdateGoodsCars(goods_rect_id,goodsSize+1,true);
                        }
                    }else{
                        // 有规格 弹出规格弹框
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        if (behavior1.getState() == BottomSheetBehavior.STATE_EXPANDED){
                            behavior1.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }else{
                            behavior1.setState(BottomSheetBehavior.STATE_EXPANDED );
                        }
                    }
                }else {
                    groupGoodsCount++;
                    shopCarView.showBadge(groupGoodsCount);
                }
                break;
            case R.id.tv_clear_car:
                // Joins every rec_id in the shared cart with commas and drops the trailing one,
                // e.g. rows 5 and 9 give "5,9". An empty cart leaves "", so no request is sent.
                String s = "";
                for (int i = 0; i < Constants.carListConst.size(); i++) {
                    s += Constants.carListConst.get(i).getRec_id() + ",";
                }
                if (s != null && s.length() > 1) getDeleteGoods(s.substring(0, s.length() - 1));
                break;
            case R.id.tv_confirm:
                // 有规格
                if (hasGuige){
                    if (!"".equals(goods_rect_id)){
                        //说明购物车已经有这个商品 然后修改
                        if (mAmountView.getIntCount()==0){
                            getDeleteGoods(goods_rect_id);
                        }else if(mAmountView.getIntCount()>0){
                            getUpdateGoodsCars(goods_rect_id, mAmountView.getIntCount(), true);
                        }
                    }else{
                        // 如果购物车没有这个商品就添加
                        if (specificationBeens.size() == specitificatonAdapter.getGroupIdMap().size()) {
                            // 获取 属性的id  attr_id
                            getCreateGoods(seller_id,specitificatonAdapter.getGroupIdMap(),mAmountView.getIntCount(),true);
                        }else{
                            showToast(this,"请先选择商品的规格");
                        }
                    }

                }
                break;
            default:
                break;
        }
    }


    /**
     * Runs on the main thread for EventBus posts. Flag 1008 reloads the cart. Flag 2021 carries
     * the price and label of the spec combination just chosen, then looks for a cart row of this
     * product with exactly that combination.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent){
        if (messageEvent != null) {
            if (1008 == messageEvent.getFlag()){
                if (carAdapter!=null){
                    getCarList();
                }
            }else if (2021 == messageEvent.getFlag()){
                // 获取商品的信息
                goods_rect_id = "";
                tv_money.setText("¥"+messageEvent.getPrice());
                tv_checked.setText(messageEvent.getMessage());
                for (int i = 0; i < Constants.carListConst.size() ; i++) {
                    if (goodsId.equals(Constants.carListConst.get(i).getGoods_id())){
                        // goods_attr_id is split into a set so that order does not matter, e.g.
                        // "12,7" gives {"12","7"}, which equals a selection of 7 then 12.
                        String[] sArray = Constants.carListConst.get(i).getGoods_attr_id().split(",");
                        HashSet<String> set = new HashSet<String>();
                        for (int j = 0; j < sArray.length; j++) {
                            set.add(sArray[j]);
                        }
                        if (specitificatonAdapter.getGroupSet().equals(set)){
                            // The loop does not stop on a match, so if several rows match, the
                            // last one's rec_id and quantity win. goods_number arrives as a string
                            // and is parsed here.
                            goods_rect_id = Constants.carListConst.get(i).getRec_id();
                            mAmountView.setCount(Integer.parseInt(Constants.carListConst.get(i).getGoods_number()));
                        }
                    }
                }
            }
        }
    }

    // 获取商品的详情
    private void getGoodsDetail(String goods_id ){
        // Builds the goods/detail body from token, goods_id, goods_activity_id and rec_type. With
        // org.json, putting a null value leaves that key out, so a missing intent extra is simply
        // omitted.
        JSONObject root = new JSONObject();
        try {
            root.put("token",SpUtils.get(this,"user_token",""));
            root.put("goods_id",goods_id);
            root.put("goods_activity_id",goods_activity_id);
            root.put("rec_type",rec_type);
        }catch (Exception ex){

        }
        // org.json escapes "/" as "\/". The replace undoes that so URLs in the body go out
        // unescaped, and every request in this class does the same.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/","/"));
        ObserverOnNextListener<GoodsDetailBean> observerOnNextListener = new ObserverOnNextListener<GoodsDetailBean>() {
            @Override
            public void onNext(GoodsDetailBean dataBeanT) {
                groupGoodsCount = 0;//完成前后 购物车计数都是0
                // Only a reply with succeed == 1 updates the screen. Any other reply changes
                // nothing and skips the cart load.
                if (dataBeanT!=null&&dataBeanT.getStatus()!=null && 1==dataBeanT.getStatus().getSucceed()){
                    seller_id = dataBeanT.getData().getSeller_id();
                    goodsURL = dataBeanT.getData().getShare_link();
                    seller_name = dataBeanT.getData().getSeller_name();
                    mPhone = dataBeanT.getData().getMerchant_info().getContact_mobile();
                    // The server's collected flag is applied only when logged in. When logged out
                    // the screen always shows not-collected.
                    if ((Boolean)SpUtils.get(NewGoodsDetailActivity.this,"isLogin",false)){
                        if (1==dataBeanT.getData().getCollected()){
                            isCollect = true;
                            tv_collect_goods.setCompoundDrawablesWithIntrinsicBounds(null, drawableCollected, null, null);// 已收藏
                        }else{
                            isCollect = false;
                            tv_collect_goods.setCompoundDrawablesWithIntrinsicBounds(null, drawableCollectNot, null, null);// 未收藏
                        }
                    }else{
                        isCollect = false;
                        tv_collect_goods.setCompoundDrawablesWithIntrinsicBounds(null, drawableCollectNot, null, null);// 未收藏
                    }
                    // The small image is fetched as a bitmap only to keep for share thumbnails.
                    // shareWeiXin checks it for null because this load may not have finished.
                    Glide.with(NewGoodsDetailActivity.this).asBitmap().load(dataBeanT.getData().getImg().getSmall()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            bitmapShare = resource;
                        }
                    });
                    // Group-buy products skip both spec setup and the cart load, so the badge
                    // shows only the local group count.
                    if ("GROUPBUY_GOODS".equals(rec_type)){ // 如果是团购商品，就不打开
                        hasGuige = false;
                    }else{
                        if (dataBeanT.getData().getSpecification()!=null && dataBeanT.getData().getSpecification().size()!=0){
                            // 规格
                            Glide.with(NewGoodsDetailActivity.this).load(dataBeanT.getData().getImg().getSmall()).into(imageView);
                            hasGuige = true;
                            tv_money.setText(dataBeanT.getData().getShop_price());
                            guigeStockNumTV.setText("库存: "+dataBeanT.getData().getGoods_number());
                            specificationBeens.clear();
                            specificationBeens.addAll(dataBeanT.getData().getSpecification());
                            specitificatonAdapter = new NewGoodsDetailSpecificationAdapter(NewGoodsDetailActivity.this, specificationBeens,dataBeanT.getData().getShop_price());
                            specificationLV.setAdapter(specitificatonAdapter);
                        }else{
                            hasGuige = false;
                        }
                        // Called after hasGuige is set, because getCarList only looks up this
                        // product's own row when hasGuige is false.
                        getCarList();
                    }
                }
            }
        };
        ApiMethods.getGoodsDetail(new ProgressObserver<GoodsDetailBean>(this,observerOnNextListener),map, "?url=goods/detail",requestBody);
    }
    // 获取购物车的列表
    private void getCarList() {
        // Requests this seller's cart with the token and stored location, falling back to fixed
        // strings when no location was saved. All cart state is rebuilt from the reply.
        JSONObject root = new JSONObject();
        try {
            root.put("token",SpUtils.get(this,"user_token",""));
            root.put("seller_id", seller_id);
            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this,"my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this,"my_local_lon", "117.161858"));
            root.put("location", l);
        }catch (Exception ex){
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/","/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> observerOnNextListener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                // The shared cart fields and this product's cart link are reset before the success
                // check. A failed reply therefore leaves them empty.
                Constants.carListConst.clear();
                Constants.carListTotalSize = 0;
                goodsSize = 0;
                goods_rect_id= "";
                Constants.carListAmount = "";
                Constants.car_distance = "";
                if (dataBeanT != null&&dataBeanT.getStatus()!=null&&1==dataBeanT.getStatus().getSucceed()&&dataBeanT.getData()!=null&&dataBeanT.getData().getCart_list()!=null){
                    Constants.carListTotalSize = dataBeanT.getData().getTotal().getGoods_number();
                    // Only the first cart group in the reply is used; its totals and goods list
                    // fill the shared Constants fields.
                    if (dataBeanT.getData().getCart_list().size()!=0){
                        Constants.carListAmount = dataBeanT.getData().getCart_list().get(0).getTotal().getGoods_price();
                        Constants.car_distance = dataBeanT.getData().getCart_list().get(0).getTotal().getDiscount();
                        Constants.carListConst.addAll(dataBeanT.getData().getCart_list().get(0).getGoods_list());
                    }
                    // Posted after the shared list is refilled, so receivers read the new
                    // contents.
                    EventBus.getDefault().post(new MessageEvent(1002, "refresh car list"));//刷新角标
                    // For products without specs, finds this product's row. goodsSize is read from
                    // carListConst at the same index, because that list was filled from this very
                    // goods list just above.
                    if (!hasGuige && dataBeanT.getData().getCart_list()!=null &&dataBeanT.getData().getCart_list().size()>0&&dataBeanT.getData().getCart_list().get(0)!=null){
                        for (int i = 0; i < dataBeanT.getData().getCart_list().get(0).getGoods_list().size(); i++) {
                            // 找到当前的商品
                            if (goodsId.equals(dataBeanT.getData().getCart_list().get(0).getGoods_list().get(i).getGoods_id())){
                                // 判断 购物车内的商品 是否 为当前的商品
                                goodsSize = Integer.parseInt(Constants.carListConst.get(i).getGoods_number());
                                goods_rect_id = dataBeanT.getData().getCart_list().get(0).getGoods_list().get(i).getRec_id();
                                break;
                            }
                        }
                    }

                    // Both the badge and updateAmount receive carListTotalSize, the total
                    // goods_number from the reply.
                    shopCarView.showBadge(Constants.carListTotalSize);// 底层角标加载
                    shopCarView.updateAmount(Constants.carListTotalSize);// 加载金额
                    carAdapter.notifyDataSetChanged();

                }
                // Runs even after a failed reply, syncing the select-all box with the adapter's
                // current state.
                if (carAdapter!=null){
                    cb_name.setChecked(carAdapter.isCheckAll());
                }
            }
        };
        ApiMethods.getCarList(new ProgressObserver<DataBeanT<ShoppingCartDataBean>>(this,observerOnNextListener),map, "?url=cart/list",requestBody);
    }

    // 添加减少
    @Override
    public void onAddOrSubClick(View view, int isAddOrSub, int value, int position,String rect_id) {
        // 数量为1时 只有减少才请求修改
        if (value == 1){
            // Three cases: value 0 deletes the row by rect_id; value 1 with isAddOrSub equal to 1
            // sends nothing; any other case sends value as the row's new_number. Each request
            // reloads the cart when its reply arrives.
            if (isAddOrSub != 1){
                getUpdateGoodsCars(rect_id,value, true);
            }
        }else if (value == 0){
            getDeleteGoods(rect_id);
        }else{
            getUpdateGoodsCars(rect_id,value, true);
        }
    }

    // 改变购物车 checked
    @Override
    public void onChangeCheck(View view, int position, int ischecked, String rect_id, String new_number, String is_disabled, String disabled_label) {
        // 失效的商品 不允许选中
        if (ischecked ==1 &&  "1".equals(is_disabled)){
            // Checking a disabled row (is_disabled "1") only shows the server's disabled_label.
            // Unchecking it, or any change on an enabled row, goes to cart/checked.
            showToast(this,disabled_label);
        }else{
            getUpdateGoodsCartChecked(rect_id,ischecked);
        }
    }
    // 根据rec_id值修改购物车的check
    private void getUpdateGoodsCartChecked(String rec_id, int is_checked) {
        // Sends one rec_id string with is_checked 0 or 1. The select-all box passes
        // carAdapter.getAllRect_Id() as that string.
        JSONObject root = new JSONObject();
        try {
            root.put("rec_id",rec_id);
            root.put("is_checked",is_checked);
            root.put("token",SpUtils.get(this,"user_token",""));
            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this,"my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this,"my_local_lon", "117.161858"));
            root.put("location", l);
        }catch (Exception ex){

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/","/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> observerOnNextListener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                // A non-success reply shows the server's error_desc, and a missing status shows a
                // generic failure. Either way the cart is reloaded so the checkboxes match the
                // server.
                if (dataBeanT!=null&&dataBeanT.getStatus()!=null){
                    if (1!=dataBeanT.getStatus().getSucceed()){
                        showToast(NewGoodsDetailActivity.this,dataBeanT.getStatus().getError_desc());
                    }
                }else {
                    showToast(NewGoodsDetailActivity.this,"操作失败");
                }
                getCarList();           // 重新请求购物车列表

            }
        };
        ApiMethods.getAddToCar(new ProgressObserver<DataBeanT<ShoppingCartDataBean>>(this,observerOnNextListener),"?url=cart/checked",requestBody);

    }
    // 加入购物车 cart/create
    private void getCreateGoods(int seller_id, Map<String, GoodsDetailBean.DataBean.SpecificationBean.ValueBean> groupIdMap,int number,boolean isGuiGe) {
        // A null groupIdMap means no spec array is sent, which is how products without specs and
        // group-buy checkout call it. number becomes the new row's quantity.
        JSONObject root = new JSONObject();
        try {
            root.put("goods_id",goodsId);
            if (groupIdMap != null){
                JSONArray a=new JSONArray();
                // One id per chosen value, in the order values() returns them, e.g. chosen ids 3
                // and 8 give "spec":[3,8].
                for (GoodsDetailBean.DataBean.SpecificationBean.ValueBean value : groupIdMap.values()){
                    a.put(value.getId());
                }
                root.put("spec",a);
            }
            // 如果是团购商品的情况下加入
            if ("GROUPBUY_GOODS".equals(rec_type)) {
                root.put("rec_type", "GROUPBUY_GOODS");
                root.put("goods_activity_id",goods_activity_id);
            }
            root.put("number",number);
            root.put("seller_id",seller_id);
            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this,"my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this,"my_local_lon", "117.161858"));
            root.put("location", l);
            root.put("token", SpUtils.get(this,"user_token",""));
        }catch (Exception ex){

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/","/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> observerOnNextListener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                // On success, regular products show a toast and reload the cart. Group-buy
                // products clear the local count and go straight to checkOrder with the rec_ids of
                // the reply's first cart group.
                if (dataBeanT!=null&&dataBeanT.getStatus()!=null){
                    if (1==dataBeanT.getStatus().getSucceed()){
                        if (!"GROUPBUY_GOODS".equals(rec_type)) {//如果是非团购
                            showToast(NewGoodsDetailActivity.this,"加入购物车成功");//提示成功
                            getCarList();
                        }else{//团购商品加入到购物车后 立马跳转到确认订单界面
                            groupGoodsCount = 0;
                            shopCarView.showBadge(groupGoodsCount);
                            if (1== dataBeanT.getStatus().getSucceed() && dataBeanT.getData().getCart_list()!=null){
                                String  s = "";
                                for (int i = 0; i < dataBeanT.getData().getCart_list().get(0).getGoods_list().size(); i++) {
                                    s += dataBeanT.getData().getCart_list().get(0).getGoods_list().get(i).getRec_id()+",";
                                }
                                // Drops the trailing comma, e.g. "14,15," becomes "14,15". An
                                // empty goods list leaves "" unchanged.
                                if (s.length()!=0){
                                    s = s.substring(0,s.length()-1);
                                }
                                getcheckOrder(s);
                            }
                        }
                    }else{
                        showToast(NewGoodsDetailActivity.this,dataBeanT.getStatus().getError_desc());
                    }
                }

            }
        };
        ApiMethods.getAddToCar(new ProgressObserver<DataBeanT<ShoppingCartDataBean>>(this,observerOnNextListener),"?url=cart/create",requestBody);
    }

    // 删除购物车
    private void getDeleteGoods(String rec_id) {
        // rec_id may hold several ids joined by commas, as tv_clear_car sends. The cart is
        // reloaded on any reply without checking its status.
        JSONObject root = new JSONObject();
        try {
            root.put("rec_id",rec_id);
            root.put("seller_id",seller_id);
            root.put("token", SpUtils.get(this,"user_token",""));
            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this,"my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this,"my_local_lon", "117.161858"));
            root.put("location", l);
        }catch (Exception ex){

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/","/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> observerOnNextListener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                getCarList();           // 重新请求购物车列表

            }
        };
        ApiMethods.getAddToCar(new ProgressObserver<DataBeanT<ShoppingCartDataBean>>(this,observerOnNextListener),"?url=cart/delete",requestBody);
    }
    // 修改购物车数量 cart/update
    private void getUpdateGoodsCars(String rec_id, int number,boolean isAddOrSub) {
        // Sets a cart row's quantity to number, sent as new_number; every caller passes true for
        // isAddOrSub. Any reply, success or not, is followed by a cart reload so the shown counts
        // match the server.
        JSONObject root = new JSONObject();
        try {
            root.put("rec_id",rec_id);
            root.put("new_number",number);
            root.put("token", SpUtils.get(this,"user_token",""));
            JSONObject l = new JSONObject();
            l.put("latitude", SpUtils.get(this,"my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this,"my_local_lon", "117.161858"));
            root.put("location", l);
        }catch (Exception ex){

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/","/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> observerOnNextListener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                if (dataBeanT!=null&&dataBeanT.getStatus()!=null){
                    if (1!=dataBeanT.getStatus().getSucceed()){
                        showToast(NewGoodsDetailActivity.this,"操作失败");
                    }
                }else {
                    showToast(NewGoodsDetailActivity.this,"操作失败");
                }
                getCarList();           // 重新请求购物车列表

            }
        };
        ApiMethods.getAddToCar(new ProgressObserver<DataBeanT<ShoppingCartDataBean>>(this,observerOnNextListener),"?url=cart/update",requestBody);
    }
    // 弹出 分享的窗口
    private void showPopWindow() {
        // Shows the share sheet at the bottom of the pager and dims the window to 0.5. Its five
        // share buttons go to onClick by id, and both dismissal paths restore alpha 1.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = mLayoutInflater.inflate(R.layout.pop_share, null);
        final PopupWindow win = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setFocusable(true);// 点击空白处时，隐藏掉pop窗口
        backgroundAlpha(this, 0.5f);
        win.setAnimationStyle(R.style.mypopwindow_anim_style);
        win.showAtLocation((View) findViewById(R.id.vp_content), Gravity.BOTTOM, 0, 0);
        TextView wechat = (TextView) customView.findViewById(R.id.tv_wechat);
        TextView friends = (TextView) customView.findViewById(R.id.tv_friends);
        TextView copeyURL = (TextView) customView.findViewById(R.id.tv_url);
        TextView sendMessage = (TextView) customView.findViewById(R.id.tv_message);
        TextView sendMail = (TextView) customView.findViewById(R.id.tv_mail);
        wechat.setOnClickListener(NewGoodsDetailActivity.this);
        friends.setOnClickListener(NewGoodsDetailActivity.this);
        copeyURL.setOnClickListener(NewGoodsDetailActivity.this);
        sendMessage.setOnClickListener(NewGoodsDetailActivity.this);
        sendMail.setOnClickListener(NewGoodsDetailActivity.this);
        Button third = (Button) customView.findViewById(R.id.modify_pass_pop_third);
        third.setText("取消");
        // A focusable popup is dismissed by outside taps or back, so this listener is what
        // restores the background in those cases.
        win.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                win.dismiss();
                backgroundAlpha(NewGoodsDetailActivity.this, 1f);
            }
        });
        // The third button is relabeled as cancel and closes the sheet the same way.
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                win.dismiss();
                backgroundAlpha(NewGoodsDetailActivity.this, 1f);
            }
        });
    }
    /**
     * Sets the alpha of the whole window, 0.5 while the popup shows and 1 afterwards.
     * FLAG_DIM_BEHIND is added on each call and is never cleared here.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Uses the text-only ClipboardManager.setText. content is trimmed first, so it must not be
     * null.
     */
    public void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
        showToast(context,"复制成功");
    }


    /**
     * b picks the scene: true posts to the timeline and false to a chat. When the image has
     * loaded, it is scaled to 120×120 and converted by Util.bmpToByteArray as the thumbnail;
     * otherwise the message goes without one.
     */
    private void shareWeiXin(boolean b, String title,String url,String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // 分享图片可能尚未加载完成
        if (bitmapShare != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmapShare, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = b ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Tags each request uniquely, e.g. "webpage" followed by the current millisecond clock value.
     * A null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Opens a chooser of apps that accept ACTION_SEND for this type, with the share text as the
     * body, under request code 1007.
     */
    private void sendMail(String emailUrl) {
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        // 指定发送内容的类型
        email.setType("plain/text");
        String emailBody = "我从萌宠爱向您分享了：" + emailUrl;
        email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
        startActivityForResult(
                Intent
                        .createChooser(email, "请选择邮件发送内容"), 1007);
    }


    /**
     * smsto: with no number opens messaging with only the sms_body extra filled in, under request
     * code 1006.
     */
    private void sendSMS(String webUrl) {
        String smsBody = "我从萌宠爱向您分享了：" + webUrl;
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent,1006);
    }

    //收藏商品
    private void collectShop() {
        // Unlike the cart calls, the token goes as an object holding uid and sid. Either outcome
        // sets isCollect and the icon, and re-enables the button the click handler disabled.
        JSONObject root = new JSONObject();
        try {
            root.put("goods_id",goodsId);
            JSONObject token = new JSONObject();
            token.put("uid",SpUtils.get(this,"user_uid",""));
            token.put("sid",SpUtils.get(this,"user_token",""));
            root.put("token",token);
        }catch (Exception ex){

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/","/"));
        ObserverOnNextListener<DataListBeanT<AddressBean>> observerOnNextListener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if(dataBeanT!=null&&dataBeanT.getStatus()!=null && 1==dataBeanT.getStatus().getSucceed()){
                    isCollect = true;
                    tv_collect_goods.setCompoundDrawablesWithIntrinsicBounds(null, drawableCollected, null, null);// 收藏
                }else {
                    isCollect = false;
                    Toast.makeText(NewGoodsDetailActivity.this,"操作失败",Toast.LENGTH_LONG).show();
                    tv_collect_goods.setCompoundDrawablesWithIntrinsicBounds(null, drawableCollectNot, null, null);// 未收藏
                }
                tv_collect_goods.setClickable(true);
            }
        };
        ApiMethods.getCollect(new ProgressObserver<DataListBeanT<AddressBean>>(this,observerOnNextListener), "?url=user/collect/create",requestBody);

    }

    //取消收藏商品
    private void deleteCllectShop() {
        // Mirror of collectShop using user/collect/delete. On failure the screen stays in the
        // collected state.
        JSONObject root = new JSONObject();
        try {
            root.put("goods_id",goodsId);
            JSONObject token = new JSONObject();
            token.put("uid",SpUtils.get(this,"user_uid",""));
            token.put("sid",SpUtils.get(this,"user_token",""));
            root.put("token",token);
        }catch (Exception ex){

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/","/"));
        ObserverOnNextListener<DataListBeanT<AddressBean>> observerOnNextListener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if(dataBeanT!=null&&dataBeanT.getStatus()!=null && 1==dataBeanT.getStatus().getSucceed()){
                    isCollect = false;
                    tv_collect_goods.setCompoundDrawablesWithIntrinsicBounds(null, drawableCollectNot, null, null);// 未收藏
                }else {
                    isCollect = true;
                    tv_collect_goods.setCompoundDrawablesWithIntrinsicBounds(null, drawableCollected, null, null);// 收藏
                }
                tv_collect_goods.setClickable(true);
            }
        };
        ApiMethods.getCollect(new ProgressObserver<DataListBeanT<AddressBean>>(this,observerOnNextListener), "?url=user/collect/delete",requestBody);


    }

    //确认订单 flow/checkOrder
    private void getcheckOrder(String rec_id) {
        // rec_id is one id or a comma-joined list. On success the whole reply is passed as a
        // Serializable in a Bundle to OrderClearingActivity, with rec_id, the seller's name and
        // id, and isgroupGoods always the string "false".
        JSONObject root = new JSONObject();
        try {
            root.put("rec_id",rec_id);
            root.put("token",SpUtils.get(this,"user_token",""));
        }catch (Exception ex){

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/","/"));
        ObserverOnNextListener<JsonRootBean> observerOnNextListener = new ObserverOnNextListener<JsonRootBean>() {
            @Override
            public void onNext(JsonRootBean dataBeanT) {
                if (dataBeanT != null&&dataBeanT.getStatus()!=null&& 1==dataBeanT.getStatus().getSucceed()){
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putSerializable("dataBeanT", dataBeanT);
                    intent.putExtra("rec_id",rec_id);
                    intent.putExtra("tv_shop_name", seller_name);
                    intent.putExtra("shop_id", seller_id);
                    intent.putExtra("isgroupGoods", "false");
                    intent.putExtra("bundle", b);
                    intent.setClass(NewGoodsDetailActivity.this,OrderClearingActivity.class);
                    startActivity(intent);
                }else{
                    showToast(NewGoodsDetailActivity.this,"操作失败");
                }

            }
        };
        ApiMethods.getflowCheckOrder(new ProgressObserver<JsonRootBean>(this,observerOnNextListener),"?url=flow/checkOrder",requestBody);
    }

    /**
     * Reuses one PositionDialog across calls, resetting the title, message and buttons each time.
     * The right button dials the number directly with ACTION_CALL. If starting that call throws,
     * for example without call permission, the error is only printed and the dialog still closes.
     */
    private void setDialog(String title, final String message) {
        if(dialog == null){
            dialog = new PositionDialog(this);
        }
        dialog.setTitle(title);
        dialog.getTv_Message().setText(message);
        dialog.getTv_Message().setVisibility(View.VISIBLE);
        dialog.setTweButtonText("取消","呼叫");
        dialog.setTweDislogListener(new PositionDialog.OnDialogTweListener() {
            @Override
            public void OnLeftBuListener() {
                dialog.dismiss();
            }

            @Override
            public void OnRightBuListener() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+message));
                // 直接拨打电话
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }
}
