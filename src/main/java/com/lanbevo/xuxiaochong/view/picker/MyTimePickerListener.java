package com.lanbevo.xuxiaochong.view.picker;

import com.lanbevo.xuxiaochong.beans.Shipping_date;
import com.lanbevo.xuxiaochong.beans.Time;

/**
 * Hears the day and the time slot picked in a MyTimePicker.
 */
public interface MyTimePickerListener {
    void onMyTimePickerPicked(Shipping_date date, Time time);
}
