/*
 * Describes one specification group: a name, an attr_type string, and the group's values. Each
 * value is a nested ValueBean with id, label and price as strings. That nested ValueBean is
 * separate from the top-level ValueBean class in this package, and from the SpecificationBean
 * nested in GoodsDetailBean.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** One specification group of a shop goods with its values. */
public class SpecificationBean {
    private String name;
    private String attr_type;
    private ArrayList<ValueBean> value;

    public String getName() {
        return name;
    }

    public String getAttr_type() {
        return attr_type;
    }

    public ArrayList<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {
        private String id;
        private String label;
        private String price;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getPrice() {
            return price;
        }
    }
}
