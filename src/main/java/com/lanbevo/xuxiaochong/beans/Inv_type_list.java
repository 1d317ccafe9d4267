package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;

/** Invoice type choice of the checkout (Data.inv_type_list); no field is read by the app. */
public class Inv_type_list implements Serializable {
}
