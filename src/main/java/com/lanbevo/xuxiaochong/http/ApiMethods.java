/*
 * Wraps each backend call in a static method that gets the service from ApiStrategy, calls the
 * matching service method with the caller's URL, optional header map and request body or multipart
 * parts, and passes the resulting Observable to ApiSubscribe. ApiSubscribe is the one shared path:
 * it runs the request on the RxJava io scheduler, delivers results to the given Observer on the
 * Android main thread, and subscribes at once. The class has no fields, so nothing is carried from
 * one call to the next. Callers get success, errors and completion only through the Observer they
 * pass in.
 */
package com.lanbevo.xuxiaochong.http;

import com.google.gson.JsonObject;
import com.lanbevo.xuxiaochong.beans.AboutShopBean;
import com.lanbevo.xuxiaochong.beans.AccountDepositBean;
import com.lanbevo.xuxiaochong.beans.AddAddressResultBean;
import com.lanbevo.xuxiaochong.beans.AddressBean;
import com.lanbevo.xuxiaochong.beans.AliPayOrderBean;
import com.lanbevo.xuxiaochong.beans.ArticleBean;
import com.lanbevo.xuxiaochong.beans.ArticleCategoryBean;
import com.lanbevo.xuxiaochong.beans.ArticleCommentBean;
import com.lanbevo.xuxiaochong.beans.ArticleDetailBean;
import com.lanbevo.xuxiaochong.beans.BalanceListBean;
import com.lanbevo.xuxiaochong.beans.BalanceOrderPayBean;
import com.lanbevo.xuxiaochong.beans.CategoryGoodsBean;
import com.lanbevo.xuxiaochong.beans.CommentListBean;
import com.lanbevo.xuxiaochong.beans.CouponsBean;
import com.lanbevo.xuxiaochong.beans.CreateOrderResultBean;
import com.lanbevo.xuxiaochong.beans.DataBeanPagArticle;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataBooleanBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.DataListPaginatedBeanT;
import com.lanbevo.xuxiaochong.beans.ForgetPwdSendCodeBean;
import com.lanbevo.xuxiaochong.beans.ForgetpwdVertifyCodeBean;
import com.lanbevo.xuxiaochong.beans.GoodsBean;
import com.lanbevo.xuxiaochong.beans.GoodsCommentListBean;
import com.lanbevo.xuxiaochong.beans.GoodsDetailBean;
import com.lanbevo.xuxiaochong.beans.GoodsSearchBean;
import com.lanbevo.xuxiaochong.beans.GraphicsVertifyBean;
import com.lanbevo.xuxiaochong.beans.GroupGoodBean;
import com.lanbevo.xuxiaochong.beans.GroupGoodsDetailBean;
import com.lanbevo.xuxiaochong.beans.GroupOrderListBean;
import com.lanbevo.xuxiaochong.beans.InviteCodeBean;
import com.lanbevo.xuxiaochong.beans.JsonRootBean;
import com.lanbevo.xuxiaochong.beans.MainBean;
import com.lanbevo.xuxiaochong.beans.MainShopBean;
import com.lanbevo.xuxiaochong.beans.OrderDetailBean;
import com.lanbevo.xuxiaochong.beans.OrderListBean;
import com.lanbevo.xuxiaochong.beans.PaymentBeans;
import com.lanbevo.xuxiaochong.beans.PraiseBean;
import com.lanbevo.xuxiaochong.beans.RecommendGoodsBean;
import com.lanbevo.xuxiaochong.beans.RefundDetailBean;
import com.lanbevo.xuxiaochong.beans.RefundListBean;
import com.lanbevo.xuxiaochong.beans.RefundReasonBean;
import com.lanbevo.xuxiaochong.beans.RegisterDataBean;
import com.lanbevo.xuxiaochong.beans.SearchBean;
import com.lanbevo.xuxiaochong.beans.SelfSupportCategoryBean;
import com.lanbevo.xuxiaochong.beans.ShopDetaileBean;
import com.lanbevo.xuxiaochong.beans.ShopTokenBean;
import com.lanbevo.xuxiaochong.beans.ShoppingCartDataBean;
import com.lanbevo.xuxiaochong.beans.StreetResultBean;
import com.lanbevo.xuxiaochong.beans.SuggestBean;
import com.lanbevo.xuxiaochong.beans.UserStateInfoBean;
import com.lanbevo.xuxiaochong.beans.VersionBean;
import com.lanbevo.xuxiaochong.beans.VertifyCodeBean;
import com.lanbevo.xuxiaochong.beans.WechatPayOrderBean;
import com.lanbevo.xuxiaochong.beans.WeixinLoginBean;
import com.lanbevo.xuxiaochong.beans.ZitiBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Holds only static methods and no fields, so callers never need an instance, and two requests
 * share nothing here beyond what ApiStrategy.getApiService returns.
 */
public class ApiMethods {

    /**
     * Every wrapper below funnels through here. The Observable and Observer are raw types, so the
     * compiler does not check here that the observer's element type matches what the Observable
     * emits. Each wrapper's typed Observer parameter is the only place that pairing is written
     * down. The method returns nothing, so results and failures reach the caller only through the
     * observer's callbacks.
     */
    public static void ApiSubscribe(Observable observable, Observer observer) {
        // subscribeOn(io) runs the upstream work, including the network call, off the main thread,
        // which Android does not allow network access on. unsubscribeOn(io) makes disposal run on
        // io as well. observeOn(mainThread) switches the downstream so observer callbacks can
        // touch views. subscribe is called immediately, so the request is set in motion as soon as
        // a wrapper is invoked.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    //商品分类
    public static void getShopGoodsCategory(Observer<DataListBeanT<CategoryGoodsBean>> observer, @HeaderMap Map<String, String> header, @Url String url, @Body okhttp3.RequestBody map) {
        // The header map, URL and body are forwarded unchanged and in the same order. The caller
        // chooses the URL for each call rather than this wrapper fixing it.
        ApiSubscribe(ApiStrategy.getApiService().getShopGoodsCategory(header, url, map), observer);
    }

    //分类下,热销
    public static void getShopHotGoods(Observer<JsonObject> observer, @HeaderMap Map<String, String> header, @Url String url, @Body okhttp3.RequestBody map) {
        // The result is a raw Gson JsonObject rather than a bean, so the observer reads fields
        // from the tree itself and no bean class describes this response.
        ApiSubscribe(ApiStrategy.getApiService().getShopHotGoods(header, url, map), observer);
    }

    //自营分类
    public static void getGoodsCategory(Observer<DataListBeanT<SelfSupportCategoryBean>> observer, @HeaderMap Map<String, String> header, @Url String url, @Body okhttp3.RequestBody map) {
        // This is the header-taking form: the map is forwarded as given, so any per-request
        // headers must already be in it when the caller builds it.
        ApiSubscribe(ApiStrategy.getApiService().getGoodsCategory(header, url, map), observer);
    }

    //自营商品列表
    public static void getGoodsList(Observer<DataListPaginatedBeanT<GoodsBean>> observer, @HeaderMap Map<String, String> header, @Url String url, @Body okhttp3.RequestBody map) {
        // The response uses the paginated list wrapper, unlike the plain DataListBeanT returned by
        // the two category calls above, so their observers are not interchangeable.
        ApiSubscribe(ApiStrategy.getApiService().getGoodsList(header, url, map), observer);
    }

    //商铺详情
    public static void getShopDetail(Observer<DataBeanT<ShopDetaileBean>> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // Takes no header map, so only the URL and body come from this call and it cannot add
        // per-request headers the way the header-taking wrappers do.
        ApiSubscribe(ApiStrategy.getApiService().getShopDetail(url, map), observer);
    }

    //添加到购物车
    public static void getAddToCar(Observer<DataBeanT<ShoppingCartDataBean>> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // Shares its response type, DataBeanT<ShoppingCartDataBean>, with getCarList, so a change
        // to that bean affects both the add-to-cart and cart-list observers.
        ApiSubscribe(ApiStrategy.getApiService().getAddToCar(url, map), observer);
    }

    public static void getPayment(Observer<PaymentBeans> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // Like the other wrappers without a header map, this forwards only the URL and body, and
        // its PaymentBeans result reaches the observer on the main thread.
        ApiSubscribe(ApiStrategy.getApiService().getPayment(url, map), observer);
    }

    //用户充值
    public static void getUserAccountDeposit(Observer<AccountDepositBean> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // The result arrives as an AccountDepositBean used directly, not wrapped in DataBeanT.
        ApiSubscribe(ApiStrategy.getApiService().getUserAccountDeposit(url, map), observer);
    }

    //订单提交
    public static void getFlowDone(Observer<CreateOrderResultBean> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // Wrappers are independent of each other, so nothing here feeds the CreateOrderResultBean
        // into the payment calls below. Any chaining from order submission to payment happens in
        // the caller, which builds the next body itself.
        ApiSubscribe(ApiStrategy.getApiService().getFlowDone(url, map), observer);
    }

    //是否是冷店
    public static void getFlowCooldian(Observer<DataBooleanBean> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // The answer comes back as a DataBooleanBean, the same response type getFeedback uses.
        ApiSubscribe(ApiStrategy.getApiService().getFlowCooldian(url, map), observer);
    }


    //支付宝支付
    public static void getOrderPayAli(Observer<AliPayOrderBean> observer, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getOrderPayAli(url, map), observer);
    }

    //微信支付
    public static void getOrderPayWechat(Observer<DataBeanT<WechatPayOrderBean>> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // Response shapes differ across the three payment calls. This one is wrapped in DataBeanT,
        // while the Alipay and balance calls deliver their beans directly, so an observer written
        // for one cannot be reused for another.
        ApiSubscribe(ApiStrategy.getApiService().getOrderPayWechat(url, map), observer);
    }

    //余额支付
    public static void getOrderPayBalance(Observer<BalanceOrderPayBean> observer, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getOrderPayBalance(url, map), observer);
    }

    //余额列表
    public static void getBalanceList(Observer<BalanceListBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // Here the parameter is named headers rather than header, but it is forwarded to the
        // service the same way as in the wrappers above.
        ApiSubscribe(ApiStrategy.getApiService().getBalanceList(headers, url, map), observer);
    }

    //结算确认
    public static void getflowCheckOrder(Observer<JsonRootBean> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // The checkout confirmation response is typed as JsonRootBean. The self-pickup variant
        // just below returns a separate ZitiBean, so the two confirmation flows need different
        // observers.
        ApiSubscribe(ApiStrategy.getApiService().getflowCheckOrder(url, map), observer);
    }

    //自提结算确认
    public static void getZitiflowCheckOrder(Observer<ZitiBean> observer, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getZitiflowCheckOrder(url, map), observer);
    }

    //购物车列表
    public static void getCarList(Observer<DataBeanT<ShoppingCartDataBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // Same response type as getAddToCar. Unlike that call, this one takes a header map.
        ApiSubscribe(ApiStrategy.getApiService().getCarList(headers, url, map), observer);
    }

    //搜索首页数据
    public static void getSearchList(Observer<SearchBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // Home search data arrives as SearchBean, while the goods search results call below uses
        // GoodsSearchBean, so the two search screens parse different shapes.
        ApiSubscribe(ApiStrategy.getApiService().getSearchList(headers, url, map), observer);
    }

    //邀請码
    public static void getinviteCode(Observer<DataBeanT<InviteCodeBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getinviteCode(headers, url, map), observer);
    }

    //搜索商品结果
    public static void getSearchGoodsList(Observer<GoodsSearchBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getSearchGoodsList(headers, url, map), observer);
    }

    //首页数据
    public static void getHomeData(Observer<MainBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getHomeData(headers, url, map), observer);
    }

    //获取附近的店铺列表
    public static void getNearByShopList(Observer<DataListBeanT<MainShopBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // Shares DataListBeanT<MainShopBean> with getMainShopList, so one observer type can serve
        // both the nearby and the recommended shop lists.
        ApiSubscribe(ApiStrategy.getApiService().getNearByShopList(headers, url, map), observer);
    }

    //获取市内推荐的店铺列表
    public static void getMainShopList(Observer<DataListBeanT<MainShopBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getMainShopList(headers, url, map), observer);
    }

    //获取首页推荐分类
    public static void getHomeCategory(Observer<DataListBeanT<RecommendGoodsBean>> observer, @HeaderMap Map<String, String> headers, @Url String url) {
        // The only wrapper here that sends no request body. Just the header map and URL are
        // forwarded, so the service method for it takes two arguments.
        ApiSubscribe(ApiStrategy.getApiService().getHomeCategory(headers, url), observer);
    }

    //获取意见反馈列表
    public static void getSuggestList(Observer<DataListPaginatedBeanT<SuggestBean>> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // Uses DataListPaginatedBeanT<SuggestBean>, the same type that getCategoryGoodsList
        // returns further down.
        ApiSubscribe(ApiStrategy.getApiService().getSuggestList(url, map), observer);
    }

    //拼团的列表请求
    public static void getGroupGoodList(Observer<DataListPaginatedBeanT<GroupGoodBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // Paginated like the article list below. Both take a header map.
        ApiSubscribe(ApiStrategy.getApiService().getGroupGoodList(headers, url, map), observer);
    }

    //文章列表请求
    public static void getArticleList(Observer<DataListPaginatedBeanT<ArticleBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getArticleList(headers, url, map), observer);
    }

    //获取评价
    public static void getShopCommentsList(Observer<CommentListBean> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // No header map. The result is a CommentListBean, while goods comments further down use
        // GoodsCommentListBean.
        ApiSubscribe(ApiStrategy.getApiService().getShopCommentsList(url, map), observer);
    }

    // 获取地址列表
    public static void getAddressList(Observer<DataListBeanT<AddressBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // The DataListBeanT<AddressBean> type here is also the declared response type of
        // getCollect and getCommitComment.
        ApiSubscribe(ApiStrategy.getApiService().getAddressList(headers, url, map), observer);
    }

    // 点赞
    public static void getPraise(Observer<PraiseBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // A like request answered by PraiseBean, sent with the caller's header map.
        ApiSubscribe(ApiStrategy.getApiService().getPraise(headers, url, map), observer);
    }

    // 获取文章分类
    public static void getArticleCategory(Observer<DataListBeanT<ArticleCategoryBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getArticleCategory(headers, url, map), observer);
    }

    //收藏
    public static void getCollect(Observer<DataListBeanT<AddressBean>> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // Declared with the same DataListBeanT<AddressBean> observer type as getAddressList, and
        // takes no header map.
        ApiSubscribe(ApiStrategy.getApiService().getCollect(url, map), observer);
    }

    // 提交 评论及晒图
    public static void getCommitComment(Observer<DataListBeanT<AddressBean>> observer, @HeaderMap Map<String, String> headers
            , @Url String url
            , @Part("token") okhttp3.RequestBody token
            , @Part("object_id") okhttp3.RequestBody object_id
            , @Part("object_type") okhttp3.RequestBody object_type
            , @Part("user_name") okhttp3.RequestBody user_name
            , @Part("order_id") okhttp3.RequestBody order_id
            , @Part("content") okhttp3.RequestBody content
            , @Part("rank") okhttp3.RequestBody rank
            , @Part("rec_id") okhttp3.RequestBody rec_id
            , @Part("is_anonymous") okhttp3.RequestBody is_anonymous
            , @Part List<MultipartBody.Part> file
    ) {
        // Each text field is its own RequestBody and the image parts come last as a list. All are
        // forwarded positionally in this order: token, object_id, object_type, user_name,
        // order_id, content, rank, rec_id, is_anonymous, then files. Because the text fields all
        // share one type, the compiler cannot catch two of them being swapped, either here or in
        // the caller.
        ApiSubscribe(ApiStrategy.getApiService().getCommitComment(headers, url, token, object_id, object_type, user_name, order_id, content, rank, rec_id, is_anonymous, file), observer);
    }

    // 提交 意见反馈及图片
    public static void getFeedback(Observer<DataBooleanBean> observer, @HeaderMap Map<String, String> headers, @Url String url
            , @Part("token") okhttp3.RequestBody token
            , @Part("type") okhttp3.RequestBody type
            , @Part("content") okhttp3.RequestBody content
            , @Part("title") okhttp3.RequestBody title
            , @Part List<MultipartBody.Part> file
    ) {
        // Same multipart pattern as getCommitComment, with the fields forwarded in the order
        // token, type, content, title, then the file parts. Swapping two RequestBody arguments
        // still compiles, so the order must be kept by hand.
        ApiSubscribe(ApiStrategy.getApiService().getFeedback(headers, url, token, type, content, title, file), observer);
    }

    //添加地址
    public static void getAddAddressList(Observer<DataBeanT<AddAddressResultBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // Adding an address returns DataBeanT<AddAddressResultBean>, a single wrapped object,
        // while the address list comes back as a DataListBeanT.
        ApiSubscribe(ApiStrategy.getApiService().getAddAddressList(headers, url, map), observer);
    }

    //获取地区列表
    public static void getStreetsList(Observer<StreetResultBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getStreetsList(headers, url, map), observer);
    }

    public static void getHelpList(Observer<DataListBeanT<AboutShopBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // Forwards the header map, URL and body, and delivers a DataListBeanT of AboutShopBean
        // items.
        ApiSubscribe(ApiStrategy.getApiService().getHelpList(headers, url, map), observer);
    }

    // 获取商品详情
    public static void getGoodsDetail(Observer<GoodsDetailBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // Goods detail arrives as a bare GoodsDetailBean, and group goods detail just below as a
        // separate GroupGoodsDetailBean.
        ApiSubscribe(ApiStrategy.getApiService().getGoodsDetail(headers, url, map), observer);
    }


    // 拼团商品详情
    public static void getGroupGoodsDetail(Observer<GroupGoodsDetailBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getGroupGoodsDetail(headers, url, map), observer);
    }

    //订单列表
    public static void getOrderList(Observer<OrderListBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // The regular, group and refund order lists each have their own bean type (OrderListBean,
        // GroupOrderListBean and RefundListBean), so one list observer cannot handle all three.
        ApiSubscribe(ApiStrategy.getApiService().getOrderList(headers, url, map), observer);
    }

    //分类商品列表
    public static void getCategoryGoodsList(Observer<DataListPaginatedBeanT<SuggestBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getCategoryGoodsList(headers, url, map), observer);
    }

    //拼团订单
    public static void getGroupOrderList(Observer<GroupOrderListBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getGroupOrderList(headers, url, map), observer);
    }

    //退款退货中订单
    public static void getRefundOrderList(Observer<RefundListBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getRefundOrderList(headers, url, map), observer);
    }

    //订单取消
    public static void getOrderCancel(Observer<DataListBeanT<String>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // A cancel request answered with a list of plain strings, DataListBeanT<String>, rather
        // than a bean.
        ApiSubscribe(ApiStrategy.getApiService().getOrderCancel(headers, url, map), observer);
    }

    //退款原因
    public static void getRefundReason(Observer<DataListBeanT<RefundReasonBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // Shares DataListBeanT<RefundReasonBean> with the multipart refund submission below.
        ApiSubscribe(ApiStrategy.getApiService().getRefundReason(headers, url, map), observer);
    }

    //退款,退货
    public static void getRefund(Observer<DataListBeanT<RefundReasonBean>> observer, @HeaderMap Map<String, String> headers, @Url String url
            , @Part("token") okhttp3.RequestBody token
            , @Part("order_id") okhttp3.RequestBody order_id
            , @Part("refund_sn") okhttp3.RequestBody refund_sn
            , @Part("refund_type") okhttp3.RequestBody refund_type
            , @Part("reason_id") okhttp3.RequestBody reason_id
            , @Part("refund_description") okhttp3.RequestBody refund_description
            , @Part List<MultipartBody.Part> file
    ) {
        // Fields are forwarded positionally: token, order_id, refund_sn, refund_type, reason_id,
        // refund_description, then the file parts. As in the other multipart calls, every text
        // field has the same type, so an ordering mistake is not a compile error.
        ApiSubscribe(ApiStrategy.getApiService().getRefund(headers, url, token, order_id, refund_sn, refund_type, reason_id, refund_description, file), observer);
    }

    //退款,退货详情
    public static void getRefundDetail(Observer<DataBeanT<RefundDetailBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // Unlike the refund list, the detail comes back wrapped in DataBeanT.
        ApiSubscribe(ApiStrategy.getApiService().getRefundDetail(headers, url, map), observer);
    }

    //优惠券
    public static void getCouponsList(Observer<DataListBeanT<CouponsBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // Coupons come back as a non-paginated DataListBeanT of CouponsBean.
        ApiSubscribe(ApiStrategy.getApiService().getCouponsList(headers, url, map), observer);
    }


    //订单详情
    public static void getOrderDetail(Observer<OrderDetailBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getOrderDetail(headers, url, map), observer);
    }

    //获取验证码
    public static void getVerifyCode(Observer<VertifyCodeBean> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // No header map. VertifyCodeBean is also the response type of vertifyisRegister, so
        // changes to that bean touch both.
        ApiSubscribe(ApiStrategy.getApiService().getVerifyCode(url, map), observer);
    }

    //注册
    public static void getRegister(Observer<RegisterDataBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // Register and login share RegisterDataBean as their response, so either screen's parsing
        // changes with that one bean.
        ApiSubscribe(ApiStrategy.getApiService().getRegister(headers, url, map), observer);
    }


    //登录
    public static void getLogin(Observer<RegisterDataBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getLogin(headers, url, map), observer);
    }


    //获取批量裁图
    public static void getGoodsImage(Observer<DataBeanT<String>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // The result is a single string wrapped in DataBeanT.
        ApiSubscribe(ApiStrategy.getApiService().getGoodsImage(headers, url, map), observer);
    }


    //获取文章详情
    public static void getArticleDetail(Observer<DataListBeanT<ArticleDetailBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // The article detail is typed as a list, DataListBeanT<ArticleDetailBean>, so the observer
        // takes the detail out of a list rather than receiving a single object.
        ApiSubscribe(ApiStrategy.getApiService().getArticleDetail(headers, url, map), observer);
    }

    //获取文章评论
    public static void getArticleComments(Observer<DataBeanPagArticle<ArticleCommentBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // Article comments use their own paged type, DataBeanPagArticle, rather than the
        // DataListPaginatedBeanT used by the article list.
        ApiSubscribe(ApiStrategy.getApiService().getArticleComments(headers, url, map), observer);
    }

    //获取商品评论列表
    public static void getGoodsComments(Observer<GoodsCommentListBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getGoodsComments(headers, url, map), observer);
    }

    //获取用户状态信息
    public static void getUserState(Observer<DataBeanT<UserStateInfoBean>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // The user state comes wrapped as DataBeanT<UserStateInfoBean>.
        ApiSubscribe(ApiStrategy.getApiService().getUserState(headers, url, map), observer);
    }

    //获取版本信息
    public static void getVersionInfo(Observer<VersionBean> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        ApiSubscribe(ApiStrategy.getApiService().getVersionInfo(headers, url, map), observer);
    }

    //更新用户信息
    public static void getUpdateUser(Observer<DataBeanT<Integer>> observer, @HeaderMap Map<String, String> headers, @Url String url, @Body okhttp3.RequestBody map) {
        // The update result is an Integer wrapped in DataBeanT.
        ApiSubscribe(ApiStrategy.getApiService().getUpdateUser(headers, url, map), observer);
    }

    //微信注册
    public static void getWeixinRegister(ProgressObserver<WeixinLoginBean> observer, Map<String, String> headers, String url, okhttp3.RequestBody bodyList) {
        // Requires a ProgressObserver rather than any Observer, so callers must supply that
        // subtype. ApiSubscribe still receives it as a plain Observer.
        ApiSubscribe(ApiStrategy.getApiService().getWeixinRegister(headers, url, bodyList), observer);
    }

    //获取店铺token
    public static void getShopToken(ProgressObserver<ShopTokenBean> observer, Map<String, String> headers, String url, okhttp3.RequestBody map) {
        // Takes a ProgressObserver, like getWeixinRegister and vertifyisRegister.
        ApiSubscribe(ApiStrategy.getApiService().getShopToken(headers, url, map), observer);
    }

    //图形验证码
    public static void getGraphicsVerifyCode(Observer<GraphicsVertifyBean> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // No header map. The result is a GraphicsVertifyBean, separate from the SMS-style
        // VertifyCodeBean.
        ApiSubscribe(ApiStrategy.getApiService().getGraphicsVerifyCode(url, map), observer);
    }

    //是否注册
    public static void vertifyisRegister(ProgressObserver<VertifyCodeBean> observer, Map<String, String> headers, String url, okhttp3.RequestBody map) {
        // Requires a ProgressObserver and shares VertifyCodeBean with getVerifyCode.
        ApiSubscribe(ApiStrategy.getApiService().vertifyisRegister(headers, url, map), observer);
    }

    //忘记密码 -- 发送验证码
    public static void getForgetpwdSendCode(Observer<ForgetPwdSendCodeBean> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // First of the two forgot-password calls. Each returns its own bean type.
        ApiSubscribe(ApiStrategy.getApiService().getForgetpwdSendCode(url, map), observer);
    }

    //忘记密码 -- 检验验证
    public static void getForgetpwdVerifyCode(Observer<ForgetpwdVertifyCodeBean> observer, @Url String url, @Body okhttp3.RequestBody map) {
        // Nothing links this call to getForgetpwdSendCode, so any value from the first response
        // must be put into this body by the caller.
        ApiSubscribe(ApiStrategy.getApiService().getForgetpwdVerifyCode(url, map), observer);
    }
}
