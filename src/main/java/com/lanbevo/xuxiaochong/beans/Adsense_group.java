package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Home page ad group; ad_type picks the layout (app_new_ad_1..). */
public class Adsense_group {
    private String ad_type;
    private ArrayList<AdsenseBean> adsense;

    public String getAd_type() {
        return ad_type;
    }

    public ArrayList<AdsenseBean> getAdsense() {
        return adsense;
    }
}
