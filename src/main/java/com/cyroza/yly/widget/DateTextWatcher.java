/*
 * Keeps the picker's calendar day in step with the typed day. Each edit that parses to a different
 * day sets that day and notifies listeners.
 */
package com.cyroza.yly.widget;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

class DateTextWatcher implements TextWatcher {
    final DatePicker picker;

    DateTextWatcher(final DatePicker picker) {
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
        // The day filter keeps typed days within the month; an emptied field keeps the old day.
        if (s.length() == 0) {
            return;
        }
        try {
            int day = Integer.parseInt(s.toString());
            // Skipping an unchanged day avoids a second notification when the text is set from the
            // calendar itself. For example, YearTextWatcher writes the calendar's day after a year
            // change.
            if (day != picker.calendar.get(Calendar.DAY_OF_MONTH)) {
                picker.calendar.set(Calendar.DAY_OF_MONTH, day);
                picker.notifyDateChanged();
            }
        } catch (NumberFormatException e) {
            // A non-numeric entry is logged and leaves the calendar as it was.
            e.printStackTrace();
        }
    }
}
