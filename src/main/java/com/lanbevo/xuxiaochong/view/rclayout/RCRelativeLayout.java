/*
 * Keeps a rounded-rectangle path matching the view's size, rebuilt in onSizeChanged, and clips the
 * whole draw pass to it.
 */
package com.lanbevo.xuxiaochong.view.rclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose background and children are clipped to a rectangle with 8dp round
 * corners.
 */
public class RCRelativeLayout extends RelativeLayout {
    private final Path clip = new Path();
    private final float radius;

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping in draw rather than dispatchDraw also cuts the background. restoreToCount drops
        // the clip so it does not carry over into what the parent draws next.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
