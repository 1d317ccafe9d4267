package com.lanbevo.xuxiaochong.view.maquee;

import android.view.View;

/**
 * The view of one marquee item, handed to MarqueeCallBack.onBindViewHolder to fill in.
 */
public class MarqueeHolder {
    public final View itemView;

    public MarqueeHolder(View itemView) {
        this.itemView = itemView;
    }
}
