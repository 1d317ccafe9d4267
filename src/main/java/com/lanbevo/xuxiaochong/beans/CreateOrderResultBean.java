/*
 * Returns a StatusBean plus a DataBean that names the new order by numeric id and by order number.
 * An OrderInfoBean adds the pay code and the formatted amount.
 */
package com.lanbevo.xuxiaochong.beans;

/** Answer of flow/done and storepickup/flow/done: the new order. */
public class CreateOrderResultBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Defaults to 0 when unset, so a 0 here cannot be told from a missing value.
         */
        private int order_id;
        private String order_sn;
        private OrderInfoBean order_info;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }
    }

    /**
     * Declared at the top level of the outer class rather than inside DataBean, although only
     * DataBean's field uses it.
     */
    public static class OrderInfoBean {
        private String pay_code;
        private String formatted_order_amount;

        public String getPay_code() {
            return pay_code;
        }

        public String getFormatted_order_amount() {
            return formatted_order_amount;
        }
    }
}
