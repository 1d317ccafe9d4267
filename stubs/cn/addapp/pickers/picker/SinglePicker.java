// Replacement for cn.addapp.pickers.picker.SinglePicker (not served by any registry): a dialog with one wheel of
// the given items; OK hands the item on the wheel to the OnItemPickListener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;

public class SinglePicker<T> extends WheelPicker {
    private final List<T> items;
    private int selectedIndex;
    private NumberPicker wheel;
    private OnItemPickListener<T> onItemPickListener;
    private OnSingleWheelListener onSingleWheelListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /** An index outside the items is ignored (the first item stays selected). */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) selectedIndex = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    public void setOnSingleWheelListener(OnSingleWheelListener listener) {
        onSingleWheelListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        List<String> names = new ArrayList<>();
        for (T item : items) names.add(String.valueOf(item));
        wheel = addWheel(row);
        setValues(wheel, names, selectedIndex);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedIndex = newVal;
                if (onSingleWheelListener != null && newVal < items.size()) {
                    onSingleWheelListener.onWheeled(newVal, String.valueOf(items.get(newVal)));
                }
            }
        });
    }

    @Override
    protected void onSubmit() {
        if (items.isEmpty() || onItemPickListener == null) return;
        selectedIndex = wheel.getValue();
        onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
    }
}
