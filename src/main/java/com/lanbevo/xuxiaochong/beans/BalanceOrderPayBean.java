/*
 * Wraps a StatusBean and a DataBean whose single PaymentBean reports how the balance payment went.
 * It gives a pay code, a status, an error message and the order surplus, all as text.
 */
package com.lanbevo.xuxiaochong.beans;

/** Answer of order/pay by balance. */
public class BalanceOrderPayBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Adds one layer of nesting. Readers reach the payment through getData().getPayment(), and
     * either step may return null.
     */
    public static class DataBean {
        private PaymentBean payment;

        public PaymentBean getPayment() {
            return payment;
        }
    }

    public static class PaymentBean {
        private String pay_code;
        private String pay_status;
        private String error_message;
        /**
         * Held as text, not a number, so any arithmetic on it needs parsing first.
         */
        private String order_surplus;

        public String getPay_code() {
            return pay_code;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getError_message() {
            return error_message;
        }

        public String getOrder_surplus() {
            return order_surplus;
        }
    }
}
