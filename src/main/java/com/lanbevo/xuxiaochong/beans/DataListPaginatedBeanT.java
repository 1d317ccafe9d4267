/*
 * Generic page of results holding a status, a list of items of type T and pagination details. Each
 * part is kept exactly as passed to its setter. One class serves any item type, with T fixed where
 * it is used.
 */
package com.lanbevo.xuxiaochong.beans;

import java.util.ArrayList;

public class DataListPaginatedBeanT<T> {
    private StatusBean status;
    private ArrayList<T> data;
    private PaginatedBean paginated;

    public ArrayList<T> getData() {
        return data;
    }

    /**
     * Stores the passed list itself, so later changes to that list show through getData.
     */
    public void setData(ArrayList<T> table) {
        this.data = table;
    }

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
}
