/*
 * Holds one page of refund list results: a status object, paging data and a list of DataBean
 * entries. Each entry summarises one refund with store and order identifiers, type and
 * service-status codes with their labels, totals, the latest log entry and the goods it covers.
 * All accessors read or replace fields directly, with no validation or copying. Unlike
 * RefundDetailBean, none of these classes implements Serializable, and the nested classes are
 * non-static inner classes that keep a reference to their enclosing instance.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

public class RefundListBean {
    private StatusBean status;
    private PaginatedBean paginated;
    /**
     * data stays null until setData is called, so callers iterating it must handle null.
     */
    private ArrayList<DataBean> data;

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public PaginatedBean getPaginated() {
        return paginated;
    }

    public void setPaginated(PaginatedBean paginated) {
        this.paginated = paginated;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so instances are created as list.new DataBean() and hold a
     * reference to the enclosing RefundListBean.
     */
    public class DataBean {
        private int store_id;
        private String store_name;
        private int order_id;
        private String order_sn;
        private String refund_sn;
        private String refund_type;
        private String label_refund_type;
        /**
         * service_status_code and label_service_status are stored separately; the label is not
         * derived from the code.
         */
        private String service_status_code;
        private String label_service_status;
        private String formated_add_time;
        /**
         * total_refund_amount is text and total_goods_number is an int, both stored as given.
         * Neither is summed from goods_list here, so they can differ from what the list holds.
         */
        private String total_refund_amount;
        private int total_goods_number;
        /**
         * Each entry holds a single log object rather than a list of logs.
         */
        private LatestRefundLogBean latest_refund_log;
        private ArrayList<OrderGoodsBean> goods_list;

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getRefund_sn() {
            return refund_sn;
        }

        public void setRefund_sn(String refund_sn) {
            this.refund_sn = refund_sn;
        }

        public String getRefund_type() {
            return refund_type;
        }

        public void setRefund_type(String refund_type) {
            this.refund_type = refund_type;
        }

        public String getLabel_refund_type() {
            return label_refund_type;
        }

        public void setLabel_refund_type(String label_refund_type) {
            this.label_refund_type = label_refund_type;
        }

        public String getService_status_code() {
            return service_status_code;
        }

        public void setService_status_code(String service_status_code) {
            this.service_status_code = service_status_code;
        }

        public String getLabel_service_status() {
            return label_service_status;
        }

        public void setLabel_service_status(String label_service_status) {
            this.label_service_status = label_service_status;
        }

        public String getFormated_add_time() {
            return formated_add_time;
        }

        public void setFormated_add_time(String formated_add_time) {
            this.formated_add_time = formated_add_time;
        }

        public String getTotal_refund_amount() {
            return total_refund_amount;
        }

        public void setTotal_refund_amount(String total_refund_amount) {
            this.total_refund_amount = total_refund_amount;
        }

        public LatestRefundLogBean getLatest_refund_log() {
            return latest_refund_log;
        }

        public void setLatest_refund_log(LatestRefundLogBean latest_refund_log) {
            this.latest_refund_log = latest_refund_log;
        }

        public int getTotal_goods_number() {
            return total_goods_number;
        }

        public void setTotal_goods_number(int total_goods_number) {
            this.total_goods_number = total_goods_number;
        }

        public ArrayList<OrderGoodsBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(ArrayList<OrderGoodsBean> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * Has the same three text fields as RefundDetailBean.RefundLogsBean but is a separate type
         * nested two levels deep. An instance must be created from a DataBean, and the two log
         * types are not interchangeable.
         */
        public class LatestRefundLogBean {
            private String formatted_action_time;
            private String label_status;
            private String log_description;

            public String getLog_description() {
                return log_description;
            }

            public void setLog_description(String log_description) {
                this.log_description = log_description;
            }

            public String getFormatted_action_time() {
                return formatted_action_time;
            }

            public void setFormatted_action_time(String formatted_action_time) {
                this.formatted_action_time = formatted_action_time;
            }

            public String getLabel_status() {
                return label_status;
            }

            public void setLabel_status(String label_status) {
                this.label_status = label_status;
            }
        }

    }
}
