package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

/** Generic paged answer whose data object holds the page items in list. */
public class DataBeanPagArticle<T> {
    private StatusBean status;
    private DataBean<T> data;
    private PaginatedBean paginated;

    public StatusBean getStatus() {
        return status;
    }

    public DataBean<T> getData() {
        return data;
    }

    public PaginatedBean getPaginated() {
        return paginated;
    }

    public static class DataBean<T> {
        private ArrayList<T> list;

        public ArrayList<T> getList() {
            return list;
        }
    }
}
