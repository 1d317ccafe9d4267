package com.lanbevo.xuxiaochong.beans;

/** Paging block of list answers: more is 1 while further pages exist. */
public class PaginatedBean {
    private int total;
    private int more;

    public int getTotal() {
        return total;
    }

    public int getMore() {
        return more;
    }
}
