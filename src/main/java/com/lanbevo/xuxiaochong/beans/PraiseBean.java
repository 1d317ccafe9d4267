package com.lanbevo.xuxiaochong.beans;

/** Answer of the article like / unlike call. */
public class PraiseBean {
    private StatusBean status;

    public StatusBean getStatus() {
        return status;
    }
}
