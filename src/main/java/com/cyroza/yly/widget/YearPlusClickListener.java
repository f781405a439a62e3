/*
 * Steps the picker one year forward, wrapping from maxYear to minYear. It then redraws, refreshes
 * the day filter and notifies listeners.
 */
package com.cyroza.yly.widget;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Calendar;

class YearPlusClickListener implements OnClickListener {
    final DatePicker picker;

    YearPlusClickListener(final DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        try {
            picker.yearDisplay.requestFocus();

            // Past maxYear the year starts again at minYear. Feb 29 becomes Feb 28.
            if (picker.calendar.get(Calendar.YEAR) >= picker.maxYear) {
                // Adding minYear minus the current year lands exactly on minYear. For example,
                // 2100 with a range of 1900 to 2100 adds -200.
                picker.calendar.add(Calendar.YEAR, picker.minYear - picker.calendar.get(Calendar.YEAR));
            } else {
                picker.calendar.add(Calendar.YEAR, 1);
            }
            picker.showCalendar();
            // Refreshed because the month's length can change, as February's does between leap and
            // common years.
            picker.updateDateFilter();
            picker.notifyDateChanged();

        } catch (Exception e) {
            Log.e("", e.toString());
        }
    }
}
