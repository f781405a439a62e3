package com.cyroza.yly.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telsatec.yly.R;

import java.util.Calendar;

/**
 * Compound date editor with plus/minus buttons and editable month, day and year fields; calendar
 * holds the date, and month text is the zero-padded 1-based month.
 */
public class DatePicker extends LinearLayout {

    private View layoutView;
    private Button monthPlusButton;
    EditText monthDisplay;
    private Button monthMinusButton;
    private Button datePlusButton;
    EditText dateDisplay;
    private Button dateMinusButton;
    private Button yearPlusButton;
    EditText yearDisplay;
    private Button yearMinusButton;
    Calendar calendar;

    int minYear = 1900;
    int maxYear = 2100;
    /**
     * Indexed by Calendar.MONTH, which is 0-based, so January maps to "01" and December to "12".
     */
    String[] monthNames = new String[] {"01","02","03","04","05","06","07","08","09","10","11","12"};


    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutView = inflater.inflate(R.layout.datepicker, null);
        addView(layoutView);//将布局文件加载到控件中

        // Views must be bound before updateDisplay and setupFilters, which both read the display
        // fields.
        bindViews();
    }

    /**
     * 一般页面布局
     */
    private void bindViews() {
        monthPlusButton = (Button)layoutView.findViewById(R.id.month_plus);
        monthPlusButton.setOnClickListener(monthPlusListener);
        monthDisplay = (EditText)layoutView.findViewById(R.id.month_display);
        monthMinusButton = (Button)layoutView.findViewById(R.id.month_minus);
        monthMinusButton.setOnClickListener(monthMinusListener);
        datePlusButton = (Button)layoutView.findViewById(R.id.date_plus);
        datePlusButton.setOnClickListener(datePlusListener);
        dateDisplay = (EditText)layoutView.findViewById(R.id.date_display);
        dateDisplay.addTextChangedListener(dateTextWatcher);
        dateMinusButton = (Button)layoutView.findViewById(R.id.date_minus);
        dateMinusButton.setOnClickListener(dateMinusListener);
        yearPlusButton = (Button)layoutView.findViewById(R.id.year_plus);
        yearPlusButton.setOnClickListener(yearPlusListener);
        yearDisplay = (EditText)layoutView.findViewById(R.id.year_display);
        yearDisplay.setOnFocusChangeListener(yearFocusListener);
        yearDisplay.addTextChangedListener( yearTextWatcher);
        yearMinusButton = (Button)layoutView.findViewById(R.id.year_minus);
        yearMinusButton.setOnClickListener(yearMinusListener);
        updateDisplay();
        // Must follow updateDisplay, because the day filter's upper bound comes from the calendar
        // that updateDisplay creates.
        setupFilters();
    }

    /**
     * Resets the calendar to the current date and shows it in the display fields.
     */
    private void updateDisplay() {
        // Replaces any earlier calendar instance, so a held reference to the old one stops
        // tracking this picker.
        calendar = Calendar.getInstance();
        monthDisplay.setText(this.monthNames[calendar.get(Calendar.MONTH)]);
        // Day and year are not zero-padded, unlike the month, so the 7th shows as "7".
        dateDisplay.setText(String.valueOf(calendar.get(Calendar.DATE)));
        yearDisplay.setText(String.valueOf(calendar.get(Calendar.YEAR)));
    }

    /**
     * Shows the calendar's date in the display fields.
     */
    final void showCalendar() {
        monthDisplay.setText(monthNames[calendar.get(Calendar.MONTH)]);
        yearDisplay.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        dateDisplay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Sets up the input filters for the date and year fields. The date filter
     * depends on the current calendar value.
     */
    private void setupFilters() {
        try {
            dateDisplay.setFilters(new InputFilter[] {
                    new RangeInputFilter(1, calendar.getActualMaximum(Calendar.DATE))});
            InputFilter[] fArray = new InputFilter[1];
            // Caps the year field at four characters; it does not check minYear or maxYear.
            fArray[0] = new InputFilter.LengthFilter(4);
            yearDisplay.setFilters(fArray);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }



    View.OnClickListener monthPlusListener = new MonthPlusClickListener(this);
    View.OnClickListener monthMinusListener = new MonthMinusClickListener(this);
    View.OnClickListener datePlusListener = new DatePlusClickListener(this);
    View.OnClickListener dateMinusListener = new DateMinusClickListener(this);
    View.OnClickListener yearPlusListener = new YearPlusClickListener(this);
    View.OnClickListener yearMinusListener = new YearMinusClickListener(this);
    View.OnFocusChangeListener yearFocusListener = new YearFocusChangeListener(this);
    TextWatcher dateTextWatcher = new DateTextWatcher(this);
    TextWatcher yearTextWatcher = new YearTextWatcher(this);

    /**
     * Sets up the input filter for the date based on the current calendar
     * value. Day of months have different numbers based on the month and
     * year, so this method must be called any time the month or year is
     * changed.
     */
    final void updateDateFilter() {
        try {
            dateDisplay.setFilters(new InputFilter[] {
                    new RangeInputFilter(1, calendar.getActualMaximum(Calendar.DATE))});
        } catch(Exception e) {
            // If the filter cannot be set, the field is reset to the calendar's day.
            dateDisplay.setText("" + calendar.get(Calendar.DATE));
            e.printStackTrace();
        }
    }

    /**
     * The callback used to indicate the user changes the date.
     */
    public interface OnDateChangedListener {

        /**
         * Called upon a date change.
         * @param date The new date.
         */
        void onDateChanged(Calendar date);
    }

    OnDateChangedListener dateChangedListener = null;
    final void notifyDateChanged() {
        if(dateChangedListener != null) {
            // Passes the live calendar, not a copy, so the listener sees later changes too.
            dateChangedListener.onDateChanged(calendar);
        }
    }

    /**
     * Checks if a value lies between the two bounds, whichever of them is
     * the larger one.
     */
    private boolean checkInRange(int min, int max, int value) {
        // Bounds may come in either order, so (31, 1, 5) and (1, 31, 5) both give true.
        return (max > min)
                ? (value >= min && value <= max)
                : (value >= max && value <= min);
    }

    /**
     * Input filter that only lets through values within the given range.
     */
    class RangeInputFilter implements InputFilter {

        private int min, max;

        public RangeInputFilter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Tests the text as it will read after the edit: the input spliced in at dstart in
                // place of dest's dstart..dend.
                int value = Integer.parseInt(dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
                if (checkInRange(min, max, value)) {
                    return null; // Should allow the edit to go through
                }
            } catch (NumberFormatException e) {
            }
            // An empty result drops the edit, including input that is not a number.
            return "";
        }
    }

}
