/*
 * Holds the status and data of one answer. The data part nests the order number and a payment part
 * with the account and payment ids.
 */
package com.lanbevo.xuxiaochong.beans;

/** Answer of user/account/deposit: the new deposit's ids and order number. */
public class AccountDepositBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested classes need no outer instance, so each part can be built on its own.
     */
    public static class DataBean {
        private String order_sn;
        private PaymentBean payment;

        public String getOrder_sn() {
            return order_sn;
        }

        public PaymentBean getPayment() {
            return payment;
        }
    }

    public static class PaymentBean {
        private int account_id;
        private int payment_id;

        public int getAccount_id() {
            return account_id;
        }

        public int getPayment_id() {
            return payment_id;
        }
    }
}
