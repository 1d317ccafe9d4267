/*
 * Uses the same layout as CommentListBean: status, pagination, and a DataBean with a percentage,
 * counts and one page of CommentBean items.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Answer of goods/comments: one page of a goods' comments with the counts per kind. */
public class GoodsCommentListBean {
    private StatusBean status;
    private PaginatedBean paginated;
    private DataBean data;

    public StatusBean getStatus() {
        return status;
    }

    public PaginatedBean getPaginated() {
        return paginated;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String here, while CommentListBean.DataBean keeps it as an int. Because of that
         * difference the two classes cannot share one DataBean.
         */
        private String comment_percent;
        /**
         * Reuses CommentListBean's count class instead of declaring its own.
         */
        private CommentListBean.CommentNumberBean comment_number;
        private ArrayList<CommentBean> list;

        public String getComment_percent() {
            return comment_percent;
        }

        public CommentListBean.CommentNumberBean getComment_number() {
            return comment_number;
        }

        public ArrayList<CommentBean> getList() {
            return list;
        }
    }
}
