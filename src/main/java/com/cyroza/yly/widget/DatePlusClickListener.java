/*
 * Advances the shared DatePicker's calendar by one day on each click, then rewrites its month,
 * year and day displays from that calendar and notifies of the change; any exception is printed
 * instead of thrown.
 */
package com.cyroza.yly.widget;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Calendar;

class DatePlusClickListener implements OnClickListener {
    final DatePicker picker;

    DatePlusClickListener(final DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        try {
            picker.dateDisplay.requestFocus();

            // Calendar.add carries into the month and year, e.g. 31 January plus one day gives 1
            // February, so all three displays are rewritten, not only the day.
            picker.calendar.add(Calendar.DAY_OF_MONTH, 1);
            picker.monthDisplay.setText(picker.monthNames[picker.calendar.get(Calendar.MONTH)]);
            picker.yearDisplay.setText(String.valueOf(picker.calendar
                    .get(Calendar.YEAR)));
            picker.dateDisplay.setText(String.valueOf(picker.calendar
                    .get(Calendar.DAY_OF_MONTH)));
            picker.notifyDateChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
