/*
 * Wraps a StatusBean and a DataBean that describes one goods. It covers seller, name, stock count,
 * prices, promotion price and its end, share link, a collected flag, main picture and picture
 * list. It also holds related goods, specifications, and a MerchantInfoBean for the selling shop.
 * The nested SpecificationBean adds nothing to the shared SpecificationBean, so it has the same
 * shape. MerchantInfoBean carries the shop logo, contact number, follower count, a collect flag
 * and a ShopCommentInfoBean.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;
import java.util.List;

/** Answer of goods/detail: one goods with its pictures, specifications and shop. */
public class GoodsDetailBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every member is read through a getter. Each getter hands back the stored reference itself,
     * so a caller who changes a returned list changes this bean too.
     */
    public static class DataBean {
        private int seller_id;
        private String seller_name;
        private String goods_name;
        /**
         * goods_number reads 0 both when unset and when the server sends 0.
         */
        private int goods_number;
        private String shop_price;
        private String market_price;
        private String formated_promote_price;
        private String promote_end_date;
        private String share_link;
        /**
         * An int flag, not a boolean. Callers decide which value means collected, and it reads 0
         * when unset.
         */
        private int collected;
        private GoodsThumbBean img;
        /**
         * Typed as List, while the other collections here are ArrayList. It is null when absent.
         */
        private List<GoodsThumbBean> pictures;
        private ArrayList<RelatedGoodsBean> related_goods;
        /**
         * Inside DataBean, the simple name SpecificationBean resolves to the nested subclass,
         * which shadows the top-level class of the same name.
         */
        private ArrayList<SpecificationBean> specification;
        /**
         * Null when the answer has no shop part, so check it before reading the logo or the
         * counts.
         */
        private MerchantInfoBean merchant_info;

        public int getSeller_id() {
            return seller_id;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public int getGoods_number() {
            return goods_number;
        }

        public String getShop_price() {
            return shop_price;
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

        public int getCollected() {
            return collected;
        }

        public GoodsThumbBean getImg() {
            return img;
        }

        public List<GoodsThumbBean> getPictures() {
            return pictures;
        }

        public ArrayList<RelatedGoodsBean> getRelated_goods() {
            return related_goods;
        }

        public ArrayList<SpecificationBean> getSpecification() {
            return specification;
        }

        public MerchantInfoBean getMerchant_info() {
            return merchant_info;
        }

        /** One specification group of the goods with its values: the shape of the shop goods' one. */
        public static class SpecificationBean extends com.lanbevo.xuxiaochong.beans.SpecificationBean {
        }

        /** The shop selling the goods. */
        public static class MerchantInfoBean {
            private String shop_logo;
            private String contact_mobile;
            private int follower;
            /**
             * An int flag like collected. Both default to 0.
             */
            private int is_collect;
            /**
             * The shop's comment summary, null when unset.
             */
            private ShopCommentInfoBean comment;

            public String getShop_logo() {
                return shop_logo;
            }

            public String getContact_mobile() {
                return contact_mobile;
            }

            public int getFollower() {
                return follower;
            }

            public int getIs_collect() {
                return is_collect;
            }

            public ShopCommentInfoBean getComment() {
                return comment;
            }
        }
    }
}
