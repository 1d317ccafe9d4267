/*
 * Holds one payment option offered at checkout: its id, code and display name, the fee as raw and
 * formatted text, and int flags for cash on delivery and online payment. Fields are stored and
 * returned unchanged. Being Serializable lets it travel inside Data.
 */
package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;

public class Payment_list implements Serializable {

    /**
     * pay_id : 3
     * pay_code : alipay
     * pay_name : 支付宝
     * pay_fee : 0.00
     * is_cod : 0
     * is_online : 1
     * format_pay_fee : ￥0.00
     */

    private int pay_id;
    private String pay_code;
    private String pay_name;
    /**
     * Fee text such as 0.00; format_pay_fee holds the same value with the ￥ sign.
     */
    private String pay_fee;
    /**
     * is_cod and is_online are separate int flags, 0 and 1 in the sample, so each must be checked
     * on its own rather than read as a single choice.
     */
    private int is_cod;
    private int is_online;
    private String format_pay_fee;

    public void setPay_id(int pay_id) {
        this.pay_id = pay_id;
    }

    public int getPay_id() {
        return pay_id;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_fee(String pay_fee) {
        this.pay_fee = pay_fee;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public void setIs_cod(int is_cod) {
        this.is_cod = is_cod;
    }

    public int getIs_cod() {
        return is_cod;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setFormat_pay_fee(String format_pay_fee) {
        this.format_pay_fee = format_pay_fee;
    }

    public String getFormat_pay_fee() {
        return format_pay_fee;
    }
}
