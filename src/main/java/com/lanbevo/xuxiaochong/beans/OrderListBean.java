/*
 * Carries one page of orders: a status block, a paging block that tells whether another page
 * exists, and a list of order summaries. Each summary keeps only list-level fields, with its goods
 * as OrderGoodsBean lines; the full order comes as an OrderDetailBean. Read status first, since
 * paginated and data are null whenever the answer omits them.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Answer of order/list: one page of the user's orders. */
public class OrderListBean {
    private StatusBean status;
    private PaginatedBean paginated;
    private ArrayList<DataBean> data;

    public StatusBean getStatus() {
        return status;
    }

    public PaginatedBean getPaginated() {
        return paginated;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /** One order of the list; goods_ArrayList is the key the app's getter names. */
    public static class DataBean {
        private int order_id;
        private int seller_id;
        private String seller_name;
        /**
         * Unlike OrderDetailBean, this summary carries both an int order_status and the string
         * order_status_code.
         */
        private int order_status;
        private String order_status_code;
        private String label_order_status;
        /**
         * is_cod is kept as an int, as sent; an absent key reads as 0.
         */
        private int is_cod;
        private String pay_code;
        private String formated_total_fee;
        private String order_time;
        /**
         * Null, not empty, when the answer omits it, so callers null-check it before taking its
         * size.
         */
        private ArrayList<OrderGoodsBean> goods_ArrayList;

        public String getOrder_time() {
            return order_time;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getSeller_id() {
            return seller_id;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getOrder_status_code() {
            return order_status_code;
        }

        public String getLabel_order_status() {
            return label_order_status;
        }

        public int getIs_cod() {
            return is_cod;
        }

        public String getPay_code() {
            return pay_code;
        }

        public String getFormated_total_fee() {
            return formated_total_fee;
        }

        public ArrayList<OrderGoodsBean> getGoods_ArrayList() {
            return goods_ArrayList;
        }
    }
}
