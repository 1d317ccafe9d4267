/*
 * Lays out the content at full width with the menu children to its right, and opens or closes the
 * menu by scrolling the whole layout horizontally between 0 and menuWidth. Interception takes over
 * once a gesture becomes a mostly horizontal drag. onTouchEvent then scrolls with the finger and,
 * on release, animates to open or closed. A static weak reference names the open row, and a touch
 * down on any other row closes it.
 */
package com.lanbevo.xuxiaochong.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * A list row whose first child is the content and whose other children (a delete button) sit
 * to its right, hidden; swiping the row left shows them, swiping right or tapping the content
 * hides them again. Only one row in the app is open at a time.
 */
public class SwipeMenuLayout extends ViewGroup {
    private static final long DURATION_MS = 200;
    /**
     * Static, so one entry is shared by every row; weak, so it does not keep alive a row that has
     * left the screen.
     */
    private static WeakReference<SwipeMenuLayout> sOpen = new WeakReference<>(null);

    private final int touchSlop;
    private boolean swipeEnable = true;
    private int menuWidth;
    private float downX, downY, lastX;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Turning swiping off also hides a menu that is showing.
        if (!swipeEnable) quickClose();
    }

    /** Hides the menu at once, without animation. */
    public void quickClose() {
        if (animator != null) animator.cancel();
        scrollTo(0, 0);
        // Clears the record only when it names this row, leaving another open row's entry alone.
        if (sOpen.get() == this) sOpen.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int h = content.getMeasuredHeight();
        // Sum of the visible menu widths, e.g. two 80px buttons give 160, which is the furthest
        // the row scrolls.
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            // The content takes the full row width. With width 1080 and a 160px menu, the menu
            // sits at 1080..1240 and comes into view only after scrolling.
            int w = i == 0 ? r - l : c.getMeasuredWidth();
            c.layout(x, 0, x + w, b - t);
            x += w;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                SwipeMenuLayout open = sOpen.get();
                if (open != null && open != this) open.smoothClose();
                // a tap on the content of an open row closes it instead of clicking
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                    // Taking the gesture keeps the tap from reaching the content as a click. For
                    // example, at width 1080 scrolled by 160, any x below 920 is content.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (swipeEnable && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    // Stops a scrolling parent such as a list from taking the rest of the
                    // horizontal drag.
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(ev);
                    return true;
                }
                // A finger moving left raises scrollX: at 40 with lastX 300, moving to x 280 gives
                // 60, which is then clamped to 0..menuWidth.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Settles at the halfway point: with a 160px menu, a scroll of 90 opens and 80
                    // closes.
                    if (getScrollX() > menuWidth / 2) smoothOpen();
                    else smoothClose();
                }
                return true;
            default:
                return true;
        }
    }

    private void smoothOpen() {
        // Recorded before animating, so a touch on another row during the animation still finds
        // this row to close.
        sOpen = new WeakReference<>(this);
        animateTo(menuWidth);
    }

    private void smoothClose() {
        if (sOpen.get() == this) sOpen.clear();
        animateTo(0);
    }

    private void animateTo(int x) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                scrollTo((int) a.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
