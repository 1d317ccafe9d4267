package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Generic answer whose data is a list of T. */
public class DataListBeanT<T> {
    private StatusBean status;
    private ArrayList<T> data;

    public StatusBean getStatus() {
        return status;
    }

    public ArrayList<T> getData() {
        return data;
    }
}
