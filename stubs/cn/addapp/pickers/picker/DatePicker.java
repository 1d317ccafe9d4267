// Replacement for cn.addapp.pickers.picker.DatePicker (not served by any registry): a dialog with year / month /
// day wheels kept inside a date range; OK hands the date to the OnYearMonthDayPickListener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Years are four digits; months and days are two digits ("2018", "01", "09"). */
public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int year, month, day;
    private NumberPicker yearWheel, monthWheel, dayWheel;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return twoDigits(month);
    }

    public String getSelectedDay() {
        return twoDigits(day);
    }

    private static String twoDigits(int n) {
        return String.format(Locale.US, "%02d", n);
    }

    private int minMonth() {
        return year == startYear ? startMonth : 1;
    }

    private int maxMonth() {
        return year == endYear ? endMonth : 12;
    }

    private int minDay() {
        return year == startYear && month == startMonth ? startDay : 1;
    }

    private int maxDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return year == endYear && month == endMonth ? Math.min(endDay, last) : last;
    }

    /** Brings the date inside the range and refills the month and day wheels to match the year and month. */
    private void clampAndRefill() {
        year = Math.max(startYear, Math.min(endYear, year));
        month = Math.max(minMonth(), Math.min(maxMonth(), month));
        day = Math.max(minDay(), Math.min(maxDay(), day));
        if (monthWheel == null) return;
        List<String> months = new ArrayList<>();
        for (int m = minMonth(); m <= maxMonth(); m++) months.add(twoDigits(m));
        setValues(monthWheel, months, month - minMonth());
        List<String> days = new ArrayList<>();
        for (int d = minDay(); d <= maxDay(); d++) days.add(twoDigits(d));
        setValues(dayWheel, days, day - minDay());
    }

    @Override
    protected void addWheels(LinearLayout row) {
        clampAndRefill();
        setTitleText(getSelectedYear() + "-" + getSelectedMonth() + "-" + getSelectedDay());
        yearWheel = addWheel(row);
        monthWheel = addWheel(row);
        dayWheel = addWheel(row);
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) years.add(String.valueOf(y));
        setValues(yearWheel, years, year - startYear);
        clampAndRefill();
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                year = startYear + newVal;
                clampAndRefill();
                if (onWheelListener != null) onWheelListener.onYearWheeled(newVal, getSelectedYear());
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                month = minMonth() + newVal;
                clampAndRefill();
                if (onWheelListener != null) onWheelListener.onMonthWheeled(newVal, getSelectedMonth());
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day = minDay() + newVal;
                if (onWheelListener != null) onWheelListener.onDayWheeled(newVal, getSelectedDay());
            }
        });
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }
}
