package com.cyroza.yly.widget;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

class YearTextWatcher implements TextWatcher {
    final DatePicker picker;

    YearTextWatcher(final DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a complete year between minYear and maxYear is taken; anything else is put right
        // when the field loses focus.
        if (s.length() != 4) {
            return;
        }
        try {
            int year = Integer.parseInt(s.toString());
            int current = picker.calendar.get(Calendar.YEAR);
            // The current year is skipped so text written back by the picker does not notify
            // again.
            if (year == current || year < picker.minYear || year > picker.maxYear) {
                return;
            }
            // Feb 29 becomes Feb 28 in a year that has none.
            picker.calendar.add(Calendar.YEAR, year - current);
            // The day field is rewritten because the add above can move the day from 29 to 28.
            picker.dateDisplay.setText(String.valueOf(picker.calendar
                    .get(Calendar.DAY_OF_MONTH)));
            picker.updateDateFilter();
            picker.notifyDateChanged();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
