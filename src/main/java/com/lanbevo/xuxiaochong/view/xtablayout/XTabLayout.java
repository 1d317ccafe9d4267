package com.lanbevo.xuxiaochong.view.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The news channel tabs over a ViewPager: a scrollable TabLayout (many channels fit by
 * scrolling the row) that follows the pager given to setupWithViewPager.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "tabMode") == null) {
            setTabMode(MODE_SCROLLABLE);
        }
    }
}
