package com.lanbevo.xuxiaochong.beans;

/** Answer of article/like/add and article/like/cancel. */
public class PraiseBean {
    private StatusBean status;

    public StatusBean getStatus() {
        return status;
    }
}
