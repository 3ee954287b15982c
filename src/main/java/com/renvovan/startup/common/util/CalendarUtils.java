/*
 * Turns a Calendar into the first or last millisecond of its day, month or year. bound does all
 * the work on a clone; every public method picks the field and the end flag, or forwards to one
 * that does, and getTimeMillis just reads the calendar.
 */
package com.renvovan.startup.common.util;

import java.util.Calendar;

/**
 * Bounds of the day, month or year a calendar stands on, in millis. Where a flag is given,
 * true takes the whole month or year, false the calendar's own day.
 */
public class CalendarUtils {

    /**
     * field is YEAR, MONTH or DATE; end true gives the last millisecond of that span, false the
     * first.
     */
    private static long bound(Calendar calendar, int field, boolean end) {
        // Works on a clone, so the caller's calendar keeps its own time.
        Calendar c = (Calendar) calendar.clone();
        if (field == Calendar.YEAR) {
            // The month is set before the day below, so the day's maximum is read from the target
            // month (December has 31 days).
            c.set(Calendar.MONTH, end ? c.getActualMaximum(Calendar.MONTH) : 0);
        }
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // Example: a calendar on the 10th of a 30-day month at 14:30 becomes the 30th with end
            // true, or the 1st with end false.
            c.set(Calendar.DAY_OF_MONTH, end ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : 1);
        }
        // With field DATE, only these time fields change, so the result stays on the calendar's
        // own day.
        c.set(Calendar.HOUR_OF_DAY, end ? 23 : 0);
        c.set(Calendar.MINUTE, end ? 59 : 0);
        c.set(Calendar.SECOND, end ? 59 : 0);
        c.set(Calendar.MILLISECOND, end ? 999 : 0);
        return c.getTimeInMillis();
    }

    public static long getStartTime(Calendar calendar, boolean wholeMonth) {
        // wholeMonth false gives 00:00:00.000 of the calendar's day.
        return bound(calendar, wholeMonth ? Calendar.MONTH : Calendar.DATE, false);
    }

    public static long getMonthStart(Calendar calendar, boolean wholeMonth) {
        return getStartTime(calendar, wholeMonth);
    }

    public static long getMonthStartTime(Calendar calendar, boolean wholeMonth) {
        return getStartTime(calendar, wholeMonth);
    }

    public static long getMonthEnd(Calendar calendar, boolean wholeMonth) {
        return bound(calendar, wholeMonth ? Calendar.MONTH : Calendar.DATE, true);
    }

    public static long getMonthEndTime(Calendar calendar, boolean wholeMonth) {
        return getMonthEnd(calendar, wholeMonth);
    }

    public static long getEndTimeOfMonth(Calendar calendar, boolean wholeMonth) {
        return getMonthEnd(calendar, wholeMonth);
    }

    public static long getYearStart(Calendar calendar, boolean wholeYear) {
        return bound(calendar, wholeYear ? Calendar.YEAR : Calendar.DATE, false);
    }

    public static long getYearStartTime(Calendar calendar, boolean wholeYear) {
        return getYearStart(calendar, wholeYear);
    }

    public static long getStartTimeOfYear(Calendar calendar, boolean wholeYear) {
        return getYearStart(calendar, wholeYear);
    }

    public static long getYearEnd(Calendar calendar, boolean wholeYear) {
        return bound(calendar, wholeYear ? Calendar.YEAR : Calendar.DATE, true);
    }

    public static long getYearEndTime(Calendar calendar, boolean wholeYear) {
        return getYearEnd(calendar, wholeYear);
    }

    public static long getEndTimeOfYear(Calendar calendar, boolean wholeYear) {
        return getYearEnd(calendar, wholeYear);
    }

    public static long getEndTime(Calendar calendar) {
        // Always the day's 23:59:59.999, whatever month or year the calendar is in.
        return bound(calendar, Calendar.DATE, true);
    }

    public static long getEndOfDay(Calendar calendar) {
        return getEndTime(calendar);
    }

    public static long getTimeMillis(Calendar calendar) {
        // Returns the calendar's own time unchanged.
        return calendar.getTimeInMillis();
    }
}
