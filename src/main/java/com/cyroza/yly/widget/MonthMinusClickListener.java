/*
 * Steps the shared DatePicker's calendar back one month on click, refreshes its month, year and
 * day displays, runs updateDateFilter and then notifies of the date change; exceptions are logged,
 * not rethrown.
 */
package com.cyroza.yly.widget;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Calendar;

class MonthMinusClickListener implements OnClickListener {
    final DatePicker picker;

    MonthMinusClickListener(final DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        try {

            // Calendar.add pins the day to the new month's length, e.g. 31 March minus one month
            // gives the last day of February, so the day display must be refreshed too.
            picker.calendar.add(Calendar.MONTH, -1);
            picker.monthDisplay.setText(picker.monthNames[picker.calendar.get(Calendar.MONTH)]);
            picker.yearDisplay.setText(String.valueOf(picker.calendar
                    .get(Calendar.YEAR)));
            picker.dateDisplay.setText(String.valueOf(picker.calendar
                    .get(Calendar.DAY_OF_MONTH)));
            picker.updateDateFilter();
            picker.notifyDateChanged();

        } catch (Exception e) {
            Log.e("", e.toString());
        }
    }
}
