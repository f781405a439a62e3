package com.cyroza.yly.widget;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import java.util.Calendar;

class YearFocusChangeListener implements OnFocusChangeListener {
    final DatePicker picker;

    YearFocusChangeListener(final DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On leaving the field, a year that was not taken (too short or out of range) is replaced
        // by the calendar's year.
        if (!hasFocus) {
            String year = String.valueOf(picker.calendar.get(Calendar.YEAR));
            // Compared first so that a field already showing the right year is not set again,
            // which would run its text watcher for nothing.
            if (!year.equals(picker.yearDisplay.getText().toString())) {
                picker.yearDisplay.setText(year);
            }
        }
    }
}
