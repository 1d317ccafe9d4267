/*
 * Holds a slot's start and end as plain strings; nothing here parses or orders them. Serializable
 * lets a Shipping_date carry its slots through serialization.
 */
package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;

/** One time slot of a Shipping_date. */
public class Time implements Serializable {
    private String start_time;
    private String end_time;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
