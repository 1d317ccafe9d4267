/*
 * Holds one page of seller search results: a status object, paging data and a list of DataBean
 * entries. Each entry describes a seller with its image, name, category, logo, follower values,
 * goods count, comment text, sample goods and offers. Accessors simply read or replace fields. The
 * list fields are typed as List, so any List implementation can be stored and is handed back
 * without copying.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.List;

public class SearchBean {
    private StatusBean status;
    private PaginatedBean paginated;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each DataBean keeps a reference to its enclosing
     * SearchBean and is created as search.new DataBean().
     */
    public class DataBean {
        private GoodsThumbBean img;
        /**
         * id, follower and is_follower are text here, while ShopDetailMainBean holds the matching
         * fields as int. Moving values between the two needs explicit parsing.
         */
        private String id;
        private String seller_name;
        private String seller_category;
        private String seller_logo;
        private String manage_mode;
        private String follower;
        private String is_follower;
        /**
         * goods_count reads 0 when never set and is independent of the size of seller_goods.
         */
        private int goods_count;
        private String comment;
        private List<SuggestBean> seller_goods;
        private List<FavourableBean> favourable_list;

        public GoodsThumbBean getImg() {
            return img;
        }

        public void setImg(GoodsThumbBean img) {
            this.img = img;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The declared return type is Object even though the field is a String, so callers must
         * cast or call toString to get text.
         */
        public Object getSeller_name() {
            return seller_name;
        }

        public void setSeller_name(String seller_name) {
            this.seller_name = seller_name;
        }

        public String getSeller_category() {
            return seller_category;
        }

        public void setSeller_category(String seller_category) {
            this.seller_category = seller_category;
        }

        public String getSeller_logo() {
            return seller_logo;
        }

        public void setSeller_logo(String seller_logo) {
            this.seller_logo = seller_logo;
        }

        public String getManage_mode() {
            return manage_mode;
        }

        public void setManage_mode(String manage_mode) {
            this.manage_mode = manage_mode;
        }

        public String getFollower() {
            return follower;
        }

        public void setFollower(String follower) {
            this.follower = follower;
        }

        public String getIs_follower() {
            return is_follower;
        }

        public void setIs_follower(String is_follower) {
            this.is_follower = is_follower;
        }

        public int getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(int goods_count) {
            this.goods_count = goods_count;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public List<SuggestBean> getSeller_goods() {
            return seller_goods;
        }

        public void setSeller_goods(List<SuggestBean> seller_goods) {
            this.seller_goods = seller_goods;
        }

        public List<FavourableBean> getFavourable_list() {
            return favourable_list;
        }

        public void setFavourable_list(List<FavourableBean> favourable_list) {
            this.favourable_list = favourable_list;
        }
    }
}
