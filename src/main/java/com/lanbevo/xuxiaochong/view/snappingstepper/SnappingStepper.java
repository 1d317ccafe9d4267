/*
 * Builds the stepper in code as three children of a horizontal LinearLayout and keeps the value in
 * a field that showValue copies to the middle text. setValue changes the value without notice.
 * Taps go through onClick, the only path that calls the listener, and it passes along the position
 * stored by setOnValueChangeListener.
 */
package com.lanbevo.xuxiaochong.view.snappingstepper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.tool.DensityUtils;
import com.lanbevo.xuxiaochong.view.snappingstepper.listener.SnappingStepperValueChangeListener;

/**
 * A quantity stepper: minus, the value (never below 0), plus. A tap on plus or minus changes the
 * value by one and then tells the listener onValueChange(this, newValue, 1 for plus or 2 for
 * minus, the position given with the listener).
 */
public class SnappingStepper extends LinearLayout implements View.OnClickListener {
    private static final int ADD = 1;
    private static final int SUB = 2;

    protected final TextView minus, valueView, plus;
    private int value;
    private int position;
    private SnappingStepperValueChangeListener listener;

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // button adds its view as it is made, so the call order here, minus then value then plus,
        // is the left-to-right order.
        minus = button(context, "−");
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        valueView.setTextSize(14);
        valueView.setTextColor(Color.parseColor("#333333"));
        valueView.setMinWidth(DensityUtils.dp2px(context, 30));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        plus = button(context, "+");
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        showValue();
    }

    private TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setStroke(DensityUtils.dp2px(context, 1), Color.parseColor("#999999"));
        tv.setBackground(round);
        int size = DensityUtils.dp2px(context, 24);
        addView(tv, new LayoutParams(size, size));
        return tv;
    }

    public void setOnValueChangeListener(SnappingStepperValueChangeListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public void setValue(int value) {
        // Negative values become 0; unlike a tap, this does not call the listener.
        this.value = Math.max(0, value);
        showValue();
    }

    public int getValue() {
        return value;
    }

    @Override
    public void onClick(View v) {
        // Only plus and minus are given this listener, so any view that is not plus is minus.
        int direction = v == plus ? ADD : SUB;
        // A minus tap at 0 is dropped, matching showValue disabling minus at 0; plus has no upper
        // bound.
        if (direction == SUB && value == 0) return;
        // Example: at 1, a minus tap makes the value 0, and the listener gets (this, 0, 2,
        // position).
        value += direction == ADD ? 1 : -1;
        valueView.setText(String.valueOf(value));
        // the listener sees the buttons as they were when tapped; they follow the value after it
        if (listener != null) listener.onValueChange(this, value, direction, position);
        showValue();
    }

    protected void showValue() {
        valueView.setText(String.valueOf(value));
        minus.setEnabled(value > 0);
    }
}
