// Stand-in for Android-PickerView 4.x's TimePickerView (no registry serves the library).
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/** Wheels for the shown fields of a date within the range; the date starts at setDate (or now). */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) current.setTimeInMillis(options.date.getTimeInMillis());
        if (options.startDate != null) start.setTimeInMillis(options.startDate.getTimeInMillis());
        else start.set(1900, 0, 1, 0, 0, 0);
        if (options.endDate != null) end.setTimeInMillis(options.endDate.getTimeInMillis());
        else end.set(2100, 11, 31, 23, 59, 59);
        for (int i = 0; i < 6; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) continue;
            final int index = i;
            final String label = label(i);
            pickers[i] = addWheel(options.labels != null && i < options.labels.length ? options.labels[i] : "", options.cyclic,
                    value -> (index >= 3 && value < 10 ? "0" + value : String.valueOf(value)) + label);
            pickers[i].setOnValueChangedListener((picker, oldVal, newVal) -> onPicked(index, newVal));
        }
        refresh();
    }

    private void onPicked(int index, int value) {
        if (index == 1 || index == 0) {
            // keep the day inside the new month
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[index], index == 1 ? value - 1 : value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[index], value);
        }
        refresh();
    }

    private static boolean same(Calendar a, Calendar b, int upTo) {
        for (int i = 0; i < upTo; i++) if (a.get(FIELDS[i]) != b.get(FIELDS[i])) return false;
        return true;
    }

    /** Clamps the date into the range and sets each wheel's bounds and value. */
    private void refresh() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
        int[] natMax = {0, 12, current.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        int[] natMin = {0, 1, 1, 0, 0, 0};
        for (int i = 0; i < 6; i++) {
            int min = i == 0 ? start.get(Calendar.YEAR) : same(current, start, i) ? value(start, i) : natMin[i];
            int max = i == 0 ? end.get(Calendar.YEAR) : same(current, end, i) ? value(end, i) : natMax[i];
            NumberPicker picker = pickers[i];
            if (picker == null) continue;
            picker.setMinValue(0);
            picker.setMaxValue(max);
            picker.setMinValue(min);
            picker.setValue(value(current, i));
        }
    }

    private static int value(Calendar calendar, int index) {
        return calendar.get(FIELDS[index]) + (index == 1 ? 1 : 0);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
    }
}
