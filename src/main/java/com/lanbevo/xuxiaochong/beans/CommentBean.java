/*
 * Carries one review: author and avatar, text, time, the chosen goods attributes, a numeric rank,
 * any shop reply, and a list of picture strings.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** One comment on a goods. */
public class CommentBean {
    private String author;
    private String avatar_img;
    private String content;
    private String add_time;
    private String goods_attr;
    /**
     * The only int field. It reads 0 when unset, which cannot be told apart from a rank of 0.
     */
    private int rank;
    private String reply_content;
    /**
     * Null rather than empty when no pictures were filled.
     */
    private ArrayList<String> picture;

    public String getAuthor() {
        return author;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public int getRank() {
        return rank;
    }

    public String getReply_content() {
        return reply_content;
    }

    public ArrayList<String> getPicture() {
        return picture;
    }
}
