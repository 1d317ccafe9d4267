package com.lanbevo.xuxiaochong.beans;

/** Answer data of address/add and user/password; no field is read by the app. */
public class AddAddressResultBean {
}
