/*
 * Holds one order's full record from a server answer: a status block beside a data block, and the
 * data block nests the refund request, the goods lines and the status log. Every class here has
 * only getters and a default constructor, so no code in this file sets a field. A key missing from
 * the answer leaves its object or list null and its number 0. Nothing guarantees that data or any
 * nested block is present, so readers check status and null-check each level before going deeper.
 */
package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;
import java.util.ArrayList;

/** Answer of order/detail and groupbuy/order/detail: one order with its goods, refund state and status log. */
public class OrderDetailBean {
    /**
     * Outcome of the call. Read it before data, because a failed answer is not required to fill
     * data.
     */
    private StatusBean status;
    /**
     * The order itself; stays null when the answer has no data object.
     */
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Field names follow the answer's keys letter for letter, including spellings such as
     * formated, so they are kept as they stand.
     */
    public static class DataBean {
        /**
         * order_id is an int and reads 0 when absent; order_sn is a separate text value.
         */
        private int order_id;
        private String order_sn;
        private int seller_id;
        private String seller_name;
        private String service_phone;
        /**
         * Two string forms of the order state. This bean has no int order_status, unlike
         * OrderListBean.DataBean.
         */
        private String order_status_code;
        private String label_order_status;
        /**
         * pay_status is an int and pay_code and pay_name are strings. A missing pay_status reads
         * as 0, which cannot be told apart from a 0 that was sent.
         */
        private int pay_status;
        private String pay_code;
        private String pay_name;
        private String shipping_name;
        /**
         * Times are held as plain strings; nothing here parses them into dates.
         */
        private String expect_shipping_time;
        private String formated_add_time;
        private String referer;
        private String pickup_code;
        private String consignee;
        private String mobile;
        private String province;
        private String city;
        private String street;
        private String address;
        private String postscript;
        /**
         * Money amounts stay strings as received, so any sum or comparison needs parsing first;
         * formated_total_fee cannot simply be added to formated_shipping_fee.
         */
        private String formated_bonus;
        private String formated_shipping_fee;
        private String formated_discount;
        private String formated_total_fee;
        /**
         * Null when the answer carries no refund_info object.
         */
        private RefundInfoBean refund_info;
        /**
         * Both getters hand back these same ArrayList instances, so a caller that edits a list
         * also edits the bean. Either list is null, not empty, when its key is absent.
         */
        private ArrayList<GoodsListBean> goods_list;
        private ArrayList<OrderStatusLogBean> order_status_log;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public int getSeller_id() {
            return seller_id;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public String getService_phone() {
            return service_phone;
        }

        public String getOrder_status_code() {
            return order_status_code;
        }

        public String getLabel_order_status() {
            return label_order_status;
        }

        public int getPay_status() {
            return pay_status;
        }

        public String getPay_code() {
            return pay_code;
        }

        public String getPay_name() {
            return pay_name;
        }

        public String getShipping_name() {
            return shipping_name;
        }

        public String getExpect_shipping_time() {
            return expect_shipping_time;
        }

        public String getFormated_add_time() {
            return formated_add_time;
        }

        public String getReferer() {
            return referer;
        }

        public String getPickup_code() {
            return pickup_code;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getStreet() {
            return street;
        }

        public String getAddress() {
            return address;
        }

        public String getPostscript() {
            return postscript;
        }

        public String getFormated_bonus() {
            return formated_bonus;
        }

        public String getFormated_shipping_fee() {
            return formated_shipping_fee;
        }

        public String getFormated_discount() {
            return formated_discount;
        }

        public String getFormated_total_fee() {
            return formated_total_fee;
        }

        public RefundInfoBean getRefund_info() {
            return refund_info;
        }

        public ArrayList<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public ArrayList<OrderStatusLogBean> getOrder_status_log() {
            return order_status_log;
        }

        /** The order's refund request, when there is one. */
        public static class RefundInfoBean {
            private String refund_sn;
            private String refund_type;
            private String refund_status;
            private String label_refund_status;
            private int reason_id;
            private String reason;

            public String getRefund_sn() {
                return refund_sn;
            }

            public String getRefund_type() {
                return refund_type;
            }

            public String getRefund_status() {
                return refund_status;
            }

            public String getLabel_refund_status() {
                return label_refund_status;
            }

            public int getReason_id() {
                return reason_id;
            }

            public String getReason() {
                return reason;
            }
        }

        /** One goods line of the order. */
        public static class GoodsListBean implements Serializable {
            /**
             * Serializable lets a line pass through Java serialization, for example in a Bundle.
             * That works only if img, a GoodsThumbBean, is serializable too or is null.
             */
            private int goods_id;
            private int rec_id;
            private String name;
            private int goods_number;
            private String subtotal;
            private String formated_shop_price;
            /**
             * Kept as an int rather than a boolean, so callers test its value; a missing key reads
             * as 0.
             */
            private int is_commented;
            private GoodsThumbBean img;

            /**
             * goods_id is an int here but a String in SuggestBean, so ids passed between the two
             * need a conversion.
             */
            public int getGoods_id() {
                return goods_id;
            }

            public int getRec_id() {
                return rec_id;
            }

            public String getName() {
                return name;
            }

            public int getGoods_number() {
                return goods_number;
            }

            public String getSubtotal() {
                return subtotal;
            }

            public String getFormated_shop_price() {
                return formated_shop_price;
            }

            public int getIs_commented() {
                return is_commented;
            }

            public GoodsThumbBean getImg() {
                return img;
            }
        }

        /** One entry of the order's status log. */
        public static class OrderStatusLogBean {
            /**
             * Entries stay in the order the answer lists them, with time as text; nothing here
             * sorts them.
             */
            private String time;
            private String order_status;
            private String message;

            public String getTime() {
                return time;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
