/*
 * Holds a WeChat user's profile as sent: openid and unionid, nickname, sex as an int, language,
 * location as three strings, and headimgurl. sex reads 0 when its key is missing, and nothing here
 * maps it to text or to UserStateInfoBean's string sex.
 */
package com.lanbevo.xuxiaochong.beans;

/** WeChat's /sns/userinfo answer. */
public class WeixinLoginUserInfoBean {
    private String openid;
    private String nickname;
    private int sex;
    private String language;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getLanguage() {
        return language;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
