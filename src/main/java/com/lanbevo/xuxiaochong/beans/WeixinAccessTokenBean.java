/*
 * Keeps only access_token and openid; any other key in the answer has no field here.
 */
package com.lanbevo.xuxiaochong.beans;

/** WeChat's /sns/oauth2/access_token answer. */
public class WeixinAccessTokenBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
