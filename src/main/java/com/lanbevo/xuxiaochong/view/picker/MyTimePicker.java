package com.lanbevo.xuxiaochong.view.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lanbevo.xuxiaochong.beans.Shipping_date;
import com.lanbevo.xuxiaochong.beans.Time;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with two linked wheels, the delivery (pick-up) days and the chosen day's time slots
 * ("start-end"); OK hands the picked day and slot to the MyTimePickerListener. Nothing is shown
 * when there are no days.
 */
public class MyTimePicker {
    private final Activity activity;
    private final List<Shipping_date> dates;
    private boolean canLoop = true;
    private boolean hideDay;
    private MyTimePickerListener listener;
    private int dayIndex, timeIndex;

    public MyTimePicker(Activity activity, List<Shipping_date> dates) {
        this.activity = activity;
        this.dates = dates == null ? new ArrayList<Shipping_date>() : dates;
    }

    /** Whether each wheel wraps around from its last entry to its first. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** Hides the day wheel; the slots are then those of the first day. */
    public void setHideProvince(boolean hide) {
        hideDay = hide;
    }

    /** Both wheels are always plain NumberPicker wheels; the setting is accepted for the callers. */
    public void setWheelModeEnable(boolean enable) {
    }

    public void setOnLinkageListener(MyTimePickerListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dates.isEmpty()) return;
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker dayWheel = wheel(row);
        final NumberPicker timeWheel = wheel(row);
        dayWheel.setVisibility(hideDay ? View.GONE : View.VISIBLE);
        List<String> days = new ArrayList<>();
        for (Shipping_date d : dates) days.add(d.getDate());
        fill(dayWheel, days, dayIndex);
        fill(timeWheel, slots(), timeIndex);
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayIndex = newVal;
                timeIndex = 0;
                fill(timeWheel, slots(), 0);
            }
        });
        timeWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                timeIndex = newVal;
            }
        });
        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Time> times = times();
                        if (listener != null && timeIndex < times.size()) {
                            listener.onMyTimePickerPicked(dates.get(dayIndex), times.get(timeIndex));
                        }
                    }
                })
                .show();
    }

    private List<Time> times() {
        List<Time> times = dates.get(dayIndex).getTime();
        return times == null ? new ArrayList<Time>() : times;
    }

    private List<String> slots() {
        List<String> slots = new ArrayList<>();
        for (Time t : times()) slots.add(t.getStart_time() + "-" + t.getEnd_time());
        return slots;
    }

    private NumberPicker wheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Puts values on the wheel (one empty entry when there are none) and selects index. */
    private void fill(NumberPicker wheel, List<String> values, int index) {
        String[] shown = values.isEmpty() ? new String[]{""} : values.toArray(new String[0]);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(Math.max(0, Math.min(index, shown.length - 1)));
        wheel.setWrapSelectorWheel(canLoop);
    }
}
