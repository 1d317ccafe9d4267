package com.lanbevo.xuxiaochong.beans;

/** Answer of the shop token call; no caller reads its fields. */
public class ShopTokenBean {
}
