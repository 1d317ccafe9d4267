package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Data of the WeChat (H5) pay call: the pay page and the other ways to pay. */
public class WechatPayOrderBean {
    private PaymentBean payment;
    private ArrayList<Payment_list> others;

    public PaymentBean getPayment() {
        return payment;
    }

    public ArrayList<Payment_list> getOthers() {
        return others;
    }

    public static class PaymentBean {
        private String pay_name;
        private PrivateDataBean private_data;

        public String getPay_name() {
            return pay_name;
        }

        public PrivateDataBean getPrivate_data() {
            return private_data;
        }
    }

    public static class PrivateDataBean {
        private String pay_online;

        public String getPay_online() {
            return pay_online;
        }
    }
}
