/*
 * Declares two Retrofit GET calls whose query strings come wholly from the given map; the relative
 * paths resolve against the Retrofit instance's base URL, and each Call runs only when executed or
 * enqueued.
 */
package com.lanbevo.xuxiaochong.net;

import com.lanbevo.xuxiaochong.beans.WeixinAccessTokenBean;
import com.lanbevo.xuxiaochong.beans.WeixinLoginUserInfoBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 数据接口的类
 */
public interface WeixinRequestServes {
    @GET("oauth2/access_token")
    Call<WeixinAccessTokenBean> getAccess_token_Weixin(@QueryMap Map<String, String> elementMap);

    @GET("userinfo")
    Call<WeixinLoginUserInfoBean> getWeixinLogin(@QueryMap Map<String, String> elementMap);
}
