package com.lanbevo.xuxiaochong.myzixng;

/**
 * The source of an Intent we were started with.
 *
 */
enum IntentSource {

  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE

}
