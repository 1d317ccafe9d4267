// Replacement for com.willy.ratingbar.ScaleRatingBar (not served by any registry): a view that draws five stars
// filled up to the rating its callers set (fractions fill part of a star), written from the app's callers.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ScaleRatingBar extends View {
    private static final int NUM_STARS = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final int defaultStarSize;
    private float rating;

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        // The library reads its srb_ attributes (star count, rating, drawables) from attrs; here
        // they only reach View, so there are always five stars in fixed colours.
        super(context, attrs);
        defaultStarSize = (int) (16 * context.getResources().getDisplayMetrics().density);
        emptyPaint.setColor(Color.LTGRAY);
        filledPaint.setColor(0xFFFFB300);
    }

    /** Rating in stars, kept between 0 and 5. */
    public void setRating(float rating) {
        float clamped = Math.max(0, Math.min(NUM_STARS, rating));
        if (clamped != this.rating) {
            this.rating = clamped;
            invalidate();
        }
    }

    /**
     * Only callers change the rating: there is no touch handling here, so taps and drags do
     * nothing, unlike the library's default.
     */
    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getPaddingLeft() + getPaddingRight() + NUM_STARS * defaultStarSize;
        int h = getPaddingTop() + getPaddingBottom() + defaultStarSize;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width / NUM_STARS, height);
        if (size <= 0) return;
        buildStar(size);
        for (int i = 0; i < NUM_STARS; i++) {
            float left = getPaddingLeft() + i * size;
            float top = getPaddingTop() + (height - size) / 2;
            canvas.save();
            canvas.translate(left, top);
            canvas.drawPath(star, emptyPaint);
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, size * fill, size);
                canvas.drawPath(star, filledPaint);
            }
            canvas.restore();
        }
    }

    /** A five-pointed star inscribed in a size x size square with a small margin. */
    private void buildStar(float size) {
        star.reset();
        float cx = size / 2, cy = size / 2, outer = size * 0.45f, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }
}
