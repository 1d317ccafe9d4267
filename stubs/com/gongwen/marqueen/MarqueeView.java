// Replacement for com.gongwen.marqueen.MarqueeView (not served by any registry): shows a MarqueeFactory's item
// views one at a time, moving to the next on a timer with a vertical slide, and reports taps with the item's data.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import com.gongwen.marqueen.util.OnItemClickListener;

import java.util.List;

/** startFlipping / stopFlipping run the timer: the next item comes in every 3 s while the view is attached. */
public class MarqueeView extends ViewAnimator {
    private static final int INTERVAL = 3000;

    private OnItemClickListener onItemClickListener;
    private boolean flipping;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(500);
        return a;
    }

    /** Animations (anim resources) for the item coming in and the one going out. */
    public void setInAndOutAnim(int inAnimResId, int outAnimResId) {
        setInAnimation(getContext(), inAnimResId);
        setOutAnimation(getContext(), outAnimResId);
    }

    public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
        removeAllViews();
        final List<?> data = factory.getData();
        List<? extends View> views = factory.getMarqueeViews();
        for (int i = 0; i < views.size(); i++) {
            final View view = views.get(i);
            final int position = i;
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(v, data.get(position), position);
                    }
                }
            });
            addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void startFlipping() {
        flipping = true;
        removeCallbacks(next);
        if (isAttachedToWindow()) postDelayed(next, INTERVAL);
    }

    public void stopFlipping() {
        flipping = false;
        removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (flipping) startFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
