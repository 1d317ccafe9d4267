package com.lanbevo.xuxiaochong.beans;

/** Answer of the forgotten-password code check. */
public class ForgetpwdVertifyCodeBean {
    private StatusBean status;

    public StatusBean getStatus() {
        return status;
    }
}
