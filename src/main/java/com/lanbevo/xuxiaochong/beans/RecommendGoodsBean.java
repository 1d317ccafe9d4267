package com.lanbevo.xuxiaochong.beans;

/** Home category item; no caller reads its fields. */
public class RecommendGoodsBean {
}
