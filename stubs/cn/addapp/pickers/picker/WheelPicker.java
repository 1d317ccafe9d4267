// Part of the replacement for cn.addapp.pickers.picker (not served by any registry): the dialog shared by
// SinglePicker, DatePicker and AddressPicker — a row of NumberPicker wheels with Cancel and OK buttons.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Looks the callers ask for that NumberPicker cannot give (a 3D "wheel mode", the divider colour) are accepted and
 * left out. Text size, colours and divider visibility need API 29 and apply from there on.
 */
abstract class WheelPicker {
    protected final Activity activity;
    private boolean canLoop = true;
    private boolean lineVisible = true;
    private int textSizeSp;
    private Integer selectedTextColor;
    private Integer unSelectedTextColor;
    private boolean weightEnable;
    private float weightWidth = 1;
    private int topPaddingDp;
    private CharSequence titleText;
    private AlertDialog dialog;

    WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** Adds the wheels to the row; called by show(). */
    protected abstract void addWheels(LinearLayout row);

    /** The OK button was pressed. */
    protected abstract void onSubmit();

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setWheelModeEnable(boolean enable) {
    }

    public void setLineVisible(boolean visible) {
        lineVisible = visible;
    }

    public void setLineColor(int color) {
    }

    public void setTextSize(int sp) {
        textSizeSp = sp;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        unSelectedTextColor = color;
    }

    /** With weights on, the wheels share the dialog's width (each with setWeightWidth's weight). */
    public void setWeightEnable(boolean enable) {
        weightEnable = enable;
    }

    public void setWeightWidth(float weight) {
        weightWidth = weight;
    }

    public void setTopPadding(int dp) {
        topPaddingDp = dp;
    }

    public void setTitleText(CharSequence title) {
        titleText = title;
        if (dialog != null) dialog.setTitle(title);
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int top = (int) (topPaddingDp * activity.getResources().getDisplayMetrics().density);
        row.setPadding(0, top, 0, 0);
        addWheels(row);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onSubmit();
                    }
                });
        if (titleText != null) builder.setTitle(titleText);
        dialog = builder.show();
    }

    /** A new wheel in the caller's looks, added to the row. */
    protected NumberPicker addWheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (textSizeSp > 0) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                        activity.getResources().getDisplayMetrics()));
            }
            if (unSelectedTextColor != null) wheel.setTextColor(unSelectedTextColor);
            if (!lineVisible) wheel.setSelectionDividerHeight(0);
        }
        if (selectedTextColor != null) {
            // the middle (selected) value is shown by the wheel's own EditText
            for (int i = 0; i < wheel.getChildCount(); i++) {
                View child = wheel.getChildAt(i);
                if (child instanceof EditText) ((EditText) child).setTextColor(selectedTextColor);
            }
        }
        LinearLayout.LayoutParams lp = weightEnable
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weightWidth)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.addView(wheel, lp);
        return wheel;
    }

    /** Shows values on the wheel (one empty entry when there are none) and selects index. */
    protected void setValues(NumberPicker wheel, List<String> values, int index) {
        String[] shown = values.isEmpty() ? new String[]{""} : values.toArray(new String[0]);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(Math.max(0, Math.min(index, shown.length - 1)));
        wheel.setWrapSelectorWheel(canLoop);
    }
}
