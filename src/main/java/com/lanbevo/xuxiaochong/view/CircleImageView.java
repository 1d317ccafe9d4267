/*
 * Builds a circular Path in onSizeChanged and clips the canvas to it around the whole draw call.
 */
package com.lanbevo.xuxiaochong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose content (image and background) is clipped to the largest centred circle.
 */
public class CircleImageView extends AppCompatImageView {
    private final Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills in centre-crop only when the layout XML set no scaleType, so an explicit choice
        // still wins.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circle.reset();
        // For a 100 by 60 view, the circle sits at (50, 30) with radius 30.
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring keeps the clip from leaking into whatever the canvas draws next.
        int save = canvas.save();
        canvas.clipPath(circle);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
