// Replacement for com.scwang.smartrefresh.layout.SmartRefreshLayout (not served by any registry): a layout that
// holds one content view; pulling it down at its top past a header's height and letting go refreshes.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The header (built in code) sits just above the top edge; the XML children are laid out like a FrameLayout.
 * While pulling, all children move down by half the finger's travel. This replacement has no load-more and no
 * over-scroll drag, so the two switches for them have nothing to turn on.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // The XML attributes that the library reads from attrs, such as srlEnableRefresh, go only
        // to the ViewGroup here, so setting them in a layout changes nothing.
        super(context, attrs);
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        setOffset(0);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
    }

    @Override
    public void setEnableOverScrollDrag(boolean enabled) {
    }

    @Override
    public void finishRefresh(int delayed) {
        // Unlike the library, which animates the header back up, the header jumps straight to
        // offset zero once the delay has run out.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                setOffset(0);
            }
        }, Math.max(0, delayed));
    }

    private void setOffset(float value) {
        offset = Math.max(0, value);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        header.setText(refreshing ? "Refreshing..." : offset >= headerHeight ? "Release to refresh" : "Pull down to refresh");
    }

    private boolean contentAtTop() {
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(-1)) return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return !refreshing && listener != null && ev.getY() - downY > touchSlop && contentAtTop();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no listener set, nothing can be pulled here, whereas the library still lets the
        // header be dragged whenever refresh is enabled.
        if (refreshing || listener == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setOffset((ev.getY() - downY) / 2);
                return true;
            case MotionEvent.ACTION_UP:
                if (offset >= headerHeight) {
                    refreshing = true;
                    setOffset(headerHeight);
                    listener.onRefresh(this);
                } else {
                    setOffset(0);
                }
                return true;
            default:
                setOffset(0);
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0, maxH = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxW = Math.max(maxW, child.getMeasuredWidth());
            maxH = Math.max(maxH, child.getMeasuredHeight());
        }
        int width = resolveSize(maxW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        header.layout(0, -headerHeight, r - l, 0);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int left = getPaddingLeft(), top = getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
