/*
 * Wraps the payment choices: status, then a data block whose payment list holds Payment_list
 * entries. The list is null rather than empty when data or its payment key is absent.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Answer of shop/payment: the ways to pay. */
public class PaymentBeans {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ArrayList<Payment_list> payment;

        public ArrayList<Payment_list> getPayment() {
            return payment;
        }
    }
}
