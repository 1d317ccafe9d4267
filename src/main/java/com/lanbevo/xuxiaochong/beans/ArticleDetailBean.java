/*
 * Holds an article's content text and the goods tied to it. Each related goods has an int id, a
 * name, a price as text and a GoodsThumbBean picture. Values are read through getters only, since
 * there are no setters.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** News article detail (article/detail): its html content and the goods it names. */
public class ArticleDetailBean {
    private String content;
    /**
     * Stays null, not empty, when never filled, so callers must check it before iterating.
     */
    private ArrayList<ArticleRelatedGoodsBean> article_related_goods;

    public String getContent() {
        return content;
    }

    public ArrayList<ArticleRelatedGoodsBean> getArticle_related_goods() {
        return article_related_goods;
    }

    public static class ArticleRelatedGoodsBean {
        private int goods_id;
        private String name;
        private String shop_price;
        private GoodsThumbBean img;

        public int getGoods_id() {
            return goods_id;
        }

        public String getName() {
            return name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public GoodsThumbBean getImg() {
            return img;
        }
    }
}
