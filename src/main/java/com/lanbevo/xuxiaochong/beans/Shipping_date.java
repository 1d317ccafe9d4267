package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;
import java.util.ArrayList;

/** One pick-up / delivery day with its time slots. */
public class Shipping_date implements Serializable {
    private String date;
    private ArrayList<Time> time;

    public String getDate() {
        return date;
    }

    public ArrayList<Time> getTime() {
        return time;
    }
}
