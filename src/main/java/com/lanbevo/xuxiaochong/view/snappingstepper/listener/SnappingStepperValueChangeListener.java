package com.lanbevo.xuxiaochong.view.snappingstepper.listener;

import android.view.View;

/**
 * Valued changed listener
 */
public interface SnappingStepperValueChangeListener {

    /**
     * On value changed
     *
     * @param view     The SnappingStepper view
     * @param value    Value changed by snapping
     * @param oldValue Old value
     * @param newValue New value
     */
    void onValueChange(View view, int value, int oldValue, int newValue);

}
