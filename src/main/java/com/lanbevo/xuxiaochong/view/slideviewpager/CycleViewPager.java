package com.lanbevo.xuxiaochong.view.slideviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner ViewPager that cycles endlessly and, after startAutoScroll, pages forward on a timer.
 * <p>
 * The adapter given to setAdapter (n pages, n > 1) is shown through n + 2 pager positions:
 * position 0 repeats the last page, 1..n are the pages, n + 1 repeats the first page. When the
 * pager settles on a repeat it jumps without animation to the page it repeats, so the page change
 * listener sees position p for page (p - 1) mod n; callers turn that into their dot index.
 * Touching the pager pauses the timer until the finger lifts.
 */
public class CycleViewPager extends ViewPager {
    private static final long INTERVAL_MS = 4000;

    private boolean autoScroll;
    private boolean touching;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter a = getAdapter();
            if (autoScroll && !touching && a != null && a.getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            schedule();
        }
    };

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) wrap();
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new CycleAdapter(adapter));
        if (adapter != null && adapter.getCount() > 1) setCurrentItem(1, false);
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(next);
    }

    private void schedule() {
        removeCallbacks(next);
        if (autoScroll) postDelayed(next, INTERVAL_MS);
    }

    /** From a repeat at either end to the page it repeats. */
    private void wrap() {
        PagerAdapter a = getAdapter();
        if (a == null || a.getCount() <= 1) return;
        int last = a.getCount() - 1;
        if (getCurrentItem() == 0) setCurrentItem(last - 1, false);
        else if (getCurrentItem() == last) setCurrentItem(1, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    /** n + 2 positions over the caller's n pages (just the pages when n <= 1). */
    private static class CycleAdapter extends PagerAdapter {
        private final PagerAdapter inner;

        CycleAdapter(PagerAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int real(int position) {
            int n = inner.getCount();
            return n <= 1 ? position : (position - 1 + n) % n;
        }

        @Override
        public int getCount() {
            int n = inner.getCount();
            return n <= 1 ? n : n + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return inner.instantiateItem(container, real(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            inner.destroyItem(container, real(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return inner.getItemPosition(object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            inner.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            inner.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            inner.setPrimaryItem(container, real(position), object);
        }

        @Override
        public Parcelable saveState() {
            return inner.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            inner.restoreState(state, loader);
        }
    }
}
