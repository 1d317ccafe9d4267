// Replacement for com.andrognito.patternlockview.PatternLockView (not served by any registry): a grid of dots
// (3x3 by default) that the user joins with a finger; reports started / progress / complete / cleared.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    /** Colour modes of the drawn pattern. */
    public static class PatternViewMode {
        /** Selected dots and the path are painted in the correct-state colour. */
        public static final int CORRECT = 0;

        private PatternViewMode() {
        }
    }

    /** One dot of the grid, by row and column (both from 0). */
    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 31 + column;
        }
    }

    private static final int NORMAL_MODE = -1;

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final List<Long> selectedAt = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int dotCount = 3;
    private int dotNormalSize;
    private int dotSelectedSize;
    private boolean aspectRatioEnabled;
    private int aspectRatio;
    private int viewMode = NORMAL_MODE;
    private int dotAnimationDuration = 190;
    private int pathEndAnimationDuration = 100;
    private int normalStateColor = Color.WHITE;
    private int correctStateColor = 0xFF4CAF50;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled = true;
    private boolean inputEnabled = true;
    private boolean drawing;
    private float fingerX;
    private float fingerY;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotNormalSize = (int) (10 * density);
        dotSelectedSize = (int) (24 * density);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(3 * density);
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = Math.max(1, dotCount);
        pattern.clear();
        selectedAt.clear();
        requestLayout();
        invalidate();
    }

    public void setDotNormalSize(int px) {
        dotNormalSize = px;
        invalidate();
    }

    public void setDotSelectedSize(int px) {
        dotSelectedSize = px;
        invalidate();
    }

    public void setPathWidth(int px) {
        pathPaint.setStrokeWidth(px);
        invalidate();
    }

    /** When enabled the view sizes itself by one side: ratio 0 the smaller side, 1 the width, 2 the height. */
    public void setAspectRatioEnabled(boolean enabled) {
        aspectRatioEnabled = enabled;
        requestLayout();
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    /** Time a newly selected dot takes to grow from its normal to its selected size. */
    public void setDotAnimationDuration(int millis) {
        dotAnimationDuration = millis;
    }

    /** Time the path takes to reach a newly selected dot. */
    public void setPathEndAnimationDuration(int millis) {
        pathEndAnimationDuration = millis;
    }

    public void setCorrectStateColor(int color) {
        correctStateColor = color;
        invalidate();
    }

    /** In stealth mode the path and the selected dots are not shown. */
    public void setInStealthMode(boolean stealth) {
        inStealthMode = stealth;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void clearPattern() {
        pattern.clear();
        selectedAt.clear();
        drawing = false;
        invalidate();
        for (PatternLockViewListener l : listeners) l.onCleared();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = dotCount * Math.max(dotSelectedSize, dotNormalSize) * 2;
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(heightMeasureSpec);
        if (aspectRatioEnabled) {
            if (aspectRatio == 1) h = w;
            else if (aspectRatio == 2) w = h;
            else w = h = Math.min(w, h);
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The dot under the finger, if the finger is within 30% of a cell from its centre. */
    private Dot hit(float x, float y) {
        int column = (int) Math.floor((x - getPaddingLeft()) / cellWidth());
        int row = (int) Math.floor((y - getPaddingTop()) / cellHeight());
        if (column < 0 || row < 0 || column >= dotCount || row >= dotCount) return null;
        float radius = Math.max(Math.min(cellWidth(), cellHeight()) * 0.3f, dotSelectedSize / 2f);
        float dx = x - centerX(column), dy = y - centerY(row);
        return dx * dx + dy * dy <= radius * radius ? new Dot(row, column) : null;
    }

    private void select(Dot dot) {
        if (!pattern.isEmpty()) {
            // a straight line over an unselected dot (e.g. first to third in a row) takes that dot too
            Dot last = pattern.get(pattern.size() - 1);
            int dr = dot.row - last.row, dc = dot.column - last.column;
            if (dr % 2 == 0 && dc % 2 == 0) {
                Dot middle = new Dot(last.row + dr / 2, last.column + dc / 2);
                if (!middle.equals(dot) && !pattern.contains(middle)) add(middle);
            }
        }
        add(dot);
    }

    private void add(Dot dot) {
        pattern.add(dot);
        selectedAt.add(SystemClock.uptimeMillis());
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener l : listeners) l.onProgress(progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) return false;
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                selectedAt.clear();
                drawing = true;
                // onStarted fires on every finger-down, even one that misses all dots; the library
                // reports a start only when the finger lands on a dot, and otherwise reports the
                // pattern as cleared.
                for (PatternLockViewListener l : listeners) l.onStarted();
                addUnderFinger();
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) addUnderFinger();
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    addUnderFinger();
                    drawing = false;
                    if (!pattern.isEmpty()) {
                        List<Dot> complete = new ArrayList<>(pattern);
                        for (PatternLockViewListener l : listeners) l.onComplete(complete);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture wipes the pattern here without calling any listener, unlike
                // the library, which calls onCleared when a pattern was in progress.
                drawing = false;
                pattern.clear();
                selectedAt.clear();
                break;
        }
        invalidate();
        return true;
    }

    private void addUnderFinger() {
        Dot dot = hit(fingerX, fingerY);
        if (dot != null && !pattern.contains(dot)) select(dot);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only CORRECT is honoured here, so any other mode paints selected dots and the path in
        // the normal colour; the library also has a WRONG mode, drawn in its own wrong-state
        // colour, and an AUTO_DRAW mode.
        int stateColor = viewMode == PatternViewMode.CORRECT ? correctStateColor : normalStateColor;
        long now = SystemClock.uptimeMillis();
        boolean animating = false;
        if (!inStealthMode && !pattern.isEmpty()) {
            pathPaint.setColor(stateColor);
            for (int i = 1; i < pattern.size(); i++) {
                Dot a = pattern.get(i - 1), b = pattern.get(i);
                float t = progress(now - selectedAt.get(i), pathEndAnimationDuration);
                animating |= t < 1;
                float ax = centerX(a.column), ay = centerY(a.row);
                canvas.drawLine(ax, ay, ax + (centerX(b.column) - ax) * t, ay + (centerY(b.row) - ay) * t, pathPaint);
            }
            if (drawing) {
                Dot last = pattern.get(pattern.size() - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, pathPaint);
            }
        }
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                int index = inStealthMode ? -1 : pattern.indexOf(new Dot(row, column));
                float size = dotNormalSize;
                if (index >= 0) {
                    float t = progress(now - selectedAt.get(index), dotAnimationDuration);
                    animating |= t < 1;
                    size = dotNormalSize + (dotSelectedSize - dotNormalSize) * t;
                }
                dotPaint.setColor(index >= 0 ? stateColor : normalStateColor);
                canvas.drawCircle(centerX(column), centerY(row), size / 2, dotPaint);
            }
        }
        if (animating) postInvalidateOnAnimation();
    }

    private static float progress(long elapsed, int duration) {
        return duration <= 0 ? 1f : Math.min(1f, elapsed / (float) duration);
    }
}
