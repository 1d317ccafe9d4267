/*
 * Collects app-wide values in one class: a preferences file name, page sizes, int codes for
 * EventBus flags, activity results and handler messages, WeChat app fields, request-header values,
 * and mutable statics that hold cart state. Readers compare the int codes by value, as
 * CarListFragment does with EVENT_REFRESH_CAR_ALL_LIST, so each code must differ from every other
 * code checked alongside it.
 */
package com.lanbevo.xuxiaochong.constant;

import com.lanbevo.xuxiaochong.beans.CarGoodsBean;

import java.util.ArrayList;

public class Constants {

    public final static String SP_NAME = "tjckyxg";
    public final static int COUNT_10 = 10;
    public final static int COUNT_20 = 20;

    public final static String splashTime = "splashTime1";

    /**
     * 0x7d1 here is also ACTIVITY_TO_MESSAGE, and 0x7d2 below is also ACTIVITY_TO_SET_ADDRESS, so
     * a code from either pair can only be told apart by the screen that receives it.
     */
    public final static int LOGIN_TO_REGISTER = 0x7d1;    // 跳转注册页面
    public final static int LOGIN_TO_FASTLOGIN = 0x7d2;   //跳转登录页面

    /**
     * --- Event Bus 消息 ---
     */
    public final static int EVENT_CHANGE_CHARGE = 0x3e9;         // 找零、备注为空
    public final static int EVENT_REFRESH_CAR_LIST = 0x3ea;      // 更新小票
    public final static int EVENT_REFRESH_CAR_FRAGMENT_LIST = 0x3eb;      // 更新购物车小票列表
    public final static int EVENT_REFRESH_ALL_CHECK = 0x3ec;      // 更新全选
    public final static int EVENT_REFRESH_CAR_ALL_LIST = 0x3ed;      // 更新购物车列表
    public final static int SHARE_TO_SMS = 0x3ee;          // 分享到短信
    public final static int SHARE_TO_MAIL = 0x3ef;          // 分享到邮件
    public final static int EVENT_CLEAR_CAR_LIST = 0x3f0;         // 清空购物车清单

    public final static String APP_ID = "YOUR_WECHAT_APP_ID";
    public final static String AppSecret = "YOUR_WECHAT_APP_SECRET";

    /**
     * --- Activity 跳转 ---
     */
    public final static int ACTIVITY_TO_SET_ADDRESS = 0x7d2;  //设置地址
    public final static int ACTIVITY_TO_MESSAGE = 0x7d1; //消息
    public final static int ACTIVITY_REFUND_TYPE = 0x7d3; //退款类型
    public final static int ACTIVITY_REFUND = 0x7d4;     //退款
    public final static int ACTIVITY_TO_INTEGRAL = 0x7d5; //跳转积分
    public final static int ACTIVITY_TO_REFUND = 0x7de; //跳转退款
    public final static int ACTIVITY_TO_ORDER_DETAIL = 0x7df; //跳转订单页面详情
    public final static int ACTIVITY_TO_CEHCK_COUPONS = 0x7e0; //去使用优惠券
    public final static int ACTIVITY_TO_CAPTURE = 0x7e1; //跳转扫一扫
    public final static int ACTIVITY_TO_H5_PAY = 0x7e2; //h5 去支付
    public final static int ACTIVITY_TO_COOLDIAN = 0x7e3;   //跳转最近酷点地址选择
    public final static int CHECK_ADDRESS = 0x7e4;   //查看自己的地址

    public final static int REFRESH_USER = 0x7dd; //刷新用户信息
    public final static int ACTIVITY_TO_PAY = 0x7da; //跳转回支付页面
    public final static int ACTIVITY_TO_PATTERN_LOCK = 0x7db; //跳转支付设置二维码页面
    public final static int ACTIVITY_TO_PATTERN_LOCK_KUDIAN = 0x7dc; //跳转酷点支付设置二维码页面

    /**
     * --- 微信事件 ---
     */
    public final static int WEIXIN_REGISTER_BIND_FINISH = 0x1389;   //微信绑定手机号
    public final static int WEIXIN_LOGIN_BIND_FINISH = 0x138a;  //微信登录后，当前账号未绑定

    /**
     * 定时器消息
     */
    public final static int HANDLER_WHAT_LIVE_MARQUEE_SCROLL = 0x2713;
    /**
     * These statics are mutable and shared by the whole process; any class can overwrite them, and
     * they return to these initial values only when the class loads again.
     */
    public static ArrayList<CarGoodsBean> carListConst = new ArrayList<>();
    public static int carListTotalSize = 0;
    public static String carListAmount = "";

    public static String car_distance = "";
    /**
     * Both fragments here send DEVICE_CLIECE, DEVICE_CODE and API_VERSION as the device-client,
     * device-code and api-version headers; none is final, so a change at runtime alters every
     * later request.
     */
    public static String DEVICE_CODE = "6001";
    public static String DEVICE_CLIECE = "android";

    public static String API_VERSION = "1.14";

    /**
     * Its value 0x7e5 continues the activity-code run after CHECK_ADDRESS (0x7e4) rather than the
     * Event Bus run that starts at 0x3e9.
     */
    public static final int EVENT_CHANGE_CHARGE_IN_GOODS_DETAIL = 0x7e5;  //不是购物车的支付
}
