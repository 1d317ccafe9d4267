/*
 * Wraps a street list: status, then data holding regions, each with an id and a name as strings.
 * Read status first; regions is null when the answer has no data or no regions key, and its getter
 * returns the bean's own list.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Streets of a district (shop/region). */
public class StreetResultBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ArrayList<RegionsBean> regions;

        public ArrayList<RegionsBean> getRegions() {
            return regions;
        }

        public static class RegionsBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
