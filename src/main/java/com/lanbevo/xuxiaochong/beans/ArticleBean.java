/*
 * An article's id, title, description, cover image, like count and is_like value, all read-only
 * except is_like.
 */
package com.lanbevo.xuxiaochong.beans;

/** News article of the article lists. */
public class ArticleBean {
    private int article_id;
    private String title;
    private String description;
    private String cover_image;
    private int like_count;
    private int is_like;

    public int getArticle_id() {
        return article_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCover_image() {
        return cover_image;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getIs_like() {
        return is_like;
    }

    /**
     * Lets a screen change is_like locally; like_count is left as it came.
     */
    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }
}
