/*
 * Wraps a StatusBean and a DataBean for one group-buy goods: seller, name, prices, promotion end,
 * share link, pictures, group-buy terms, shop logo, promotions and specifications. Unlike
 * GoodsDetailBean it has no stock count, related goods or collected flag. Its nested
 * MerchantInfoBean carries only the logo.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;
import java.util.List;

/** Answer of goods/detail for a group-buy goods. */
public class GroupGoodsDetailBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int seller_id;
        private String seller_name;
        private String goods_name;
        private String market_price;
        private String formated_promote_price;
        private String promote_end_date;
        private String share_link;
        private GoodsThumbBean img;
        private List<GoodsThumbBean> pictures;
        /**
         * Null when the answer has no group-buy part, so check it before reading the places left
         * or the deposit.
         */
        private GroupbuyInfoBean groupbuy_info;
        private MerchantInfoBean merchant_info;
        /**
         * Reuses the shared Serializable FavourableBean, and is null when absent.
         */
        private ArrayList<FavourableBean> favourable_list;
        /**
         * The element type is the empty nested SpecificationBean declared below, not the shared
         * one, so its items expose no values.
         */
        private ArrayList<SpecificationBean> specification;

        public int getSeller_id() {
            return seller_id;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getFormated_promote_price() {
            return formated_promote_price;
        }

        public String getPromote_end_date() {
            return promote_end_date;
        }

        public String getShare_link() {
            return share_link;
        }

        public GoodsThumbBean getImg() {
            return img;
        }

        public List<GoodsThumbBean> getPictures() {
            return pictures;
        }

        public GroupbuyInfoBean getGroupbuy_info() {
            return groupbuy_info;
        }

        public MerchantInfoBean getMerchant_info() {
            return merchant_info;
        }

        public ArrayList<FavourableBean> getFavourable_list() {
            return favourable_list;
        }

        public ArrayList<SpecificationBean> getSpecification() {
            return specification;
        }

        /** Group-buy terms: places left, deposit and price ladder text. */
        public static class GroupbuyInfoBean {
            private int left_num;
            /**
             * A double kept beside the formated_deposit text. Nothing here keeps the two in step.
             */
            private double deposit;
            private String formated_deposit;
            /**
             * The price ladder is one string, not a list, so any steps inside it must be parsed by
             * the reader.
             */
            private String groupbuy_price_ladder;

            public int getLeft_num() {
                return left_num;
            }

            public double getDeposit() {
                return deposit;
            }

            public String getFormated_deposit() {
                return formated_deposit;
            }

            public String getGroupbuy_price_ladder() {
                return groupbuy_price_ladder;
            }
        }

        /**
         * A different class from GoodsDetailBean's MerchantInfoBean despite the same simple name.
         * It holds only shop_logo.
         */
        public static class MerchantInfoBean {
            private String shop_logo;

            public String getShop_logo() {
                return shop_logo;
            }
        }

        /** Specification group of a group-buy goods; no field is read by the app. */
        public static class SpecificationBean {
        }
    }
}
