package com.cyroza.yly.widget;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Calendar;

class DateMinusClickListener implements OnClickListener {
    final DatePicker picker;

    DateMinusClickListener(final DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        try {
            // Moving focus to the day field makes the year field lose focus, so a half-typed year
            // is put back first.
            picker.dateDisplay.requestFocus();

            // Going back from the 1st rolls the month and year back, so Jan 1 becomes Dec 31.
            picker.calendar.add(Calendar.DAY_OF_MONTH, -1);
            picker.showCalendar();
            picker.notifyDateChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
