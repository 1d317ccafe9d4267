/*
 * Holds one refund's details as plain mutable fields: identifiers, type and status codes each
 * paired with a display label, money amounts, the reason, images, return options, and three nested
 * lists of log entries, goods lines and refusal reasons. Every getter returns the stored field
 * itself and every setter replaces it, with no checks, copying or derived values. A caller that
 * reads a list and changes it therefore changes the list this bean holds. The nested classes are
 * non-static inner classes, so each instance carries a reference to an enclosing RefundDetailBean
 * and is written out together with it during Java serialization.
 */
package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The serialization id is computed from the class structure. Adding, removing or retyping a field
 * changes it, and copies serialized before the change will no longer read back.
 */
public class RefundDetailBean implements Serializable {
    private String refund_sn;
    private String store_service_phone;
    private String refund_type;
    /**
     * Each code field such as refund_type has a label_ twin holding its display text. The two are
     * set independently, so nothing here keeps a code and its label in agreement.
     */
    private String label_refund_type;
    private String status;
    private String label_status;
    private String refund_status;
    private String label_refund_status;
    /**
     * Money values are kept as String, so no parsing or rounding happens here. refund_total_amount
     * is stored as given and is not computed from the goods amount and the shipping fee.
     */
    private String refund_goods_amount;
    private String refund_shipping_fee;
    /**
     * refund_inv_tax and refund_integral are int, so they read 0 when never set, while the String
     * and list fields read null.
     */
    private int refund_inv_tax;
    private int refund_integral;
    private String refund_total_amount;
    /**
     * reason_id and reason are separate values; reason is not looked up from the id.
     */
    private int reason_id;
    private String reason;
    private String refund_desc;
    private String user_address;
    private ArrayList<String> return_images;
    /**
     * The wildcard element type lets these lists hold any content, so callers must cast the
     * elements they read. For Java serialization to succeed, every element must itself be
     * Serializable.
     */
    private ArrayList<?> return_way_list;
    private ArrayList<?> selected_returnway_info;
    private ArrayList<RefundLogsBean> refund_logs;
    private ArrayList<GoodsListBean> goods_list;
    private ArrayList<RefusedReasonsBean> refused_reasons;

    public String getRefund_sn() {
        return refund_sn;
    }

    public void setRefund_sn(String refund_sn) {
        this.refund_sn = refund_sn;
    }

    public String getStore_service_phone() {
        return store_service_phone;
    }

    public void setStore_service_phone(String store_service_phone) {
        this.store_service_phone = store_service_phone;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLabel_status() {
        return label_status;
    }

    public void setLabel_status(String label_status) {
        this.label_status = label_status;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getLabel_refund_status() {
        return label_refund_status;
    }

    public void setLabel_refund_status(String label_refund_status) {
        this.label_refund_status = label_refund_status;
    }

    public String getRefund_goods_amount() {
        return refund_goods_amount;
    }

    public void setRefund_goods_amount(String refund_goods_amount) {
        this.refund_goods_amount = refund_goods_amount;
    }

    public String getRefund_shipping_fee() {
        return refund_shipping_fee;
    }

    public void setRefund_shipping_fee(String refund_shipping_fee) {
        this.refund_shipping_fee = refund_shipping_fee;
    }

    public int getRefund_inv_tax() {
        return refund_inv_tax;
    }

    public void setRefund_inv_tax(int refund_inv_tax) {
        this.refund_inv_tax = refund_inv_tax;
    }

    public int getRefund_integral() {
        return refund_integral;
    }

    public void setRefund_integral(int refund_integral) {
        this.refund_integral = refund_integral;
    }

    public String getRefund_total_amount() {
        return refund_total_amount;
    }

    public void setRefund_total_amount(String refund_total_amount) {
        this.refund_total_amount = refund_total_amount;
    }

    public int getReason_id() {
        return reason_id;
    }

    public void setReason_id(int reason_id) {
        this.reason_id = reason_id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRefund_desc() {
        return refund_desc;
    }

    public void setRefund_desc(String refund_desc) {
        this.refund_desc = refund_desc;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public ArrayList<String> getReturn_images() {
        return return_images;
    }

    public void setReturn_images(ArrayList<String> return_images) {
        this.return_images = return_images;
    }

    public ArrayList<?> getReturn_way_list() {
        return return_way_list;
    }

    public void setReturn_way_list(ArrayList<?> return_way_list) {
        this.return_way_list = return_way_list;
    }

    public ArrayList<?> getSelected_returnway_info() {
        return selected_returnway_info;
    }

    public void setSelected_returnway_info(ArrayList<?> selected_returnway_info) {
        this.selected_returnway_info = selected_returnway_info;
    }

    /**
     * The stored ArrayList is returned typed as List, unlike the other list getters. Callers that
     * need ArrayList methods must cast, while the setter still requires an ArrayList.
     */
    public List<RefundLogsBean> getRefund_logs() {
        return refund_logs;
    }

    public void setRefund_logs(ArrayList<RefundLogsBean> refund_logs) {
        this.refund_logs = refund_logs;
    }

    public ArrayList<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(ArrayList<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public ArrayList<RefusedReasonsBean> getRefused_reasons() {
        return refused_reasons;
    }

    public void setRefused_reasons(ArrayList<RefusedReasonsBean> refused_reasons) {
        this.refused_reasons = refused_reasons;
    }

    /**
     * This is a non-static inner class, so creating one needs an outer instance, as in detail.new
     * RefundLogsBean(). Serializing a log entry also writes that outer RefundDetailBean.
     */
    public class RefundLogsBean implements Serializable {
        /**
         * The action time is stored as already formatted text; no date parsing happens here.
         */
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

    /**
     * Represents one goods line of the refund. goods_number reads 0 when never set.
     */
    public class GoodsListBean implements Serializable {
        private int goods_id;
        private String name;
        /**
         * goods_price and formated_goods_price are set separately; the formatted form is not
         * derived from the raw one.
         */
        private String goods_price;
        private String formated_goods_price;
        private String goods_attr;
        private int goods_number;
        /**
         * The GoodsThumbBean held here must also be Serializable for a GoodsListBean to serialize;
         * otherwise writing it throws NotSerializableException.
         */
        private GoodsThumbBean img;

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getFormated_goods_price() {
            return formated_goods_price;
        }

        public void setFormated_goods_price(String formated_goods_price) {
            this.formated_goods_price = formated_goods_price;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }

        public int getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(int goods_number) {
            this.goods_number = goods_number;
        }

        public GoodsThumbBean getImg() {
            return img;
        }

        public void setImg(GoodsThumbBean img) {
            this.img = img;
        }
    }

    /**
     * Pairs an id with its reason name. Its reason_id is a different field from the outer bean's
     * reason_id and is not linked to it.
     */
    public class RefusedReasonsBean implements Serializable {
        private int reason_id;
        private String reason_name;

        public int getReason_id() {
            return reason_id;
        }

        public void setReason_id(int reason_id) {
            this.reason_id = reason_id;
        }

        public String getReason_name() {
            return reason_name;
        }

        public void setReason_name(String reason_name) {
            this.reason_name = reason_name;
        }
    }
}
