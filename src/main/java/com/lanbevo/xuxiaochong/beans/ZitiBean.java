/*
 * Wraps the pick-up check: status, then data holding the store and a list of Shipping_date days,
 * each with its Time slots. StoreInfoBean gives the store's name, address and a LocationBean.
 * store_info and the date list are null when missing, so a screen null-checks both before showing
 * them.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Answer of storepickup/flow/checkOrder: the pick-up shop and its pick-up days. */
public class ZitiBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private StoreInfoBean store_info;
        private ArrayList<Shipping_date> expect_pickup_date;

        public StoreInfoBean getStore_info() {
            return store_info;
        }

        public ArrayList<Shipping_date> getExpect_pickup_date() {
            return expect_pickup_date;
        }
    }

    public static class StoreInfoBean {
        private String store_name;
        private String store_address;
        private LocationBean location;

        public String getStore_name() {
            return store_name;
        }

        public String getStore_address() {
            return store_address;
        }

        public LocationBean getLocation() {
            return location;
        }
    }
}
