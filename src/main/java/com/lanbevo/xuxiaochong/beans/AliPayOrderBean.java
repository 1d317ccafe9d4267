package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Answer of the Alipay (H5) order/pay and user/account/pay calls: the pay page and the other ways to pay. */
public class AliPayOrderBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PaymentBean payment;
        private ArrayList<Payment_list> others;

        public PaymentBean getPayment() {
            return payment;
        }

        public ArrayList<Payment_list> getOthers() {
            return others;
        }
    }

    public static class PaymentBean {
        private String pay_name;
        private String pay_online;

        public String getPay_name() {
            return pay_name;
        }

        public String getPay_online() {
            return pay_online;
        }
    }
}
