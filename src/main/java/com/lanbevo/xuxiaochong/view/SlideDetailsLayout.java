/*
 * Sizes every child to the layout, places the first two one above the other, and moves all
 * children together by setting their translationY to offset. track starts a drag only for a mostly
 * vertical move that the page under the finger cannot scroll any further. onTouchEvent then moves
 * offset with the finger. On release, slideTo settles on a status, animates offset and tells the
 * listener of a change.
 */
package com.lanbevo.xuxiaochong.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two stacked pages: the first child (goods info) fills the view, the second (details) waits
 * below it. Pulling up at the bottom of the first page, or smoothOpen, slides the details in;
 * pulling down at the top of the details, or smoothClose, slides them out. The listener hears
 * each change between CLOSE and OPEN.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {CLOSE, OPEN}

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    /**
     * A release switches pages only after a drag longer than this share of the height, e.g. over
     * 200px on a 1000px layout.
     */
    private static final float SWITCH_FRACTION = 0.2f;
    private static final long DURATION_MS = 300;

    private final int touchSlop;
    private Status status = Status.CLOSE;
    private OnSlideDetailsListener listener;
    private float offset;          // 0 when closed, -height when open
    private float downX, downY;
    private boolean dragging;
    private ValueAnimator animator;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    public void smoothOpen(boolean smooth) {
        slideTo(Status.OPEN, smooth);
    }

    public void smoothClose(boolean smooth) {
        slideTo(Status.CLOSE, smooth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        int cw = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int ch = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(cw, ch);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            // Child i spans i*h to (i+1)*h; children past the second are measured but not placed.
            getChildAt(i).layout(0, i * h, r - l, (i + 1) * h);
        }
        // A running animation keeps its offset. Otherwise offset snaps to the status, e.g. -1000
        // when open in a 1000px layout, so a resize keeps the right page in view.
        if (animator == null || !animator.isRunning()) offset = status == Status.OPEN ? -h : 0;
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    /** Follows a gesture until it turns into a drag of the pages; true from then on. */
    private boolean track(MotionEvent ev) {
        if (getChildCount() < 2) return false;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && !dragging) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                View page = getChildAt(status == Status.CLOSE ? 0 : 1);
                // Maps the finger into the page's own coordinates by removing its top and its
                // current translation.
                float y = ev.getY() - page.getTop() - page.getTranslationY();
                // When closed, a pull up (dy < 0) on a first page that cannot scroll down starts
                // the drag; when open, a pull down on a details page that cannot scroll up does.
                if (status == Status.CLOSE && dy < 0 && !canScroll(page, 1, ev.getX(), y)
                        || status == Status.OPEN && dy > 0 && !canScroll(page, -1, ev.getX(), y)) {
                    dragging = true;
                    // Measuring the drag from here means the pages do not jump by the slop
                    // distance when it starts.
                    downY = ev.getY();
                }
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // a gesture no child took: it may still become a drag
            track(ev);
            // With two pages, this claims the gesture so that later moves keep arriving here and
            // can still start a drag.
            return getChildCount() >= 2;
        }
        float base = status == Status.OPEN ? -getHeight() : 0;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped to -height..0: closed at 1000px, dy -300 gives -300 and dy +50 gives 0.
                offset = Math.max(-getHeight(), Math.min(0, base + dy));
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Closed at 1000px height, a release at dy -250 opens the details and one at dy
                // -150 slides back closed.
                boolean far = Math.abs(dy) > getHeight() * SWITCH_FRACTION;
                if (status == Status.CLOSE) slideTo(far && dy < 0 ? Status.OPEN : Status.CLOSE, true);
                else slideTo(far && dy > 0 ? Status.CLOSE : Status.OPEN, true);
                return true;
            default:
                return true;
        }
    }

    /** Whether the view under (x, y) in v's coordinates, or v itself, can scroll in direction. */
    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried from the top of the drawing order down, and only a visible one
            // under the point counts.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                // Converts the point into child c's coordinates by adding the group's scroll and
                // removing the child's position and translation.
                float cx = x + g.getScrollX() - c.getLeft() - c.getTranslationX();
                float cy = y + g.getScrollY() - c.getTop() - c.getTranslationY();
                if (c.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()
                        && canScroll(c, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void slideTo(final Status target, boolean smooth) {
        if (animator != null) animator.cancel();
        float end = target == Status.OPEN ? -getHeight() : 0;
        // Jumps without animation when asked to, when not yet laid out (height 0), or when offset
        // is already at the end value.
        if (smooth && getHeight() > 0 && offset != end) {
            animator = ValueAnimator.ofFloat(offset, end);
            animator.setDuration(DURATION_MS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    offset = (float) a.getAnimatedValue();
                    applyOffset();
                }
            });
            animator.start();
        } else {
            offset = end;
            applyOffset();
        }
        // Status changes at once, before the animation ends; a call for the current status sends
        // no callback.
        if (status != target) {
            status = target;
            if (listener != null) listener.onStatucChanged(target);
        }
    }
}
