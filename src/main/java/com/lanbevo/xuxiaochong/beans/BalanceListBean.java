/*
 * Pairs a StatusBean and a PaginatedBean with a list of DataBean records. Each record describes
 * one top-up: its order number, raw and formatted amounts, payment code and name, pay status and
 * time. Every field is reached only through a getter.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Answer of user/account/record: the user's top-ups. */
public class BalanceListBean {
    private StatusBean status;
    private PaginatedBean paginated;
    /**
     * Null if never set, so check it before reading its size or looping over it.
     */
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

    public static class DataBean {
        private String account_id;
        /**
         * The only numeric field of a record. It reads 0 when unset, while every String field here
         * defaults to null.
         */
        private int payment_id;
        private String order_sn;
        private String amount;
        /**
         * Kept as text apart from amount. Nothing in this class derives one value from the other,
         * so they can disagree.
         */
        private String format_amount;
        private String pay_code;
        private String payment_name;
        private String pay_status;
        private String add_time;

        public String getAccount_id() {
            return account_id;
        }

        public int getPayment_id() {
            return payment_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getAmount() {
            return amount;
        }

        public String getFormat_amount() {
            return format_amount;
        }

        public String getPay_code() {
            return pay_code;
        }

        public String getPayment_name() {
            return payment_name;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
