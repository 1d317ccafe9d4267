/*
 * Combines a StatusBean and a PaginatedBean with a DataBean. The DataBean holds a percentage, a
 * CommentNumberBean of counts and the current page's CommentBean items. The counts and the list
 * are independent fields, so the counts need not match the list size.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Answer of store/comments: one page of comments with the counts per kind. */
public class CommentListBean {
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
         * Held as an int here, while GoodsCommentListBean keeps the same field as a String.
         */
        private int comment_percent;
        private CommentNumberBean comment_number;
        private ArrayList<CommentBean> list;

        public int getComment_percent() {
            return comment_percent;
        }

        public CommentNumberBean getComment_number() {
            return comment_number;
        }

        public ArrayList<CommentBean> getList() {
            return list;
        }
    }

    /** Comment counts per kind. */
    public static class CommentNumberBean {
        /**
         * Each count is a plain int that defaults to 0. Nothing here checks that all equals good
         * plus general plus low, or how picture relates to the others.
         */
        private int all;
        private int good;
        private int general;
        private int low;
        private int picture;

        public int getAll() {
            return all;
        }

        public int getGood() {
            return good;
        }

        public int getGeneral() {
            return general;
        }

        public int getLow() {
            return low;
        }

        public int getPicture() {
            return picture;
        }
    }
}
