package com.lanbevo.xuxiaochong.beans;

/** One member card of the user. */
public class ECardBean {
    private String card_name;
    private String merchants_name;

    public String getCard_name() {
        return card_name;
    }

    public String getMerchants_name() {
        return merchants_name;
    }
}
