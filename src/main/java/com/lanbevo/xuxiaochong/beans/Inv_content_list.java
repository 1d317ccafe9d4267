package com.lanbevo.xuxiaochong.beans;

import java.io.Serializable;

/** Invoice content choice of the checkout (Data.inv_content_list); no field is read by the app. */
public class Inv_content_list implements Serializable {
}
