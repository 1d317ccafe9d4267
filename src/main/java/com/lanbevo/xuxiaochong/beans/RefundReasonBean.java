/*
 * Pairs an int reason_id with its name, the same pair that OrderDetailBean's refund block carries
 * as reason_id and reason.
 */
package com.lanbevo.xuxiaochong.beans;

/** One refund reason. */
public class RefundReasonBean {
    private int reason_id;
    private String reason_name;

    public int getReason_id() {
        return reason_id;
    }

    public String getReason_name() {
        return reason_name;
    }
}
