/*
 * A named help group holding its articles; each HelpArticleBean has the id and title of one
 * article.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Help centre group with its articles (shop/help). */
public class AboutShopBean {
    private String name;
    private ArrayList<HelpArticleBean> article;

    public String getName() {
        return name;
    }

    public ArrayList<HelpArticleBean> getArticle() {
        return article;
    }

    /**
     * Static nested, so it can be created without an AboutShopBean instance.
     */
    public static class HelpArticleBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
