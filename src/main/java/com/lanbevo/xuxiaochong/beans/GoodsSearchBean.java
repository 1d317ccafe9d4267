/*
 * Has the same shape as the generic paginated wrapper but is fixed to GoodListBean items. It holds
 * a status, pagination details and one page of goods, each stored and returned unchanged through
 * its accessors.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

public class GoodsSearchBean {
    private StatusBean status;
    private PaginatedBean paginated;
    private ArrayList<GoodListBean> data;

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

    /**
     * Null until setData runs, so callers must check before iterating.
     */
    public ArrayList<GoodListBean> getData() {
        return data;
    }

    public void setData(ArrayList<GoodListBean> data) {
        this.data = data;
    }
}
