package com.lanbevo.xuxiaochong.beans;

/** Generic answer whose data is a single object (or value) of type T. */
public class DataBeanT<T> {
    private StatusBean status;
    private T data;

    public StatusBean getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
