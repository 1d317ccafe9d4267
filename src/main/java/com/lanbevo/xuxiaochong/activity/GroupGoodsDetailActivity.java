/*
 * Shows a group-buy goods detail screen: it reads the goods ids from the launching intent, sends
 * three requests (detail, HTML description, comments), and fills the carousel, prices, deposit,
 * countdown and comment views from the replies. The quantity stepper sets a deposit total
 * (quantity × deposit) shown beside the checkout label. Checkout, when logged in with a quantity
 * above zero, posts the goods to the cart, joins the returned rec_ids and requests an order check,
 * then opens OrderClearingActivity. A share popup sends its buttons back to onClick for WeChat,
 * SMS, mail or clipboard. A one-second RxJava interval counts down to the promotion end and is
 * disposed in onDestroy.
 */
package com.lanbevo.xuxiaochong.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.CarAdapter;
import com.lanbevo.xuxiaochong.adapter.CarCouponsAdapter;
import com.lanbevo.xuxiaochong.adapter.GoodsDetailSpecificationAdapter;
import com.lanbevo.xuxiaochong.adapter.GoodsImagerAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.GoodsCommentListBean;
import com.lanbevo.xuxiaochong.beans.GoodsThumbBean;
import com.lanbevo.xuxiaochong.beans.GroupGoodsDetailBean;
import com.lanbevo.xuxiaochong.beans.JsonRootBean;
import com.lanbevo.xuxiaochong.beans.ShoppingCartDataBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.tool.Util;
import com.lanbevo.xuxiaochong.view.NoslideRecyclerView;
import com.lanbevo.xuxiaochong.view.ViewPagerScroller;
import com.lanbevo.xuxiaochong.view.numberprogressbar.NumberProgressBar;
import com.lanbevo.xuxiaochong.view.slideviewpager.CycleViewPager;
import com.lanbevo.xuxiaochong.view.snappingstepper.SnappingStepper;
import com.lanbevo.xuxiaochong.view.snappingstepper.SnappingStepperSize0;
import com.lanbevo.xuxiaochong.view.snappingstepper.listener.SnappingStepperValueChangeListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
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

public class GroupGoodsDetailActivity extends BaseActivity implements SnappingStepperValueChangeListener, CarAdapter.OnAddOrSubClickLitener {

    /**
     * Quantity stepper. Its value is the number sent to the cart request and the multiplier
     * applied to deposit in onAddClick.
     */
    private SnappingStepperSize0 ss_stepper;
    private SnappingStepper stepperCustom;

    private TextView titleTV;

    private RelativeLayout first_top_left;
    private CycleViewPager first_vpImage; //商品展示
    private LinearLayout first_vgImage;
    private GoodsImagerAdapter adapter;
    /**
     * Indicator dots, one per picture. They are rebuilt in getLoadPic and restyled in the
     * page-change listener installed by loadViewPage.
     */
    private ImageView[] tips;
    private LinearLayout ll_add;
    private LinearLayout ll_promote;

    private ImageView shareIV;

    private WebView webView;
    /**
     * Request headers shared by the detail, description and comments calls. They are filled at the
     * top of initView, before any of those requests is sent.
     */
    final Map<String, String> map = new HashMap<>();
    /**
     * Picture list read by the page-change listener to map pager positions to dots. It is cleared
     * and refilled on each successful detail reply.
     */
    private List<GoodsThumbBean> listViews = new ArrayList<>();

    private RecyclerView specificationLV;
    private NoslideRecyclerView nrv_coupons;
    private ArrayList<GroupGoodsDetailBean.DataBean.SpecificationBean> specificationBeens = new ArrayList<>();
    private GoodsDetailSpecificationAdapter specitificatonAdapter;

    private IWXAPI api;

    /**
     * Side length in pixels of the square thumbnail attached to WeChat shares.
     */
    private static final int THUMB_SIZE = 120;

    /**
     * Taken from intent extras in initView. goods_id is sent with every goods request, and
     * goods_activity_id also goes into the cart request.
     */
    private String goods_id;
    private String goods_activity_id, rec_type;

    private TextView sellCount, shopName, goodsName, tv_now_price, tv_full_reduction, tv_used_price, tv_remaining, tv_margin;
    private ImageView shopHeader;

    private LinearLayout commentLL;
    private TextView commentCountTV;
    private NumberProgressBar commentPercent;
    private TextView carPayTV;
    private TextView tv_amount;
    /**
     * Share link from the detail reply, used by the popup's WeChat, SMS, mail and copy buttons.
     */
    private String goodsURL;
    private String goods_name;
    /**
     * Seller id from the detail reply. It is used for the shop screen extra, the cart request and
     * the order screen extra.
     */
    private int seller_id;
    private String seller_name;
    /**
     * Small goods image delivered asynchronously by Glide in the detail reply handler; shareWeiXin
     * scales it into the share thumbnail.
     */
    private Bitmap bitmapShare;
    /**
     * When true, tapping the shop name finishes this screen instead of starting ShopActivity.
     */
    private boolean isFromShop = false;

    private TextView tv_time;

    private TextView car_limit;

    private TextView addToTheCar;

    private TextView dialogTitle;
    private TextView dialogPrice;
    private ImageButton closeIB;

    private Observable mObservable;
    private Observer mObserver;

    // 最大计数时间为1年
    private final static long MAX_COUNT_TIME = (long) 365 * 24 * 60 * 60;

    /**
     * Captured in onSubscribe so onDestroy can stop the countdown ticks.
     */
    private Disposable mDisposable;

    /**
     * Per-unit deposit from the group-buy info; updateAmount is given stepper value × deposit.
     */
    private double deposit;
    private AlertDialog mDownloadDialog;

    @Override
    protected void initView() {
        super.initView();

        // The headers must be in place before getGoodsDetail, getGoodsImg and getGoodsComments run
        // further down, because each passes this map to ApiMethods.
        map.put("device-udid", (String) SpUtils.get(GroupGoodsDetailActivity.this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        // The layout is set here, so every findViewById below depends on this call coming first.
        this.setContentView(R.layout.activity_group_good_detail);

        titleTV = (TextView) this.findViewById(R.id.tv_title);
        first_top_left = (RelativeLayout) this.findViewById(R.id.first_top_left);
        webView = (WebView) findViewById(R.id.wv_picture);
        commentPercent = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        sellCount = (TextView) findViewById(R.id.tv_count);

        shopHeader = (ImageView) findViewById(R.id.iv_shop_header);
        shopName = (TextView) findViewById(R.id.tv_shop_name);

        tv_time = (TextView) findViewById(R.id.tv_left_time);
        goodsName = (TextView) findViewById(R.id.tv_name);
        tv_now_price = (TextView) findViewById(R.id.tv_now_price);
        tv_remaining = (TextView) findViewById(R.id.tv_remaining);
        tv_margin = (TextView) findViewById(R.id.tv_margin);
        tv_full_reduction = (TextView) findViewById(R.id.tv_full_reduction);
        tv_used_price = (TextView) findViewById(R.id.tv_used_price);

        commentCountTV = (TextView) findViewById(R.id.tv_comment_count);
        commentLL = (LinearLayout) findViewById(R.id.ll_comment);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_promote = (LinearLayout) findViewById(R.id.ll_promote);
        ss_stepper = (SnappingStepperSize0) findViewById(R.id.ss_stepper);

        shareIV = (ImageView) findViewById(R.id.iv_share);

        car_limit = (TextView) findViewById(R.id.car_limit);

        shareIV.setVisibility(View.VISIBLE);
        // A plain WebViewClient makes clicked links load inside this WebView rather than in an
        // external browser. JavaScript and UTF-8 apply to the HTML loaded by getGoodsImg.
        WebViewClient client = new WebViewClient();
        webView.setWebViewClient(client);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        titleTV.setText("商品详情");
        // Every stepper change first checks the stored login flag. A logged-out user is sent to
        // LoginActivity and onAddClick is not called. A change with isAddOrSub 2 is dropped while
        // getMinVisible() reports 8.
        ss_stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
            @Override
            public void onValueChange(View view, int value, int isAddOrSub, int position) {     //接口回调
                if ((boolean) SpUtils.get(GroupGoodsDetailActivity.this, "isLogin", false)) {
                    int minVisible = ss_stepper.getMinVisible();
                    if (isAddOrSub == 2 && minVisible == 8) {
                        return;
                    }
                    onAddClick(view, isAddOrSub, value);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(GroupGoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        }, 0);
        // Quantity starts at zero, which the checkout branch of onClick rejects with a toast.
        ss_stepper.setValue(0);

        // carPayTV and car_limit are the same view (R.id.car_limit). The click listener is set
        // through carPayTV, and updateAmount styles it through car_limit.
        carPayTV = (TextView) findViewById(R.id.car_limit);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        // The three requests start without waiting for one another, so their replies can arrive in
        // any order. Any exception is swallowed, leaving the screen up with empty fields.
        try {
            //根据goods_id 获取信息
            goods_id = getIntent().getStringExtra("goods_id");
            goods_activity_id = getIntent().getStringExtra("goods_activity_id");
            rec_type = getIntent().getStringExtra("rec_type");
            getGoodsDetail(goods_id);
            getGoodsImg(goods_id);
            getGoodsComments(goods_id);
        } catch (Exception e) {

        }
        try {
            isFromShop = getIntent().getBooleanExtra("is_from_shop", false);
        } catch (Exception ex) {

        }
        // All these listeners go to this activity's onClick, which switches on the view id.
        carPayTV.setOnClickListener(this);
        shopName.setOnClickListener(this);
        commentLL.setOnClickListener(this);
        shareIV.setOnClickListener(this);
        first_top_left.setOnClickListener(this);
    }

    /**
     * 根据金额更新结算按钮和金额显示
     */
    public void updateAmount(double amount) {
        // A positive amount gives the white-on-yellow style and shows "￥" plus the double as Java
        // prints it. For example, 2 units × 50.0 deposit gives "￥100.0". Zero gives the grey style
        // and hides the amount; INVISIBLE keeps its layout space.
        if (amount > 0) {
            car_limit.setText("     去结算     ");
            car_limit.setTextColor(Color.WHITE);
            car_limit.setBackgroundColor(Color.parseColor("#ffd100"));
            tv_amount.setText("￥" + amount);
            tv_amount.setVisibility(View.VISIBLE);
        } else {
            car_limit.setText("     去结算     ");
            car_limit.setTextColor(Color.parseColor("#a8a8a8"));
            car_limit.setBackgroundColor(Color.parseColor("#535353"));
            tv_amount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 控件点击监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The ids include views on this screen and the share popup's buttons, whose listeners are
        // set to this activity in showPopWindow.
        switch (v.getId()) {
            case R.id.iv_share:
                showPopWindow();
                break;
            case R.id.tv_shop_name:
                // seller_id is passed as a String extra, built by concatenating the int with an
                // empty string.
                if (!isFromShop) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("seller_id", seller_id + "");
                    intent1.setClass(this, ShopActivity.class);
                    startActivity(intent1);
                } else {
                    finish();
                }
                break;
            case R.id.ll_comment:
                //商品评论
                Intent intent = new Intent();
                intent.putExtra("goods_id", goods_id);
                intent.setClass(this, GoodCommentsActivity.class);
                startActivity(intent);
                break;
            case R.id.car_limit:
                //需要登录才可以结算
                if ((boolean) SpUtils.get(this, "isLogin", false)) {
                    // Checkout needs both a login and a quantity above zero. The current stepper
                    // value becomes the cart quantity.
                    if (ss_stepper.getValue() > 0) {
                        getCreateGoods(seller_id, ss_stepper.getValue(), false);
                    } else {
                        showToast(this, "购物车为空！");
                    }
                } else {
                    //去登陆
                    Intent intent1 = new Intent();
                    intent1.setClass(this, LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            // Each of the popup's share branches below uses goodsURL, the share link taken from
            // the detail reply.
            case R.id.tv_message:
                sendSMS(goodsURL);
                break;
            case R.id.tv_mail:
                sendMail(goodsURL);
                break;
            case R.id.tv_wechat:
                // api is created in onCreate. The install check runs on every tap, and false sends
                // the link to a chat rather than the timeline.
                if (api.isWXAppInstalled()) {
                    shareWeiXin(false,
                            "我从萌宠爱向你分享了：", goodsURL,
                            "");
                } else {
                    showToast(this, "微信客户端未安装，请确认");
                }
                break;
            case R.id.first_top_left:
                //返回按钮
                finish();
                break;
            case R.id.tv_friends:
                if (api.isWXAppInstalled()) {
                    shareWeiXin(true,
                            "我从萌宠爱向你分享了：", goodsURL,
                            "");
                } else {
                    showToast(this, "微信客户端未安装，请确认");
                }
                break;
            case R.id.tv_url:
                copy(goodsURL, this);
                break;

            default:
                break;
        }
    }

    /**
     * 复制到剪贴板
     *
     * @param content
     * @param context
     */
    public void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is trimmed before it goes through the legacy ClipboardManager.setText, and a
        // confirmation toast follows.
        cmb.setText(content.trim());
        showToast(context, "复制成功");
    }


    /**
     * 分享到微信
     *
     * @param toTimeline
     */
    private void shareWeiXin(boolean toTimeline, String title, String goodsURL, String description) {
        //初始化一个WXWebpageObject对象，填写分享的网页链接
        WXWebpageObject textObj = new WXWebpageObject();
        textObj.webpageUrl = goodsURL; //分享链接
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.title = title;
        msg.description = description;
        //设置缩略图
        Bitmap thumb = Bitmap.createScaledBitmap(bitmapShare, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current epoch milliseconds.
        req.transaction = buildTransaction("webpage");   //transaction字段用于唯一标识一个请求
        req.message = msg;
        // true selects the WeChat timeline scene and false selects a chat session. onClick passes
        // true only for the tv_friends button.
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // With a null type the id is just the millisecond count. Two calls within the same
        // millisecond produce the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat handle used by both share branches of onClick and by shareWeiXin is created
        // here.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    public void initRxJava(long initialDelay) {

        // Emits 0, 1, 2, ... every 1000 ms starting immediately, for at most MAX_COUNT_TIME + 1
        // items. Each tick n is mapped to the remaining milliseconds, initialDelay − n × 1000. For
        // example, initialDelay 3000 yields 3000, 2000, 1000, 0.
        mObservable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(MAX_COUNT_TIME + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return initialDelay - aLong * 1000;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        mObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onNext(Long value) {
                // A remaining time of exactly zero hides the promotion block. The same happens on
                // completion or error.
                if (value == 0) {
                    ll_promote.setVisibility(View.GONE);
                } else {
                    // Splits milliseconds into days, hours, minutes and seconds. For example,
                    // 90,061,000 ms gives day 1 (86,400,000), leaving 3,661,000, which is 1 h, 1
                    // min, 1 s, displayed as "1天 01:01:01".
                    long day = value / (24 * 60 * 60 * 1000);
                    long hour = (value - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                    long min = ((value - day * 24 * 60 * 60 * 1000) - hour * 60 * 60 * 1000) / (60 * 1000);
                    long s = (value - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;
                    // Negative parts are clamped to zero and days ≤ 0 print "0", so a time already
                    // past shows "0天 00:00:00".
                    if (hour < 0) {
                        hour = 0;
                    }
                    if (min < 0) {
                        min = 0;
                    }
                    if (s < 0) {
                        s = 0;
                    }
                    tv_time.setText((day <= 0 ? "0" : day) + "天 "
                            + ((hour < 10) ? ("0" + hour) : hour) + ":"
                            + ((min < 10) ? ("0" + min) : min) + ":"
                            + ((s < 10) ? ("0" + s) : s)
                    );
                }
            }

            @Override
            public void onError(Throwable e) {
                ll_promote.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                ll_promote.setVisibility(View.GONE);
            }
        };
        mObservable.subscribe(mObserver);
    }

    private void loadViewPage() {
        try {
            // Views are looked up and cleared of old dots and pages before getLoadPic refills
            // them. This keeps a repeated detail reply from adding duplicates, and it is why
            // loadViewPage must run first. Exceptions are swallowed.
            first_vpImage = (CycleViewPager) this.findViewById(R.id.first_vpImage);
            first_vgImage = (LinearLayout) this.findViewById(R.id.first_vgImage);
            ViewPagerScroller scroller = new ViewPagerScroller(this);
            scroller.initViewPagerScroll(first_vpImage);
            this.first_vgImage.removeAllViews();
            first_vpImage.removeAllViews();
            first_vpImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each dot is restyled on every page change. position % size is remapped: 0
                    // becomes the last index, otherwise one is subtracted. With 3 pictures,
                    // position 1 gives 0, position 3 gives 2 and position 4 gives 0. The dot at
                    // select gets banner_gundongqiu and the others get the hover drawable.
                    for (int i = 0; i < tips.length; i++) {
                        if (listViews == null
                                && listViews.size() != 0) {
                            break;
                        }
                        // With one picture the dot row is hidden but keeps its space.
                        if (listViews.size() == 1) {
                            first_vgImage.setVisibility(View.INVISIBLE);
                        } else {
                            first_vgImage.setVisibility(View.VISIBLE);
                        }
                        int select = position % listViews.size();
                        if (select == 0) {
                            select = listViews.size() - 1;
                        } else if (select == listViews.size()) {
                            select = 0;
                        } else {
                            select = select - 1;
                        }
                        tips[i].setBackgroundResource(i == select ? R.drawable.banner_gundongqiu : R.drawable.banner_gundongqiu_hover);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } catch (Exception ex) {

        }
    }

    private void getLoadPic(final List<GoodsThumbBean> listViews) {
        try {
            // One dot per picture, 15×15 with 7 on each side, sized in raw pixels rather than dp.
            // Dot 0 starts with the hover drawable.
            tips = new ImageView[listViews.size()];
            for (int i = 0; i < tips.length; i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(15, 15);
                tips[i] = imageView;
                tips[i].setBackgroundResource(i == 0 ? R.drawable.banner_gundongqiu_hover : R.drawable.banner_gundongqiu);
                margin.setMargins(7, 0, 7, 0);
                imageView.setLayoutParams(margin);
                first_vgImage.addView(imageView);
            }
            adapter = new GoodsImagerAdapter(listViews, this);
            // Auto-scroll runs only with two or more pictures. The adapter is set after this
            // choice.
            if (listViews.size() <= 1) {
                first_vpImage.stopAutoScroll();
            } else {
                first_vpImage.startAutoScroll();
            }
            first_vpImage.setAdapter(adapter);
        } catch (Exception ex) {

        }
    }

    /**
     * @param cat_id 商品id
     */
    //加载详情
    private void getGoodsDetail(String cat_id) {
        // On Android's org.json, putting a null value removes the key. A missing intent extra is
        // therefore left out of the body rather than sent as null.
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("goods_id", cat_id);
            root.put("goods_activity_id", goods_activity_id);
            root.put("rec_type", rec_type);
        } catch (Exception ex) {

        }
        // JSONObject.toString escapes "/" as "\/", and the replace undoes it across the whole
        // body. For example, "a\/b" is sent as "a/b". The other request builders do the same.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        ObserverOnNextListener<GroupGoodsDetailBean> observerOnNextListener = new ObserverOnNextListener<GroupGoodsDetailBean>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onNext(final GroupGoodsDetailBean dataBeanT) {
                // Only a reply whose status succeed equals 1 changes the screen. Any other reply
                // is ignored without a message.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    goods_name = dataBeanT.getData().getGoods_name();
                    seller_id = dataBeanT.getData().getSeller_id();
                    seller_name = dataBeanT.getData().getSeller_name();
                    goodsURL = dataBeanT.getData().getShare_link();
                    // The field list is refilled before loadViewPage so its page listener sees the
                    // new pictures. loadViewPage then clears the views that getLoadPic
                    // repopulates.
                    listViews.clear();
                    listViews.addAll(dataBeanT.getData().getPictures());
                    loadViewPage();
                    getLoadPic(dataBeanT.getData().getPictures());
                    tv_now_price.setText(dataBeanT.getData().getFormated_promote_price());
                    // A remaining count of 0 hides the label entirely instead of showing "0".
                    if (dataBeanT.getData().getGroupbuy_info().getLeft_num() == 0) {
                        tv_remaining.setVisibility(View.GONE);
                    } else {
                        tv_remaining.setText("还剩" + dataBeanT.getData().getGroupbuy_info().getLeft_num() + "份");
                    }
                    // The deposit is only stored here. The shown total refreshes on the next
                    // stepper change through onAddClick.
                    deposit = dataBeanT.getData().getGroupbuy_info().getDeposit();
                    tv_margin.setText("保证金：" + dataBeanT.getData().getGroupbuy_info().getFormated_deposit());
                    tv_full_reduction.setText(dataBeanT.getData().getGroupbuy_info().getGroupbuy_price_ladder());
                    // Sets the end-time text and starts the RxJava countdown through initRxJava.
                    setDateInfo(dataBeanT.getData().getPromote_end_date(), tv_time);
                    goodsName.setText(dataBeanT.getData().getGoods_name());
                    shopName.setText(dataBeanT.getData().getSeller_name());
                    tv_used_price.setText(dataBeanT.getData().getMarket_price());
                    // setFlags replaces all paint flags, so anti-aliasing is set again alongside
                    // the strike-through on the market price.
                    tv_used_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    Glide.with(GroupGoodsDetailActivity.this)
                            .load(dataBeanT.getData().getMerchant_info().getShop_logo())
                            .into(shopHeader);

                    Glide.with(GroupGoodsDetailActivity.this)
                            .asBitmap()
                            .load(dataBeanT.getData().getImg().getSmall())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    bitmapShare = resource;
                                }
                            });
                    // The coupon list is wrapped in its own try so a failure there does not stop
                    // the specification copy below.
                    try {
                        CarCouponsAdapter adapter = new CarCouponsAdapter(GroupGoodsDetailActivity.this, dataBeanT.getData().getFavourable_list());
                        nrv_coupons.setAdapter(adapter);
                    } catch (Exception e) {

                    }
                    specificationBeens.clear();
                    specificationBeens.addAll(dataBeanT.getData().getSpecification());
                }
            }
        };
        // ProgressObserver wraps the listener. The endpoint is chosen by the url query parameter,
        // and this call carries the header map.
        ApiMethods.getGroupGoodsDetail(new ProgressObserver<>(GroupGoodsDetailActivity.this, observerOnNextListener), map, "?url=goods/detail", body);
    }

    @SuppressLint("SimpleDateFormat")
    private void setDateInfo(String time, TextView tv) {
        // Parses the end time as "yyyy/MM/dd HH:mm:ss" in the default time zone. It shows the time
        // left immediately and then starts the per-second countdown from diff. A null or badly
        // formatted time is caught and printed, leaving tv_time unchanged and starting no
        // countdown.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date d = sdf.parse(time);
            long d_res = d.getTime();
            Date currDate = new Date(System.currentTimeMillis());
            Date endDate = new Date(d_res);
            // diff is end minus now in milliseconds. For example, 9,005,000 ms ahead displays "0天
            // 02:30:05".
            long diff = endDate.getTime() - currDate.getTime();//这样得到的差值是毫秒级别

            // Long division truncates toward zero, so a past end time gives days ≤ 0 and negative
            // parts, which the checks below clamp.
            long days = diff / (1000 * 60 * 60 * 24);

            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long s = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            if (hours < 0) {
                hours = 0;
            }
            if (minutes < 0) {
                minutes = 0;
            }
            if (s < 0) {
                s = 0;
            }
            tv.setText((days <= 0 ? "0" : days) + "天 "
                    + ((hours < 10) ? ("0" + hours) : hours) + ":"
                    + ((minutes < 10) ? ("0" + minutes) : minutes) + ":"
                    + ((s < 10) ? ("0" + s) : s)
            );
            initRxJava(diff);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /*加载商品图片*/
    private void getGoodsImg(String goods_id) {
        JSONObject root = new JSONObject();
        try {
            root.put("goods_id", goods_id);
        } catch (Exception ex) {

        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<String>> observerOnNextListener = new ObserverOnNextListener<DataBeanT<String>>() {

            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onNext(DataBeanT<String> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    // The reply data is an HTML fragment loaded with a null base URL, so relative
                    // links in it have nothing to resolve against.
                    webView.loadDataWithBaseURL(null, dataBeanT.getData(), "text/html", "utf-8", null);
                }
            }
        };
        ApiMethods.getGoodsImage(new ProgressObserver<>(GroupGoodsDetailActivity.this, observerOnNextListener), map, "?url=goods/desc", body);
    }

    /**
     * 规格数量改变监听器
     *
     * @param view
     * @param isAddOrSub
     * @param value
     */
    private void onAddClick(View view, int isAddOrSub, int value) {
        // Every branch sets the stepper to value. The total then uses the stepper's own value, for
        // example 3 × 25.5 giving "￥76.5".
        if (value == 1) {
            if (isAddOrSub == 1) {
                ss_stepper.setValue(1);
            } else {
                ss_stepper.setValue(value);
            }
        } else if (value == 0) {
            ss_stepper.setValue(0);
        } else {
            ss_stepper.setValue(value);
        }
        updateAmount(ss_stepper.getValue() * deposit);
    }

    /**
     * 添加到购物车
     */
    private void getCreateGoods(int seller_id, int number, boolean isFirstAdd) {
        JSONObject root = new JSONObject();
        try {
            root.put("goods_id", goods_id);
            root.put("number", number);
            root.put("seller_id", seller_id);
            // rec_type is fixed to GROUPBUY_GOODS here, whatever rec_type arrived in the intent.
            root.put("rec_type", "GROUPBUY_GOODS");
            root.put("goods_activity_id", goods_activity_id);

            JSONObject location = new JSONObject();
            // Coordinates are read from stored preferences, with the given strings as fallbacks
            // when nothing is stored.
            location.put("latitude", SpUtils.get(GroupGoodsDetailActivity.this, "my_local_lat", "39.136536"));
            location.put("longitude", SpUtils.get(GroupGoodsDetailActivity.this, "my_local_lon", "117.161858"));
            root.put("location", location);
            root.put("token", SpUtils.get(this, "user_token", ""));
        } catch (Exception ex) {

        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> observerOnNextListener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    if (1 == dataBeanT.getStatus().getSucceed()
                            && dataBeanT.getData().getCart_list() != null) {
                        String rec_id = "";
                        for (int i = 0; i < dataBeanT.getData().getCart_list().get(0).getGoods_list().size(); i++) {
                            rec_id += (dataBeanT.getData().getCart_list().get(0).getGoods_list().get(i).getRec_id() + ",");
                        }
                        if (rec_id.length() != 0) {
                            rec_id = rec_id.substring(0, rec_id.length() - 1);
                        }
                        getcheckOrder(rec_id);
                    } else {
                        // A failed reply shows the server's error description as a toast.
                        showToast(GroupGoodsDetailActivity.this, dataBeanT.getStatus().getError_desc());
                    }
                }
            }
        };
        // Unlike the goods requests, the cart and order-check calls pass no header map.
        ApiMethods.getAddToCar(new ProgressObserver<>(GroupGoodsDetailActivity.this, observerOnNextListener), "?url=cart/create", body);
    }

    @Override
    public void onValueChange(View view, int value, int isAddOrSub, int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mDisposable stays null when no countdown started, for example when the end date failed
        // to parse.
        if (mDisposable != null) {
            mDisposable.dispose();   //Activity销毁时断开Disposable，停止倒计时
        }
    }

    @Override
    public void onAddOrSubClick(View view, int isAddOrSub, int value, int position, String rect_id) {

    }

    @Override
    public void onChangeCheck(View view, int position, int ischecked, String rect_id, String new_number, String is_disabled, String disabled_label) {

    }

    private void getcheckOrder(final String rec_id) {
        JSONObject root = new JSONObject();
        try {
            root.put("rec_id", rec_id);
            root.put("token", SpUtils.get(this, "user_token", ""));
        } catch (Exception ex) {

        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        ObserverOnNextListener<JsonRootBean> observerOnNextListener = new ObserverOnNextListener<JsonRootBean>() {
            @Override
            public void onNext(JsonRootBean dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    // The whole order-check reply is passed as a Serializable inside the "bundle"
                    // extra. isgroupGoods is sent as the String "true", so the receiver must read
                    // it as a String, not a boolean.
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putSerializable("dataBeanT", dataBeanT);
                    intent.putExtra("rec_id", rec_id);
                    intent.putExtra("tv_shop_name", seller_name);
                    intent.putExtra("shop_id", seller_id);
                    intent.putExtra("bundle", b);
                    intent.putExtra("isgroupGoods", "true");
                    intent.setClass(GroupGoodsDetailActivity.this, OrderClearingActivity.class);
                    startActivity(intent);
                } else {
                    // Any unsuccessful or empty reply shows a generic failure toast and stays on
                    // this screen.
                    showToast(GroupGoodsDetailActivity.this, "操作失败");
                }
            }
        };
        ApiMethods.getflowCheckOrder(new ProgressObserver<>(GroupGoodsDetailActivity.this, observerOnNextListener), "?url=flow/checkOrder", body);
    }

    /**
     * 分享信息框
     */
    private void showPopWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The popup spans the width and wraps its height. It is focusable so it takes input ahead
        // of the screen behind it.
        View view = inflater.inflate(R.layout.pop_share, null);
        // 实例化弹出框
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true); // 设置PopupWindow可获得焦点
        // The whole window is dimmed to half opacity while the popup is open; both close paths
        // restore it to 1.
        backgroundAlpha(this, 0.5f);
        //添加动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);


        // wv_picture only provides a window token. The popup is placed at the bottom of the
        // window.
        window.showAtLocation((View) findViewById(R.id.wv_picture),
                Gravity.BOTTOM, 0, 0);


        TextView wechat = (TextView) view.findViewById(R.id.tv_wechat);
        TextView friends = (TextView) view.findViewById(R.id.tv_friends);
        TextView copeyURL = (TextView) view.findViewById(R.id.tv_url);
        TextView sendMessage = (TextView) view.findViewById(R.id.tv_message);
        TextView sendMail = (TextView) view.findViewById(R.id.tv_mail);
        // The share buttons report to this activity's onClick, which matches their ids.
        wechat.setOnClickListener(this);
        friends.setOnClickListener(this);
        copeyURL.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
        sendMail.setOnClickListener(this);
        Button third = (Button) view.findViewById(R.id.modify_pass_pop_third);
        third.setText("取消");
        // Every dismissal fires this listener, so opacity is restored whether the popup closes
        // through the cancel button or another dismissal.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                window.dismiss();
                backgroundAlpha(GroupGoodsDetailActivity.this, 1f);
            }
        });
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                backgroundAlpha(GroupGoodsDetailActivity.this, 1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Alpha applies to the whole activity window. FLAG_DIM_BEHIND is added on every call,
        // including the one restoring 1f.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * @param cat_id 商品id
     */
    //加载评论
    private void getGoodsComments(String cat_id) {
        JSONObject root = new JSONObject();
        try {
            root.put("goods_id", cat_id);
            root.put("comment_type", "all");
            JSONObject pagination = new JSONObject();
            // Asks for the first page of 10 comments of all types. Only the total count and the
            // percentage are displayed.
            pagination.put("count", 10);
            pagination.put("page", 1);
            root.put("pagination", pagination);
        } catch (Exception ex) {

        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        ObserverOnNextListener<GoodsCommentListBean> observerOnNextListener = new ObserverOnNextListener<GoodsCommentListBean>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onNext(GoodsCommentListBean dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    try {
                        commentCountTV.setText("（共有" + dataBeanT.getData().getComment_number().getAll() + "人评论）");
                        // "96%" becomes progress 96. A value that is not a whole number, such as
                        // "96.5%", makes parseInt throw, and the catch leaves the bar unchanged.
                        String percentS = dataBeanT.getData().getComment_percent().replace("%", "");
                        commentPercent.setProgress(Integer.parseInt(percentS));
                    } catch (Exception e) {

                    }
                }
            }
        };
        ApiMethods.getGoodsComments(new ProgressObserver<>(GroupGoodsDetailActivity.this, observerOnNextListener), map, "?url=goods/comments", body);
    }

    /**
     * 通过邮件分享商品链接
     *
     * @param emailUrl
     */
    private void sendMail(String emailUrl) {
        Intent email = new Intent(Intent.ACTION_SEND);

        // The MIME type is "plain/text" as written. The chooser lists apps that accept ACTION_SEND
        // for that type, and the result arrives under request code 1007.
        email.setType("plain/text");
        String emailBody = "";
        emailBody = "我从萌宠爱向您分享了：" + emailUrl;
        email.putExtra(Intent.EXTRA_TEXT, emailBody);
        startActivityForResult(Intent.createChooser(email, "请选择邮件发送内容"), 1007);
    }

    /**
     * 通过短信分享商品链接
     *
     * @param webUrl
     */
    private void sendSMS(String webUrl) {
        String emailBody = "我从萌宠爱向您分享了：" + webUrl;
        // "smsto:" carries no recipient, so the user picks one. The message text travels in the
        // "sms_body" extra, and the result arrives under request code 1006.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", emailBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent, 1006);
    }

}
