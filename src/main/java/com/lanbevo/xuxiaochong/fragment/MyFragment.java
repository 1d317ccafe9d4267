/*
 * Shows the signed-in user's account screen: profile, balance, points, coupons, order-count
 * badges, and a grid of shortcuts to other screens. Data takes two paths. getUserState posts the
 * stored token to the "user/info" endpoint, writes every returned field into SpUtils preferences,
 * then calls initInfo. initInfo only reads those preferences and paints the views, so onResume and
 * the EventBus flag 2013 can redraw without a network call. onClick sends taps to other
 * activities, most of them gated on the cached "isLogin" flag. Request codes 2009 and 2017 link
 * the launches in onClick to the handling in onActivityResult.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lanbevo.xuxiaochong.MessageEvent.MessageEvent;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.AddressActivity;
import com.lanbevo.xuxiaochong.activity.CarListActivity;
import com.lanbevo.xuxiaochong.activity.CollectActivity;
import com.lanbevo.xuxiaochong.activity.ECardActivity;
import com.lanbevo.xuxiaochong.activity.FeedbackActivity;
import com.lanbevo.xuxiaochong.activity.GiftActivity;
import com.lanbevo.xuxiaochong.activity.HelpActivity;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.MyBalanceActivity;
import com.lanbevo.xuxiaochong.activity.MyGroupOrdersActivity;
import com.lanbevo.xuxiaochong.activity.MyIntegralActivity;
import com.lanbevo.xuxiaochong.activity.OrdersActivity;
import com.lanbevo.xuxiaochong.activity.PayQRCodeActivity;
import com.lanbevo.xuxiaochong.activity.PromotionActivity;
import com.lanbevo.xuxiaochong.activity.RechargeActivity;
import com.lanbevo.xuxiaochong.activity.SecurityActivity;
import com.lanbevo.xuxiaochong.activity.SettingActivity;
import com.lanbevo.xuxiaochong.activity.UserCouponActivity;
import com.lanbevo.xuxiaochong.activity.UserInfoActivity;
import com.lanbevo.xuxiaochong.activity.WebViewActivity;
import com.lanbevo.xuxiaochong.activity.broadband.BroadbandActivity;
import com.lanbevo.xuxiaochong.base.BaseFragment;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.UserStateInfoBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.myzixng.CaptureActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CircleImageView;
import com.lanbevo.xuxiaochong.view.dialog.PositionDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 我的页面
 */
public class MyFragment extends BaseFragment {

    /**
     * Image view for the top-right settings icon; a tap opens SettingActivity, and it is not gated
     * on login.
     */
    private ImageView settingTV;

    /**
     * Pull-to-refresh container. Its listener calls getUserState(true), and that method ends the
     * refresh animation through finishRefresh on every path where it has an answer.
     */
    private RefreshLayout myRefreshLayout;
    //用户信息展示
    private TextView userMoneyTV;//账户余额
    private TextView userPointsTV;//我的积分
    private TextView user_bonus_count;//我的优惠券
    private TextView userNameTV;//用户的昵称
    private TextView userlevelNameTV;//用户等级名称
    private TextView modifyUserinfoTV;//修改用户信息
    private TextView collectTv;//我的收藏
    private TextView kuandaiTv;//我要开宽带
    private TextView helpTV;//帮助中心
    private TextView phoneTv;//联系电话
    /**
     * Circular avatar. initInfo loads the cached avatar_img URL into it with Glide. A tap opens
     * the profile screen when logged in, otherwise the login screen.
     */
    private CircleImageView login;
    private TextView loginTv;
    /**
     * ll_not_login and ll_is_login are opposite panels. initInfo sets one VISIBLE and the other
     * INVISIBLE, so both keep their layout space.
     */
    private LinearLayout ll_not_login;
    private LinearLayout ll_is_login;
    private LinearLayout myBalanceLL;
    private LinearLayout myPointsLL;
    private LinearLayout myCouponLL;
    private LinearLayout userinfoLL;
    private LinearLayout qrcodeLL;
    private LinearLayout sweepLL;
    private LinearLayout ercodeLL;
    private TextView chargeTV;
    private TextView goToAllOrdersTV;
    private FrameLayout fl_to_pay;
    private FrameLayout fl_to_await_ship;
    private FrameLayout fl_shipped;
    private FrameLayout fl_finished;
    private FrameLayout fl_reback;
    /**
     * Badge counters over the five order-state buttons. initInfo hides each one when its cached
     * count is 0.
     */
    private TextView awaitPayNum;
    private TextView shipNum;
    private TextView receiptNum;
    private TextView finishNum;
    private TextView refundNum;
    private TextView tv_group;
    private TextView tv_company;
    private TextView tv_website;
    private TextView tv_ecard;
    //我的地址
    private TextView myAddressTv;
    //我的礼品卡
    private TextView giftTV;
    //我的车辆
    private TextView carListTV;
    private TextView securityTv;
    //推广活动
    private TextView promotionTv;
    //我要反馈
    private TextView rebackTv;

    /**
     * Shared by all six order-list shortcuts and rebuilt on each click, so no extra from an
     * earlier tap carries over.
     */
    private Intent orderIntent;
    private TextView tv_address_and_phone;

    private ArrayList<String> list = new ArrayList<>();
    /**
     * Glide options for the avatar, built in onCreate. A failed load shows the not-logged-in
     * header drawable instead.
     */
    RequestOptions options;

    /**
     * Created lazily on the first setDialog call and reused afterwards.
     */
    private PositionDialog dialog;
    //运行时权限请求
    private RxPermissions rxPermissions;

    /**
     * Runs before onCreateView, so it only sets up state that needs no views: the EventBus
     * subscription, the permission helper and the Glide options.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to this
        // fragment after it is gone.
        EventBus.getDefault().register(this);
        // Bound to this fragment, so permission results come back through it; only the scan
        // shortcut in onClick uses it.
        rxPermissions = new RxPermissions(this);
        list.clear();
        list.add("0.01");
        list.add("0.02");
        list.add("0.03");
        list.add("100");

        // Uses getActivity(), so it relies on the fragment being attached, which holds during
        // onCreate.
        options = new RequestOptions()
                .centerCrop()
                .error(getActivity().getResources().getDrawable(R.drawable.img_header_notlogin))
                .priority(Priority.HIGH);
    }

    /**
     * Runs on the main thread because initInfo touches views. Only flag 2013 matters; it redraws
     * from the cache without refetching, and any other flag or a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent mMessageEvent) {
        if (mMessageEvent != null) {
            //刷新用户信息显示
            if (2013 == mMessageEvent.getFlag()) {
                initInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery of bus events once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fires when a host switches fragments with show/hide instead of replace. On being shown again
     * it refetches with isRefresh false, so no refresh animation has to be ended and the
     * ProgressObserver receives true as its third argument.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getUserState(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null parent means the layout_* attributes on the root of fragment_user are not
        // resolved against the container; the fragment manager attaches the returned view itself.
        View layout = inflater.inflate(R.layout.fragment_user, null);

        awaitPayNum = (TextView) layout.findViewById(R.id.tv_await_pay_num);
        shipNum = (TextView) layout.findViewById(R.id.tv_ship_num);
        receiptNum = (TextView) layout.findViewById(R.id.tv_to_receipt_num);
        finishNum = (TextView) layout.findViewById(R.id.tv_finish_num);
        refundNum = (TextView) layout.findViewById(R.id.tv_refund_num);

        tv_group = (TextView) layout.findViewById(R.id.tv_group);
        tv_company = (TextView) layout.findViewById(R.id.tv_company);
        tv_website = (TextView) layout.findViewById(R.id.tv_website);

        myRefreshLayout = (RefreshLayout) layout.findViewById(R.id.refreshLayout);

        // A manual pull passes isRefresh true, so getUserState knows to call finishRefresh when it
        // is done.
        myRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getUserState(true);
            }
        });
        // Only pull-down refresh is wanted; paging and elastic over-scroll are turned off.
        myRefreshLayout.setEnableLoadMore(false);
        myRefreshLayout.setEnableOverScrollDrag(false);

        ll_not_login = (LinearLayout) layout.findViewById(R.id.ll_not_login);
        ll_is_login = (LinearLayout) layout.findViewById(R.id.ll_is_login);
        login = (CircleImageView) layout.findViewById(R.id.iv_header);

        userMoneyTV = (TextView) layout.findViewById(R.id.tv_formated_user_money);
        userPointsTV = (TextView) layout.findViewById(R.id.tv_user_points);
        user_bonus_count = (TextView) layout.findViewById(R.id.tv_user_bonus_count);
        userNameTV = (TextView) layout.findViewById(R.id.tv_username);
        userlevelNameTV = (TextView) layout.findViewById(R.id.tv_level_name);
        tv_address_and_phone = (TextView) layout.findViewById(R.id.tv_address_and_phone);

        myBalanceLL = (LinearLayout) layout.findViewById(R.id.ll_my_balance);
        myPointsLL = (LinearLayout) layout.findViewById(R.id.ll_my_points);
        myCouponLL = (LinearLayout) layout.findViewById(R.id.ll_coupon);
        modifyUserinfoTV = (TextView) layout.findViewById(R.id.tv_modify_userinfo);
        userinfoLL = (LinearLayout) layout.findViewById(R.id.ll_userinfo);
        qrcodeLL = (LinearLayout) layout.findViewById(R.id.ll_qrcode);
        sweepLL = (LinearLayout) layout.findViewById(R.id.ll_sweep);
        ercodeLL = (LinearLayout) layout.findViewById(R.id.ll_ercode);

        goToAllOrdersTV = (TextView) layout.findViewById(R.id.tv_go_to_all_orders);
        fl_to_pay = (FrameLayout) layout.findViewById(R.id.fl_to_pay);
        fl_to_await_ship = (FrameLayout) layout.findViewById(R.id.fl_to_await_ship);
        fl_shipped = (FrameLayout) layout.findViewById(R.id.fl_shipped);
        fl_finished = (FrameLayout) layout.findViewById(R.id.fl_finished);
        fl_reback = (FrameLayout) layout.findViewById(R.id.fl_reback);
        settingTV = (ImageView) layout.findViewById(R.id.tv_setting);
        giftTV = (TextView) layout.findViewById(R.id.tv_gift);
        carListTV = (TextView) layout.findViewById(R.id.tv_my_car_list);
        helpTV = (TextView) layout.findViewById(R.id.tv_help);

        tv_ecard = (TextView) layout.findViewById(R.id.tv_ecard);

        chargeTV = (TextView) layout.findViewById(R.id.tv_charge);
        loginTv = (TextView) layout.findViewById(R.id.tv_login);

        myAddressTv = (TextView) layout.findViewById(R.id.tv_my_address);

        collectTv = (TextView) layout.findViewById(R.id.tv_collect);
        promotionTv = (TextView) layout.findViewById(R.id.tv_promotion);
        phoneTv = (TextView) layout.findViewById(R.id.tv_phone);
        kuandaiTv = (TextView) layout.findViewById(R.id.tv_kuandai);

        securityTv = (TextView) layout.findViewById(R.id.tv_security);
        rebackTv = (TextView) layout.findViewById(R.id.tv_reback);

        // Every registered view sends its clicks to onClick below, which switches on the view id.
        // A view added here without a matching case falls to default and does nothing.
        goToAllOrdersTV.setOnClickListener(this);
        login.setOnClickListener(this);
        fl_to_pay.setOnClickListener(this);
        fl_to_await_ship.setOnClickListener(this);
        fl_shipped.setOnClickListener(this);
        fl_finished.setOnClickListener(this);
        fl_reback.setOnClickListener(this);

        tv_group.setOnClickListener(this);
        tv_company.setOnClickListener(this);
        tv_website.setOnClickListener(this);

        giftTV.setOnClickListener(this);
        helpTV.setOnClickListener(this);
        carListTV.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        rebackTv.setOnClickListener(this);
        promotionTv.setOnClickListener(this);
        phoneTv.setOnClickListener(this);
        settingTV.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        myAddressTv.setOnClickListener(this);
        myBalanceLL.setOnClickListener(this);
        chargeTV.setOnClickListener(this);
        myPointsLL.setOnClickListener(this);
        myCouponLL.setOnClickListener(this);
        modifyUserinfoTV.setOnClickListener(this);

        ercodeLL.setOnClickListener(this);
        qrcodeLL.setOnClickListener(this);
        securityTv.setOnClickListener(this);
        kuandaiTv.setOnClickListener(this);
        sweepLL.setOnClickListener(this);

        return layout;
    }

    /**
     * Redraws from the preference cache each time the fragment resumes, for example after
     * returning from the login or profile screen. It makes no network request.
     */
    @Override
    public void onResume() {
        super.onResume();
        initInfo();
    }

    //获取用户信息
    public void getUserState(final boolean isRefresh) {
        // A missing or empty token means no one is signed in. The screen is redrawn from whatever
        // the cache holds and no request is sent.
        if (SpUtils.get(getActivity(), "user_token", "") == null
                || "".equals(SpUtils.get(getActivity(), "user_token", ""))) {
            initInfo();
            if (isRefresh) {
                // The delay is in milliseconds, so the refresh indicator closes two seconds later.
                myRefreshLayout.finishRefresh(2000);
            }
            return;
        }
        // The request body is {"token": <stored token>}. If put fails, initInfo runs but the
        // request still goes out with the object as it stands.
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(getActivity(), "user_token", ""));
        } catch (Exception e1) {
            initInfo();
        }
        // Device headers sent with the request: the stored device id under "szImei" plus the
        // client, code and API-version constants.
        Map<String, String> map = new HashMap<String, String>();
        //设备号
        map.put("device-udid", (String) SpUtils.get(getActivity(), "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        // JSONObject.toString escapes "/" as "\/", and the replace turns it back. For example, a
        // token ab/cd serialises as {"token":"ab\/cd"} and is sent as {"token":"ab/cd"}.
        RequestBody requestBody = RequestBody.
                create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        // 获取数据;
        ObserverOnNextListener<DataBeanT<UserStateInfoBean>> listener
                = new ObserverOnNextListener<DataBeanT<UserStateInfoBean>>() {
            @Override
            public void onNext(DataBeanT<UserStateInfoBean> dataBeanT) {
                // Success means a status object whose succeed value is 1. Only then is the cache
                // rewritten and isLogin set to true.
                if (dataBeanT != null && dataBeanT.getStatus() != null && dataBeanT.getStatus().getSucceed() == 1) {
                    SpUtils.put("phone", dataBeanT.getData().getMobile_phone());
                    SpUtils.put("user_name", dataBeanT.getData().getName());
                    SpUtils.put("isLogin", true);
                    SpUtils.put("email", dataBeanT.getData().getEmail());
                    SpUtils.put("sex", dataBeanT.getData().getSex());
                    SpUtils.put("birthday", dataBeanT.getData().getBirthday());
                    // The WeChat nickname is stored only when the response carries a WeChat
                    // object; otherwise the earlier cached value stays.
                    if (dataBeanT.getData().getSns_wechat() != null && !"".equals(dataBeanT.getData().getSns_wechat())) {
                        SpUtils.put("we_chat_name", dataBeanT.getData().getSns_wechat().getNickname());
                    }
                    SpUtils.put("people", dataBeanT.getData().getPeople());
                    SpUtils.put("city", dataBeanT.getData().getCity());
                    SpUtils.put("avatar_img", dataBeanT.getData().getAvatar_img());

                    SpUtils.put("rank_name", dataBeanT.getData().getRank_name());
                    SpUtils.put("formated_user_money", dataBeanT.getData().getFormated_user_money());
                    SpUtils.put("user_money", dataBeanT.getData().getUser_money());
                    SpUtils.put("user_points", dataBeanT.getData().getUser_points());
                    SpUtils.put("rank_points", dataBeanT.getData().getRank_points());
                    SpUtils.put("user_bonus_count", dataBeanT.getData().getUser_bonus_count());

                    // These five counts feed the order badges in initInfo under the same keys.
                    SpUtils.put("await_pay", dataBeanT.getData().getOrder_num().getAwait_pay());
                    SpUtils.put("await_ship", dataBeanT.getData().getOrder_num().getAwait_ship());
                    SpUtils.put("shipped", dataBeanT.getData().getOrder_num().getShipped());
                    SpUtils.put("finished", dataBeanT.getData().getOrder_num().getFinished());
                    SpUtils.put("refund_order", dataBeanT.getData().getOrder_num().getRefund_order());

                    // Finds the level whose rank_name equals the user's rank_name and caches its
                    // min points, max points and discount, stopping at the first match. For
                    // example, rank "Gold" with levels [Silver, Gold] stores Gold's bounds. With
                    // no match, the earlier cached bounds stay.
                    if (dataBeanT.getData().getLevels() != null) {
                        for (int i = 0; i < dataBeanT.getData().getLevels().size(); i++) {
                            if (dataBeanT.getData().getRank_name().equals(dataBeanT.getData().getLevels().get(i).getRank_name())) {
                                SpUtils.put("user_rank_min", dataBeanT.getData().getLevels().get(i).getMin_points());
                                SpUtils.put("user_rank_max", dataBeanT.getData().getLevels().get(i).getMax_points());
                                SpUtils.put("discount", dataBeanT.getData().getLevels().get(i).getDiscount());
                                break;
                            }
                        }
                    }
                    // Redraw only after every write above, so the screen shows the new cache as a
                    // whole.
                    initInfo();
                } else {
                    // This branch does not call initInfo, so the views keep their current content
                    // until the next redraw, such as onResume.
                    SpUtils.clearUserInfo();
                }
                // Runs after either branch, so a manual pull always ends once a response is
                // delivered here.
                if (isRefresh) {
                    myRefreshLayout.finishRefresh(2000);
                }
            }
        };
        // Sends the request to the "?url=user/info" path. The result arrives in the listener
        // above; !isRefresh is the flag ProgressObserver receives.
        ApiMethods.getUserState(new ProgressObserver<DataBeanT<UserStateInfoBean>>(getActivity(),
                        listener, !isRefresh), map,
                "?url=user/info", requestBody);
    }


    /**
     * Paints the screen from preferences only. The login flag picks which panel shows and which
     * values fill it. The avatar and the five order badges are updated in both cases.
     */
    private void initInfo() {
        // The default false means a device with nothing cached shows the logged-out panel.
        if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {

            ll_not_login.setVisibility(View.INVISIBLE);
            ll_is_login.setVisibility(View.VISIBLE);

            // The empty-string prefix turns each cached value into text. Points, for instance, are
            // stored as an int, so 120 displays as "120".
            userMoneyTV.setText("" + ((String) SpUtils.get(getActivity(), "formated_user_money", "")));
            userPointsTV.setText("" + ((int) SpUtils.get(getActivity(), "user_points", 0)));
            userNameTV.setText("" + ((String) SpUtils.get(getActivity(), "user_name", "")));
            userlevelNameTV.setText("" + ((String) SpUtils.get(getActivity(), "rank_name", "")));

            // Appends the counting unit 张, so 3 coupons display as "3张".
            user_bonus_count.setText(((int) SpUtils.get(getActivity(), "user_bonus_count", 0)) + "张");

            // The e-card count is fixed text, not read from the cache.
            tv_ecard.setText("1张");
            // Any exception thrown in this block is swallowed, and the statements after the
            // throwing one are skipped. In that case the phone label keeps its previous text.
            try {

                if (((int) SpUtils.get(getActivity(), "user_rank_max", 0) - (int) SpUtils.get(getActivity(), "rank_points", 0)) == 0) {
                } else {
                    int[] widthPercent = new int[2];
                    int rank_points = (int) SpUtils.get(getActivity(), "rank_points", 0);
                    int user_rank_min = (int) SpUtils.get(getActivity(), "user_rank_min", 0);
                    int user_rank_max = (int) SpUtils.get(getActivity(), "user_rank_max", 0);

                    int yes = rank_points - user_rank_min;
                    int no = user_rank_max - user_rank_min;
                    widthPercent[0] = (yes * 100) / no;
                    widthPercent[1] = 100 - widthPercent[0];
                }

                // Masks the middle of an 11-character number: "13912345678" becomes "139****5678".
                // A shorter stored phone makes substring throw, which the catch below absorbs.
                tv_address_and_phone.setText(((String) SpUtils.get(getActivity(), "phone", "")).substring(0, 3) + "****" + ((String) SpUtils.get(getActivity(), "phone", "")).substring(7, 11));

            } catch (Exception e) {
            }
        } else {
            // Logged-out state shows "- -" placeholders. The user name and level labels are not
            // reset here and keep whatever they last showed.
            ll_not_login.setVisibility(View.VISIBLE);
            ll_is_login.setVisibility(View.INVISIBLE);
            userMoneyTV.setText("- -");
            userPointsTV.setText("- -");
            user_bonus_count.setText("- -");
            tv_ecard.setText("- -");
        }

        // Runs in both login states. When the cached URL is empty or the load fails, the error
        // drawable from options is shown.
        Glide.with(getActivity())
                .load((String) SpUtils.get(getActivity(), "avatar_img", ""))
                .apply(options)
                .into(login);

        // Each badge follows the same rule: a cached count of 0 hides it, and any other value
        // shows the number. For example, await_pay 3 shows "3" over the to-pay button.
        if ((int) SpUtils.get(getActivity(), "await_pay", 0) == 0) {
            awaitPayNum.setVisibility(View.INVISIBLE);
        } else {
            awaitPayNum.setVisibility(View.VISIBLE);
            awaitPayNum.setText("" + (int) SpUtils.get(getActivity(), "await_pay", 0));
        }
        if ((int) SpUtils.get(getActivity(), "await_ship", 0) == 0) {
            shipNum.setVisibility(View.INVISIBLE);
        } else {
            shipNum.setVisibility(View.VISIBLE);
            shipNum.setText("" + (int) SpUtils.get(getActivity(), "await_ship", 0));
        }
        if ((int) SpUtils.get(getActivity(), "shipped", 0) == 0) {
            receiptNum.setVisibility(View.INVISIBLE);
        } else {
            receiptNum.setVisibility(View.VISIBLE);
            receiptNum.setText("" + (int) SpUtils.get(getActivity(), "shipped", 0));
        }
        if ((int) SpUtils.get(getActivity(), "finished", 0) == 0) {
            finishNum.setVisibility(View.INVISIBLE);
        } else {
            finishNum.setVisibility(View.VISIBLE);
            finishNum.setText("" + (int) SpUtils.get(getActivity(), "finished", 0));
        }
        if ((int) SpUtils.get(getActivity(), "refund_order", 0) == 0) {
            refundNum.setVisibility(View.INVISIBLE);
        } else {
            refundNum.setVisibility(View.VISIBLE);
            refundNum.setText("" + (int) SpUtils.get(getActivity(), "refund_order", 0));
        }
    }

    /**
     * Routes every registered view by id. Most entries check the cached isLogin flag and show the
     * "请先登录" toast when it is false. The avatar and group entries open LoginActivity instead.
     * Help, settings, broadband, login, edit profile, feedback, website, company and phone are not
     * gated.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Fills the contact dialog with a title and the number that the right button dials.
            case R.id.tv_phone:
                setDialog("联系我们", "13800000000");
                break;
            case R.id.tv_promotion:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent infoIntent = new Intent();
                    infoIntent.setClass(getActivity(), PromotionActivity.class);
                    startActivity(infoIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            // Uses request code 2009, so a RESULT_OK with data coming back from the profile screen
            // opens the login screen in onActivityResult.
            case R.id.iv_header:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent infoIntent = new Intent();
                    infoIntent.setClass(getActivity(), UserInfoActivity.class);
                    startActivityForResult(infoIntent, 2009);
                } else {
                    Intent LoginIntent = new Intent();
                    LoginIntent.setClass(getActivity(), LoginActivity.class);
                    startActivity(LoginIntent);
                }
                break;
            // Starts the order list without a "type" extra.
            case R.id.tv_go_to_all_orders:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    orderIntent = new Intent();
                    orderIntent.setClass(getActivity(), OrdersActivity.class);
                    startActivity(orderIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            // The five order shortcuts differ only in the "type" extra: 1 to-pay, 2 awaiting
            // shipment, 3 shipped, 4 finished, 5 refund.
            case R.id.fl_to_pay:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    orderIntent = new Intent();
                    orderIntent.setClass(getActivity(), OrdersActivity.class);
                    orderIntent.putExtra("type", 1);
                    startActivity(orderIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.fl_to_await_ship:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    orderIntent = new Intent();
                    orderIntent.setClass(getActivity(), OrdersActivity.class);
                    orderIntent.putExtra("type", 2);
                    startActivity(orderIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.fl_shipped:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    orderIntent = new Intent();
                    orderIntent.setClass(getActivity(), OrdersActivity.class);
                    orderIntent.putExtra("type", 3);
                    startActivity(orderIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.fl_finished:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    orderIntent = new Intent();
                    orderIntent.setClass(getActivity(), OrdersActivity.class);
                    orderIntent.putExtra("type", 4);
                    startActivity(orderIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.fl_reback:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    orderIntent = new Intent();
                    orderIntent.setClass(getActivity(), OrdersActivity.class);
                    orderIntent.putExtra("type", 5);
                    startActivity(orderIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;

            case R.id.tv_charge:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent chargeIntent = new Intent();
                    // Passes the balance label's current text, which initInfo filled from
                    // formated_user_money.
                    chargeIntent.putExtra("money", (userMoneyTV.getText().toString()));
                    chargeIntent.setClass(getActivity(), RechargeActivity.class);
                    startActivity(chargeIntent);

                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;

            case R.id.tv_group:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent infoIntent = new Intent();
                    infoIntent.setClass(getActivity(), MyGroupOrdersActivity.class);
                    startActivity(infoIntent);
                } else {
                    Intent LoginIntent = new Intent();
                    LoginIntent.setClass(getActivity(), LoginActivity.class);
                    startActivity(LoginIntent);
                }
                break;
            case R.id.tv_collect:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent collectIntent = new Intent();
                    collectIntent.setClass(getActivity(), CollectActivity.class);
                    startActivity(collectIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.tv_my_car_list:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent carIntent = new Intent();
                    carIntent.setClass(getActivity(), CarListActivity.class);
                    startActivity(carIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.tv_my_address:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent myAddressListIntent = new Intent();
                    myAddressListIntent.setClass(getActivity(), AddressActivity.class);
                    startActivity(myAddressListIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            // Shares request code 2009 with the profile screen, so a RESULT_OK with data from it
            // also leads to the login screen.
            case R.id.tv_security:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {

                    Intent securityIntent = new Intent();
                    securityIntent.setClass(getActivity(), SecurityActivity.class);
                    startActivityForResult(securityIntent, 2009);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.tv_help:
                Intent helpIntent = new Intent();
                helpIntent.setClass(getActivity(), HelpActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.tv_setting:
                Intent settingIntent = new Intent();
                settingIntent.setClass(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.tv_gift:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent giftIntent = new Intent();
                    giftIntent.setClass(getActivity(), GiftActivity.class);
                    startActivity(giftIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.tv_kuandai:
                Intent broadbandIntent = new Intent();
                broadbandIntent.setClass(getActivity(), BroadbandActivity.class);
                startActivity(broadbandIntent);
                break;

            case R.id.tv_login:
                Intent LoginIntent = new Intent();
                LoginIntent.setClass(getActivity(), LoginActivity.class);
                startActivity(LoginIntent);
                break;

            // Not gated on login, unlike the avatar tap, yet it uses the same request code 2009.
            case R.id.tv_modify_userinfo:
                Intent intent = new Intent();
                intent.setClass(getActivity(), UserInfoActivity.class);
                startActivityForResult(intent, 2009);
                break;
            case R.id.ll_my_balance:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent myBalanceIntent = new Intent();
                    myBalanceIntent.setClass(getActivity(), MyBalanceActivity.class);
                    startActivity(myBalanceIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.ll_my_points:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent myPointsIntent = new Intent();
                    myPointsIntent.setClass(getActivity(), MyIntegralActivity.class);
                    startActivity(myPointsIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.ll_coupon:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent myCouponIntent = new Intent();
                    myCouponIntent.setClass(getActivity(), UserCouponActivity.class);
                    startActivity(myCouponIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;

            case R.id.ll_ercode:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {

                    Intent myQRIntent = new Intent();
                    myQRIntent.setClass(getActivity(), ECardActivity.class);
                    startActivity(myQRIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            case R.id.tv_reback:
                Intent rebackIntent = new Intent();
                rebackIntent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(rebackIntent);
                break;
            // The website and company entries both open WebViewActivity with "Title" and "URL"
            // extras and differ only in their values.
            case R.id.tv_website:
                Intent webIntent = new Intent();
                webIntent.putExtra("Title", "官方网站");
                webIntent.putExtra("URL", "http://www.shop.example");
                webIntent.setClass(getActivity(), WebViewActivity.class);
                startActivity(webIntent);
                break;
            case R.id.tv_company:
                Intent companyIntent = new Intent();
                companyIntent.putExtra("Title", "公司介绍");
                companyIntent.putExtra("URL", "http://www.company.example");
                companyIntent.setClass(getActivity(), WebViewActivity.class);
                startActivity(companyIntent);
                break;
            case R.id.ll_qrcode:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    Intent myQRIntent = new Intent();
                    myQRIntent.setClass(getActivity(), PayQRCodeActivity.class);
                    startActivity(myQRIntent);
                } else {
                    showToast(getActivity(), "请先登录");
                }
                break;
            // Needs camera and storage access before scanning. RxPermissions emits true only when
            // every requested permission is granted. The scanner is then started with request code
            // 2017, and its result is read in onActivityResult.
            case R.id.ll_sweep:
                if ((Boolean) SpUtils.get(getActivity(), "isLogin", false)) {
                    rxPermissions
                            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)//请求权限
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {
                                        Intent captureintent = new Intent(getActivity(), CaptureActivity.class);
                                        startActivityForResult(captureintent, 2017);
                                    } else {
                                        // Shown when any of the requested permissions is refused.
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
            default:
                break;
        }
    }

    /**
     * Code 2009 opens the login screen only when both the result is RESULT_OK and data is
     * non-null. Code 2017 reads the scanned text from the "qr_scan_result" extra and only logs it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2009) { //请求码
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    Intent LoginIntent = new Intent();
                    LoginIntent.setClass(getActivity(), LoginActivity.class);
                    startActivity(LoginIntent);
                }
            }
        } else if (requestCode == 2017) {
            if (resultCode == Activity.RESULT_OK) {
                //获取扫描的结果
                Bundle bundle = data.getExtras();
                String result = bundle.getString("qr_scan_result");
                Log.v("qr_scan_result", result);
            }
        }
    }

    /**
     * The lazily created dialog is reconfigured on each call: title, message, button labels and
     * listener are all reset, so the last caller's values win. The left button only dismisses. The
     * right button dials the message text and then dismisses.
     */
    private void setDialog(String title, final String message) {

        if (dialog == null) {
            dialog = new PositionDialog(getActivity());
        }
        dialog.setTitle(title);
        dialog.getTv_Message().setText(message);
        dialog.getTv_Message().setVisibility(View.VISIBLE);
        dialog.setTweButtonText("取消", "呼叫");
        dialog.setTweDislogListener(new PositionDialog.OnDialogTweListener() {

            @Override
            public void OnLeftBuListener() {
                dialog.dismiss();
            }

            @Override
            public void OnRightBuListener() {
                // ACTION_CALL dials directly and requires the CALL_PHONE permission. Without it
                // startActivity throws a SecurityException, which the catch prints, and the dialog
                // is still dismissed.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + message));
                try {
                    MyFragment.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

        });
    }

}
