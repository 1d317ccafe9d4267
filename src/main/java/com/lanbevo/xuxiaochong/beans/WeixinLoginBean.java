/*
 * Splits a WeChat login answer into status and data. Data carries a string token and the user as a
 * UserStateInfoBean, the same profile shape RegisterDataBean uses, but with a token in place of a
 * session.
 */
package com.lanbevo.xuxiaochong.beans;

/** Answer of connect/signin, connect/signup and connect/bind: the token and the user. */
public class WeixinLoginBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private UserStateInfoBean user;

        public String getToken() {
            return token;
        }

        public UserStateInfoBean getUser() {
            return user;
        }
    }
}
