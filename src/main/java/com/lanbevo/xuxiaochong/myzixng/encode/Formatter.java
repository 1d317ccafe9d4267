package com.lanbevo.xuxiaochong.myzixng.encode;

/**
 * Interface an object which can format an input string.
 *
 */
interface Formatter {

  /**
   * Format the provided string.
   *
   * @param input The string to format
   * @return The formatted string.
   */
  String format(String input);

}
