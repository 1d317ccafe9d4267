/*
 * A Serializable pair of a StatusBean and a Data object. Data carries the checkout details,
 * including the invoice choice lists.
 */
package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;

/** Answer of flow/checkOrder: the checkout data. */
public class JsonRootBean implements Serializable {
    private StatusBean status;
    private Data data;

    public StatusBean getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }
}
