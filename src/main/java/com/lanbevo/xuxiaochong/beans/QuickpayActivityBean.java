/*
 * Holds one quick-pay activity: its id, type and type label, order count, title, and limits on
 * when it applies. Everything is kept as received, behind plain accessors. The time limits stay as
 * raw text, so any code that tests a time against them must parse them itself.
 */
package com.lanbevo.xuxiaochong.beans;

/**
 * Not Serializable, unlike the checkout beans, so it cannot be written with Java serialization as
 * it stands.
 */
public class QuickpayActivityBean {
    private int activity_id;
    private String activity_type;
    private String label_activity_type;
    /**
     * Kept as text, so any arithmetic on the count needs a parse first.
     */
    private String total_order_count;

    public String getTotal_order_count() {
        return total_order_count;
    }

    public void setTotal_order_count(String total_order_count) {
        this.total_order_count = total_order_count;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    /**
     * Reads title, which is declared after the accessors. Java lets methods use fields declared
     * later in the class.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getLabel_activity_type() {
        return label_activity_type;
    }

    public void setLabel_activity_type(String label_activity_type) {
        this.label_activity_type = label_activity_type;
    }

    public String getLimit_time_type() {
        return limit_time_type;
    }

    public void setLimit_time_type(String limit_time_type) {
        this.limit_time_type = limit_time_type;
    }

    /**
     * In the sample, limit_time_type is weekly and this field is the comma list 1,2,3,4,5, so
     * splitting on commas yields five entries.
     */
    public String getLimit_time_weekly() {
        return limit_time_weekly;
    }

    public void setLimit_time_weekly(String limit_time_weekly) {
        this.limit_time_weekly = limit_time_weekly;
    }

    /**
     * The sample value 10:00 13:00 holds two times separated by a space. No splitting happens
     * here.
     */
    public String getLimit_time_daily() {
        return limit_time_daily;
    }

    public void setLimit_time_daily(String limit_time_daily) {
        this.limit_time_daily = limit_time_daily;
    }

    /**
     * Empty in the sample, so readers must accept an empty string.
     */
    public String getLimit_time_exclude() {
        return limit_time_exclude;
    }

    public void setLimit_time_exclude(String limit_time_exclude) {
        this.limit_time_exclude = limit_time_exclude;
    }

    /**
     * title : 天天领优惠券
     * limit_time_type : weekly
     * limit_time_weekly : 1,2,3,4,5
     * limit_time_daily : 10:00 13:00
     * limit_time_exclude :
     */

    private String title;
    private String limit_time_type;
    private String limit_time_weekly;
    private String limit_time_daily;
    private String limit_time_exclude;


}
