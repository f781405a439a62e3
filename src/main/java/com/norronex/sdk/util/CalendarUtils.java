package com.norronex.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Server times are "yyyy-MM-dd HH:mm:ss".
 */
public class CalendarUtils {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /** The date of a "yyyy-MM-dd[ HH:mm:ss]" text; today when it can't be read. */
    public static Calendar parseDate(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Only the "yyyy-MM-dd" part is read; parsing stops after it, so any time part is
            // ignored and the result is midnight of that day.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (Exception e) {
            // On bad or null text the calendar keeps the current time, as the method comment says.
            e.printStackTrace();
        }
        return calendar;
    }

    /** A server time shown as "MM-dd HH:mm". */
    public static String formatTime(String time) {
        try {
            Date date = new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time);
            // Locale.US keeps the digits ASCII on any device. The default time zone is used for
            // both parse and format.
            return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
        } catch (Exception e) {
            // Text that is not in the server format is shown unchanged.
            return time;
        }
    }

    public static String currentTime() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    /** Whether less than validTime seconds have passed since sendTime (a currentTime() text). */
    public static boolean isWithinValidTime(String sendTime, int validTime) {
        try {
            long sent = new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(sendTime).getTime();
            // The multiply is done in long so large values do not overflow int. For example, 60
            // seconds gives 60000 ms.
            return System.currentTimeMillis() - sent < validTime * 1000L;
        } catch (ParseException e) {
            // An unreadable send time counts as expired.
            return false;
        }
    }
}
