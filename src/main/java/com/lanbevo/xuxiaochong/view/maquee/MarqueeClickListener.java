/*
 * Callback that reports a clicked marquee entry by its string id.
 */
package com.lanbevo.xuxiaochong.view.maquee;

public interface MarqueeClickListener {
    void marqueeClickListener(String id);
}
