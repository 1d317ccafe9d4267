package com.lanbevo.xuxiaochong.beans;

/** Answer of validate/get and user/userbind; registered tells whether the phone has an account. */
public class VertifyCodeBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int registered;

        public int getRegistered() {
            return registered;
        }
    }
}
