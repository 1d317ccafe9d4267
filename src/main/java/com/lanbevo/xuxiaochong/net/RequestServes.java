package com.lanbevo.xuxiaochong.net;

import cn.addapp.pickers.model.AreaXBean;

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
import com.lanbevo.xuxiaochong.beans.ECardBean;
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
import com.lanbevo.xuxiaochong.beans.JsonBean;
import com.lanbevo.xuxiaochong.beans.JsonRootBean;
import com.lanbevo.xuxiaochong.beans.MainBean;
import com.lanbevo.xuxiaochong.beans.MainShopBean;
import com.lanbevo.xuxiaochong.beans.MotifyUserinfoBean;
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

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 数据接口的类.
 */
public interface RequestServes
{

    //注册
    @POST
    Observable<RegisterDataBean> getRegister(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

   //忘记密码获取验证码
    @POST
    Observable<ForgetPwdSendCodeBean> getForgetpwdSendCode(@Url String url, @Body RequestBody body);
    //忘记密码验证验证码是不是对的
    @POST
    Observable<ForgetpwdVertifyCodeBean> getForgetpwdVerifyCode(@Url String url, @Body RequestBody body);
    //注册带token的
    @POST
    Observable<RegisterDataBean> getLogin(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //首页
    @POST
    Observable<MainBean> getHomeData(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取验证码
    @POST
    Observable<VertifyCodeBean> getVerifyCode(@Url String url, @Body RequestBody body);


    //微信注册
    @POST
    Observable<WeixinLoginBean> getWeixinRegister(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //商品详情
    @POST
    Observable<GoodsDetailBean> getGoodsDetail(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);


    //判断是否有注册验证码
    @POST
    Observable<VertifyCodeBean> vertifyisRegister(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //爱心配送点
    @POST
    Observable<DataListPaginatedBeanT<GoodsBean>> getGoodsList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);
    //获取所有商品
    @POST
    Observable<DataListPaginatedBeanT<GroupGoodBean>> getGroupGoodList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);
    //拼团商品详情
    @POST
    Observable<GroupGoodsDetailBean> getGroupGoodsDetail(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);
    //爱心配送点
    @POST
    Observable<DataListPaginatedBeanT<SuggestBean>> getSuggestList(@Url String url, @Body RequestBody body);

    //爱心配送点商家列表
    @POST
    Observable<DataListBeanT<MainShopBean>> getMainShopList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //同城热线、附近商家
    @POST
    Observable<DataListBeanT<MainShopBean>> getNearByShopList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //缴纳保证金提交订单
    @POST
    Observable<AccountDepositBean> getUserAccountDeposit(@Url String url, @Body RequestBody body);

    //加入购物车
    @POST
    Observable<DataBeanT<ShoppingCartDataBean>> getAddToCar(@Url String url, @Body RequestBody body);

    //获取购物车列表
    @POST
    Observable<DataBeanT<ShoppingCartDataBean>> getCarList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //下单
    @POST
    Observable<CreateOrderResultBean> getFlowDone(@Url String url, @Body RequestBody body);

    //更改配送点
    @POST
    Observable<DataBooleanBean> getFlowCooldian(@Url String url, @Body RequestBody body);

    //获取支付主接口
    @POST
    Observable<PaymentBeans> getPayment(@Url String url, @Body RequestBody body);

    //获取阿里支付
    @POST
    Observable<AliPayOrderBean> getOrderPayAli(@Url String url, @Body RequestBody body);

    //获取余额支付
    @POST
    Observable<BalanceOrderPayBean> getOrderPayBalance(@Url String url, @Body RequestBody body);


    //获取微信支付
    @POST
    Observable<DataBeanT<WechatPayOrderBean>> getOrderPayWechat(@Url String url, @Body RequestBody body);

    //获取自提点列表
    @POST
    Observable<ZitiBean> getZitiflowCheckOrder(@Url String url, @Body RequestBody body);

    //检查订单
    @POST
    Observable<JsonRootBean> getflowCheckOrder(@Url String url, @Body RequestBody body);

    //获取地区数据
    @GET("/sites/region.php")
    Observable<AreaXBean> getAdvice();


    //获取图形验证码
    @POST
    Observable<GraphicsVertifyBean> getGraphicsVerifyCode(@Url String url, @Body RequestBody body);

    //获取所有订单
    @POST
    Observable<OrderListBean> getOrderList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取优惠券
    @POST
    Observable<DataListBeanT<CouponsBean>> getCouponsList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取订单详情
    @POST
    Observable<OrderDetailBean> getOrderDetail(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //拼团获取所有订单详情
    @POST
    Observable<GroupOrderListBean> getGroupOrderList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取收货地址列表
    @POST
    Observable<DataListBeanT<AddressBean>> getAddressList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //增加地址
    @POST
    Observable<DataBeanT<AddAddressResultBean>> getAddAddressList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取退款理由
    @POST
    Observable<DataListBeanT<RefundReasonBean>> getRefundReason(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //退款提交
    @Multipart
    @POST
    Observable<DataListBeanT<RefundReasonBean>> getRefund(@HeaderMap Map<String, String> headers, @Url String url,
                                                          @Part("token") RequestBody token,
                                                          @Part("order_id") RequestBody order_id,
                                                          @Part("refund_sn") RequestBody refund_sn,
                                                          @Part("refund_type") RequestBody refund_type,
                                                          @Part("reason_id") RequestBody reason_id,
                                                          @Part("refund_description") RequestBody refund_description,
                                                          @Part List<MultipartBody.Part> bodys);

    //提交评论
    @Multipart
    @POST
    Observable<DataListBeanT<AddressBean>> getCommitComment(@HeaderMap Map<String, String> headers, @Url String url,
                                                            @Part("token") RequestBody token,
                                                            @Part("object_id") RequestBody object_id,
                                                            @Part("object_type") RequestBody object_type,
                                                            @Part("user_name") RequestBody user_name,
                                                            @Part("order_id") RequestBody order_id,
                                                            @Part("content") RequestBody content,
                                                            @Part("rank") RequestBody rank,
                                                            @Part("rec_id") RequestBody rec_id,
                                                            @Part("is_anonymous") RequestBody is_anonymous,
                                                            @Part List<MultipartBody.Part> bodys);

    //意见反馈
    @Multipart
    @POST
    Observable<DataBooleanBean> getFeedback(@HeaderMap Map<String, String> headers, @Url String url,
                                            @Part("token") RequestBody token,
                                            @Part("type") RequestBody type,
                                            @Part("content") RequestBody content,
                                            @Part("title") RequestBody title,
                                            @Part List<MultipartBody.Part> bodys);

    //退款列表
    @POST
    Observable<RefundListBean> getRefundOrderList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);


    //退款详情
    @POST
    Observable<DataBeanT<RefundDetailBean>> getRefundDetail(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取版本信息
    @POST
    Observable<VersionBean> getVersionInfo(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //店铺详情
    @POST
    Observable<DataBeanT<ShopDetaileBean>> getShopDetail(@Url String url, @Body RequestBody body);

    //店铺评论列表
    @POST
    Observable<CommentListBean> getShopCommentsList(@Url String url, @Body RequestBody body);

    //店铺商品种类
    @POST
    Observable<DataListBeanT<CategoryGoodsBean>> getShopGoodsCategory(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //店铺热销商品
    @POST
    Observable<JsonObject> getShopHotGoods(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //店铺商品分类
    @POST
    Observable<DataListBeanT<SelfSupportCategoryBean>> getGoodsCategory(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //商品评论列表
    @POST
    Observable<GoodsCommentListBean> getGoodsComments(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //取消订单
    @POST
    Observable<DataListBeanT<String>> getOrderCancel(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //账户余额
    @POST
    Observable<BalanceListBean> getBalanceList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取阿里云验证token
    @GET("/NewBossWebService.asmx/GetVerifyTokenForALiYun")
    Observable<JsonBean> getNewsList(@Query("requestType") String requestType,
                                     @Query("type") String type,
                                     @Query("name") String name,
                                     @Query("identificationNumber") String identificationNumber);

    //首页-新闻管理-文章列表
    @POST
    Observable<DataListPaginatedBeanT<ArticleBean>> getArticleList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);


    //文章分类列表
    @POST
    Observable<DataListBeanT<ArticleCategoryBean>> getArticleCategory(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //首页-新闻管理-文章评论列表
    @POST
    Observable<DataBeanPagArticle<ArticleCommentBean>> getArticleComments(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //首页-新闻管理-获取文章详情
    @POST
    Observable<DataListBeanT<ArticleDetailBean>> getArticleDetail(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取商品图片
    @POST
    Observable<DataBeanT<String>> getGoodsImage(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //新闻点赞
    @POST
    Observable<PraiseBean> getPraise(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取所有辅助城的名字
    @POST
    Observable<SearchBean> getSearchList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取地区列表
    @POST
    Observable<AreaXBean> getAreaList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取收藏列表
    @POST
    Observable<DataListBeanT<AddressBean>> getCollect(@Url String url, @Body RequestBody body);

    //获取优惠券列表
    @POST
    Observable<DataListBeanT<ECardBean>> getCoolCard(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取帮助列表
    @POST
    Observable<DataListBeanT<AboutShopBean>> getHelpList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取首页分类
    @POST
    Observable<DataListBeanT<RecommendGoodsBean>> getHomeCategory(@HeaderMap Map<String, String> headers, @Url String url);

    //获取店铺token
    @POST
    Observable<ShopTokenBean> getShopToken(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取用户状态信息
    @POST
    Observable<DataBeanT<UserStateInfoBean>> getUserState(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //更新用户信息
    @POST
    Observable<DataBeanT<Integer>> getUpdateUser(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取商品搜索列表
    @POST
    Observable<GoodsSearchBean> getSearchGoodsList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取商品列表
    @POST
    Observable<DataListPaginatedBeanT<SuggestBean>> getCategoryGoodsList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);


    //获取街道列表
    @POST
    Observable<StreetResultBean> getStreetsList(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //获取邀请码
    @POST
    Observable<DataBeanT<InviteCodeBean>> getinviteCode(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    //更新用户头像
    @Multipart
    @POST("?url=user/update")
    Observable<DataBeanT<Integer>> getUpdateUser(@HeaderMap Map<String, String> headers,
                                                 @Part("uid") RequestBody uid,
                                                 @Part("sid") RequestBody sid,
                                                 @Part MultipartBody.Part file);

    /*更新用户头像*/
    @Multipart
    @POST("?url=user/update")
    Call<MotifyUserinfoBean> postPicFile(@Part MultipartBody.Part file,
                                         @Part("uid") RequestBody uid,
                                         @Part("sid") RequestBody sid,
                                         @HeaderMap Map<String, String> headers);
}
