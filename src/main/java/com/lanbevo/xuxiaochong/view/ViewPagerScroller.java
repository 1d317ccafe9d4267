package com.lanbevo.xuxiaochong.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller with a fixed paging time, put into a ViewPager in place of its own so that
 * setCurrentItem(i, true) (for example a banner's timer) slides slowly.
 */
public class ViewPagerScroller extends Scroller {
    private static final int DURATION_MS = 800;
    private static final Interpolator EASE_OUT = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public ViewPagerScroller(Context context) {
        super(context, EASE_OUT);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION_MS);
    }

    /** Replaces the pager's private Scroller with this one. */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            // a ViewPager without that field keeps its own speed
        }
    }
}
