package com.lanbevo.xuxiaochong.beans;

/** Answer whose data is a boolean. */
public class DataBooleanBean {
    private StatusBean status;
    private boolean data;

    public StatusBean getStatus() {
        return status;
    }

    public boolean isData() {
        return data;
    }
}
