/*
 * Draws the bar by hand in onDraw from a clamped progress value. The track width left after the
 * label and its two gaps is split by progress out of 100, and the label sits right after the
 * reached part. Bar height, gaps and text size are fixed in dp and sp from the display metrics.
 */
package com.lanbevo.xuxiaochong.view.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin horizontal bar out of 100 with the percentage written where the reached part ends:
 * reached part, "n%", unreached part.
 */
public class NumberProgressBar extends View {
    private static final int MAX = 100;
    private static final int REACHED_COLOR = Color.parseColor("#FF3D00");
    private static final int UNREACHED_COLOR = Color.parseColor("#CCCCCC");

    private int progress;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight, textGap;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        barHeight = 2 * density;
        textGap = 3 * density;
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(10 * scaled);
    }

    /** Progress out of 100, clamped to 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the taller of the 2dp bar and the label's font height, plus padding;
        // resolveSize keeps it within an AT_MOST or EXACTLY spec.
        int want = (int) Math.ceil(Math.max(barHeight, textPaint.descent() - textPaint.ascent()))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(want, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // Example with a 300px inner width, a 30px label and 6px gaps: the track is 258. At
        // progress 50, reachedEnd is 129, the label spans 135..165 and the grey part runs from 171
        // to 300. At 100 the label ends at 294, and the grey part, which would start at 300, is
        // skipped.
        float track = Math.max(0, right - left - textWidth - 2 * textGap);
        float reachedEnd = left + track * progress / MAX;
        float cy = getHeight() / 2f;
        if (progress > 0) {
            barPaint.setColor(REACHED_COLOR);
            canvas.drawRect(left, cy - barHeight / 2, reachedEnd, cy + barHeight / 2, barPaint);
        }
        float textStart = progress > 0 ? reachedEnd + textGap : left;
        // Subtracting half of descent plus ascent (ascent is negative) centres the label's glyphs
        // on the bar's line.
        canvas.drawText(text, textStart, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textGap;
        if (unreachedStart < right) {
            barPaint.setColor(UNREACHED_COLOR);
            canvas.drawRect(unreachedStart, cy - barHeight / 2, right, cy + barHeight / 2, barPaint);
        }
    }
}
