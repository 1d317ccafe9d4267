package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;

/** Chosen attribute of a checkout line (Goods_list.goods_attr); no field is read by the app. */
public class ValueBean implements Serializable {
}
