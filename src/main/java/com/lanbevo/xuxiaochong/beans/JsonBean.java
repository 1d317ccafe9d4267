package com.lanbevo.xuxiaochong.beans;

/** Answer of the real-name check token call. */
public class JsonBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
