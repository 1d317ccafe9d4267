package com.lanbevo.xuxiaochong.view.snappingstepper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SnappingStepper that shows only its plus button while the value is 0; getMinVisible tells
 * whether the minus button is shown (VISIBLE) or hidden (GONE).
 */
public class SnappingStepperSize0 extends SnappingStepper {

    public SnappingStepperSize0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMinVisible() {
        return minus.getVisibility();
    }

    @Override
    protected void showValue() {
        super.showValue();
        int shown = getValue() > 0 ? VISIBLE : GONE;
        minus.setVisibility(shown);
        valueView.setVisibility(shown);
    }
}
