/*
 * Static helpers that format and parse the app's time strings. Each format or parse call creates
 * its own SimpleDateFormat with Locale.CHINA, so no formatter is shared between calls.
 */
package cn.lorrodex.park.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Hour labels ("08:00"), reservation times ("yyyy-MM-dd HH:mm") and dates ("yyyy-MM-dd").
 */
public final class HourUtils {
    private static final String TIME = "yyyy-MM-dd HH:mm";
    private static final String DATE = "yyyy-MM-dd";

    public static String formatHour(int hour) {
        // formatHour(8) gives "08:00"; hours are not wrapped, so 24 gives "24:00".
        return String.format(Locale.CHINA, "%02d:00", hour);
    }

    /**
     * Labels of the hours from start to end, both included.
     */
    public static List<String> getHourRange(int start, int end) {
        List<String> hours = new ArrayList<>();
        // getHourRange(8, 10) gives "08:00", "09:00", "10:00"; a start after end gives an empty
        // list.
        for (int hour = start; hour <= end; hour++) hours.add(formatHour(hour));
        return hours;
    }

    public static List<String> hourRange(int start, int end) {
        return getHourRange(start, end);
    }

    /**
     * "1小时" to hours + "小时", the durations a reservation may take.
     */
    public static ArrayList<String> toOptionList(int hours) {
        ArrayList<String> options = new ArrayList<>();
        // toOptionList(3) gives 1小时, 2小时, 3小时; zero or less gives an empty list.
        for (int i = 1; i <= hours; i++) options.add(i + "小时");
        return options;
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(date);
    }

    public static Date parseTime(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            // Text that doesn't start with the pattern becomes an unchecked
            // IllegalArgumentException wrapping the ParseException.
            throw new IllegalArgumentException(e);
        }
    }

    public static String addHours(Date date, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries into the next day, so 23:00 plus 2 hours formats as 01:00 on the
        // following date.
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return formatTime(calendar.getTime());
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }

    public static String format(Date date) {
        return formatDate(date);
    }

    /**
     * month counts from 1.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time's fields so only the year, month and day 1 count; month 2
        // becomes index 1 and gives 29 in a leap year.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
