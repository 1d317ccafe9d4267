package com.lanbevo.xuxiaochong.beans;

/** Comment scores of a shop, as percentages ("98%"). */
public class ShopCommentInfoBean {
    private String comment_goods;

    public String getComment_goods() {
        return comment_goods;
    }
}
