package com.lanbevo.xuxiaochong.beans;

/** Answer of the forgotten-password code request. */
public class ForgetPwdSendCodeBean {
    private StatusBean status;

    public StatusBean getStatus() {
        return status;
    }
}
