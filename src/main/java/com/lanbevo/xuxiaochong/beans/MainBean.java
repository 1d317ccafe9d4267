/*
 * Wraps a StatusBean and a DataBean that holds the home page parts: banner pictures, ad groups,
 * and three goods rows for group-buy, new and promoted goods. Each row has its own nested class,
 * so similar field names are declared three times with slightly different sets. Only New_goods has
 * shop_price, and only Group_goods has the activity id and type. Every row item shares the
 * GoodsThumbBean picture type.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;
import java.util.List;

/** Home page answer (home/data): banner, ad groups and the goods rows. */
public class MainBean {
    private StatusBean status;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every list field here is null when absent. A page with no data for a part leaves that getter
     * returning null rather than an empty list.
     */
    public static class DataBean {
        /**
         * The banner list is typed as List, while the other rows use ArrayList.
         */
        private List<PlayerBean> player;
        private ArrayList<Adsense_group> adsense_group;
        /**
         * Check each row list for null before iterating, since the rows are filled independently.
         */
        private ArrayList<Group_goods> group_goods;
        private ArrayList<New_goods> new_goods;
        private ArrayList<Promote_goods> promote_goods;

        public List<PlayerBean> getPlayer() {
            return player;
        }

        public ArrayList<Adsense_group> getAdsense_group() {
            return adsense_group;
        }

        public ArrayList<Group_goods> getGroup_goods() {
            return group_goods;
        }

        public ArrayList<New_goods> getNew_goods() {
            return new_goods;
        }

        public ArrayList<Promote_goods> getPromote_goods() {
            return promote_goods;
        }

        /** One banner picture; url is a goods link or an "app:" link. */
        public static class PlayerBean {
            private GoodsThumbBean photo;
            private String url;
            /**
             * A separate int that reads 0 when unset, so a banner without a goods still returns a
             * value here.
             */
            private int goods_id;

            public GoodsThumbBean getPhoto() {
                return photo;
            }

            public String getUrl() {
                return url;
            }

            public int getGoods_id() {
                return goods_id;
            }
        }

        /** Group-buy goods of the home page. */
        public static class Group_goods {
            private int id;
            /**
             * Sits beside the goods id. Group_goods mirrors GroupGoodBean without
             * promote_end_date.
             */
            private int goods_activity_id;
            private String activity_type;
            private String name;
            private String market_price;
            private String formated_promote_price;
            private GoodsThumbBean img;

            public int getId() {
                return id;
            }

            public int getGoods_activity_id() {
                return goods_activity_id;
            }

            public String getActivity_type() {
                return activity_type;
            }

            public String getName() {
                return name;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getFormated_promote_price() {
                return formated_promote_price;
            }

            public GoodsThumbBean getImg() {
                return img;
            }
        }

        /** New goods of the home page. */
        public static class New_goods {
            private int id;
            private String name;
            private String shop_price;
            private String market_price;
            /**
             * promote_price is raw text, unlike the formated_promote_price of Group_goods.
             */
            private String promote_price;
            private GoodsThumbBean img;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getPromote_price() {
                return promote_price;
            }

            public GoodsThumbBean getImg() {
                return img;
            }
        }

        /** Goods on promotion of the home page. */
        public static class Promote_goods {
            private int id;
            private String name;
            /**
             * Promote_goods has no shop_price, so only the market and promotion prices are
             * available for it.
             */
            private String market_price;
            private String promote_price;
            private GoodsThumbBean img;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getPromote_price() {
                return promote_price;
            }

            public GoodsThumbBean getImg() {
                return img;
            }
        }
    }
}
