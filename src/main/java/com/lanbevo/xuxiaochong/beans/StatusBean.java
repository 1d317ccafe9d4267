package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;

/** Outcome block of every shop API answer: succeed is 1 on success, 0 with error_desc on failure. */
public class StatusBean implements Serializable {
    private int succeed;
    private String error_desc;

    public int getSucceed() {
        return succeed;
    }

    public String getError_desc() {
        return error_desc;
    }
}
