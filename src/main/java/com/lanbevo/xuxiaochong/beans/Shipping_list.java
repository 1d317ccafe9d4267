/*
 * Describes one shipping option as plain fields: its id, code and name, insurance fee,
 * cash-on-delivery flag, area id, fee in raw and formatted text, free-shipping amount text and a
 * list of delivery dates. Each setter stores its argument and each getter returns it, with no
 * conversions or checks.
 */
package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The serialization id is computed from the class structure, so changing any field breaks reading
 * copies serialized before the change.
 */
public class Shipping_list implements Serializable {

    private int shipping_id;

    private String shipping_code;

    private String shipping_name;

    private String insure;//保价费

    /**
     * support_cod is an int flag that reads 0 when never set, which is indistinguishable from an
     * explicit 0.
     */
    private int support_cod;

    private int shipping_area_id;

    private String shipping_fee;//需要配送的费用

    /**
     * format_shipping_fee and insure_formated are display forms set independently of shipping_fee
     * and insure; nothing here keeps them consistent.
     */
    private String format_shipping_fee;

    private String insure_formated;

    /**
     * free_money is text like the other amounts, so comparing it with a fee requires parsing both
     * first.
     */
    private String free_money;

    /**
     * For Java serialization to succeed, the Shipping_date elements in this list must also be
     * Serializable.
     */
    private ArrayList<Shipping_date> shipping_date;


    public void setShipping_id(int shipping_id) {
        this.shipping_id = shipping_id;
    }

    public int getShipping_id() {
        return this.shipping_id;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public String getShipping_code() {
        return this.shipping_code;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_name() {
        return this.shipping_name;
    }

    public void setInsure(String insure) {
        this.insure = insure;
    }

    public String getInsure() {
        return this.insure;
    }

    public void setSupport_cod(int support_cod) {
        this.support_cod = support_cod;
    }

    public int getSupport_cod() {
        return this.support_cod;
    }

    public void setShipping_area_id(int shipping_area_id) {
        this.shipping_area_id = shipping_area_id;
    }

    public int getShipping_area_id() {
        return this.shipping_area_id;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getShipping_fee() {
        return this.shipping_fee;
    }

    public void setFormat_shipping_fee(String format_shipping_fee) {
        this.format_shipping_fee = format_shipping_fee;
    }

    public String getFormat_shipping_fee() {
        return this.format_shipping_fee;
    }

    public void setFree_money(String free_money) {
        this.free_money = free_money;
    }

    public String getFree_money() {
        return this.free_money;
    }

    public void setInsure_formated(String insure_formated) {
        this.insure_formated = insure_formated;
    }

    public String getInsure_formated() {
        return this.insure_formated;
    }

    public void setShipping_date(ArrayList<Shipping_date> shipping_date) {
        this.shipping_date = shipping_date;
    }

    public ArrayList<Shipping_date> getShipping_date() {
        return this.shipping_date;
    }
}
