/*
 * Holds one bonus entry as a plain serializable value object. Each field has a getter and setter
 * that store and return it unchanged, with no checks. Field names match the keys of the sample
 * object documented below. Amounts and dates are kept both raw and as ready-made display text, so
 * callers pick whichever they need rather than formatting here.
 */
package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;

/**
 * Serializable lets a Bonus travel inside Data, which is also Serializable, when the whole object
 * is written out.
 */
public class  Bonus implements Serializable {

    /**
     * bonus_id : 2
     * bonus_name : amaaa
     * bonus_amount : 5.00
     * formatted_bonus_amount : ￥5.00
     * request_amount : 30.00
     * formatted_request_amount : ￥30.00
     * bonus_status : 2
     * formatted_bonus_status : 死亡
     * start_date : 1379952000
     * end_date : 1382630400
     * formatted_start_date : 2013-09-24
     * formatted_end_date : 2013-10-25
     * seller_id : 36
     * seller_name :
     */

    private String bonus_id;
    private String bonus_name;
    /**
     * Raw amount text such as 5.00. In the sample, formatted_bonus_amount holds the same value
     * with a currency sign, ￥5.00, so the two must be set together to stay consistent.
     */
    private String bonus_amount;
    private String formatted_bonus_amount;
    private String request_amount;
    private String formatted_request_amount;
    /**
     * Kept as an int, while formatted_bonus_status carries the display text; nothing here derives
     * the label from the number.
     */
    private int bonus_status;
    private String formatted_bonus_status;
    /**
     * Start and end dates are stored as text of a numeric timestamp, with separate formatted
     * fields for display. Nothing here converts one into the other.
     */
    private String start_date;
    private String end_date;
    private String formatted_start_date;
    private String formatted_end_date;
    /**
     * Seller id is kept as text. seller_name may be empty, as in the sample, so display code
     * should not assume a name is present.
     */
    private String seller_id;
    private String seller_name;

    public void setBonus_id(String bonus_id) {
        this.bonus_id = bonus_id;
    }

    public String getBonus_id() {
        return bonus_id;
    }

    public void setBonus_name(String bonus_name) {
        this.bonus_name = bonus_name;
    }

    public String getBonus_name() {
        return bonus_name;
    }

    public void setBonus_amount(String bonus_amount) {
        this.bonus_amount = bonus_amount;
    }

    public String getBonus_amount() {
        return bonus_amount;
    }

    public void setFormatted_bonus_amount(String formatted_bonus_amount) {
        this.formatted_bonus_amount = formatted_bonus_amount;
    }

    public String getFormatted_bonus_amount() {
        return formatted_bonus_amount;
    }

    public void setRequest_amount(String request_amount) {
        this.request_amount = request_amount;
    }

    public String getRequest_amount() {
        return request_amount;
    }

    public void setFormatted_request_amount(String formatted_request_amount) {
        this.formatted_request_amount = formatted_request_amount;
    }

    public String getFormatted_request_amount() {
        return formatted_request_amount;
    }

    public void setBonus_status(int bonus_status) {
        this.bonus_status = bonus_status;
    }

    public int getBonus_status() {
        return bonus_status;
    }

    public void setFormatted_bonus_status(String formatted_bonus_status) {
        this.formatted_bonus_status = formatted_bonus_status;
    }

    public String getFormatted_bonus_status() {
        return formatted_bonus_status;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setFormatted_start_date(String formatted_start_date) {
        this.formatted_start_date = formatted_start_date;
    }

    public String getFormatted_start_date() {
        return formatted_start_date;
    }

    public void setFormatted_end_date(String formatted_end_date) {
        this.formatted_end_date = formatted_end_date;
    }

    public String getFormatted_end_date() {
        return formatted_end_date;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getSeller_name() {
        return seller_name;
    }
}
