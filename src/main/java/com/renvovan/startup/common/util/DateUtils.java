package com.renvovan.startup.common.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show and send them. Times are epoch milliseconds in the device's zone;
 * month arguments of the (year, month, day) methods count from 0 like Calendar's, while
 * getMonth(Date) gives the month as shown, from 1.
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String format(Long millis, String pattern) {
        return millis == null ? "" : format(millis.longValue(), pattern);
    }

    public static String format(Long millis) {
        return format(millis, DATE_TIME);
    }

    /** The day of millis, as the millis of its start (time of day dropped); callers pass a primitive long. */
    public static Long format(long millis) {
        return parseDate(format(millis, DATE), DATE);
    }

    public static String formatDate(Long millis) {
        return format(millis, DATE);
    }

    public static String formatDate(Long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(Date date) {
        return format(date.getTime(), DATE);
    }

    public static String formatDate(Context context, long millis) {
        return format(millis, DATE_TIME);
    }

    public static String formatDateTime(Date date) {
        return format(date.getTime(), DATE_TIME);
    }

    public static String formatTime(Long millis) {
        return format(millis, DATE_TIME);
    }

    public static String formatTime(Long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(Date date) {
        return format(date.getTime(), "HH:mm");
    }

    /**
     * The millis of text read with pattern, or 0 when it doesn't match.
     */
    public static Long parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    public static long parseTime(String text, String pattern) {
        return parseDate(text, pattern);
    }

    public static long parseToMillis(String text, String pattern) {
        return parseDate(text, pattern);
    }

    public static long toTimestamp(String text, String pattern) {
        return parseDate(text, pattern);
    }

    /**
     * text read with pattern, as its millis in text; "" when it doesn't match.
     */
    public static String convertDate(String text, String pattern) {
        long millis = parseDate(text, pattern);
        return millis == 0 ? "" : String.valueOf(millis);
    }

    /**
     * Whether the first text, read with pattern yyyy.MM.dd kk:mm, is after the second.
     */
    public static boolean isAfter(String first, String second) {
        return parseDate(first, "yyyy.MM.dd kk:mm") > parseDate(second, "yyyy.MM.dd kk:mm");
    }

    public static boolean isLater(String first, String second) {
        return isAfter(first, second);
    }

    /**
     * 00:00 of the day, month from 0.
     */
    public static long toMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    public static long toTimestamp(int year, int month, int day) {
        return toMillis(year, month, day);
    }

    public static long getTimeMillis(int year, int month, int day) {
        return toMillis(year, month, day);
    }

    public static long getTimeInMillis(int year, int month, int day) {
        return toMillis(year, month, day);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static Date toDate(Long millis) {
        return new Date(millis == null ? 0L : millis);
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Date date) {
        return calendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static String getWeekDay(Date date) {
        return WEEK_DAYS[calendar(date).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Calendar days from the second date to the first: 1 when the second is yesterday.
     */
    public static int daysBetween(Date first, Date second) {
        Calendar a = calendar(first);
        Calendar b = calendar(second);
        long dayA = toMillis(a.get(Calendar.YEAR), a.get(Calendar.MONTH), a.get(Calendar.DAY_OF_MONTH));
        long dayB = toMillis(b.get(Calendar.YEAR), b.get(Calendar.MONTH), b.get(Calendar.DAY_OF_MONTH));
        return (int) Math.round((dayA - dayB) / 86400000.0);
    }

    public static int getDaysBetween(Date first, Date second) {
        return daysBetween(first, second);
    }

    /**
     * Calendar months from the second date to the first.
     */
    public static int getDifference(Date first, Date second) {
        Calendar a = calendar(first);
        Calendar b = calendar(second);
        return (a.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + a.get(Calendar.MONTH) - b.get(Calendar.MONTH);
    }

    public static long diffMinutes(Date first, Date second) {
        return (first.getTime() - second.getTime()) / 60000;
    }

    public static boolean isToday(Date date) {
        return daysBetween(new Date(), date) == 0;
    }

    public static boolean isCurrentMonth(Calendar calendar) {
        return getDifference(new Date(), calendar.getTime()) == 0;
    }

    public static boolean isCurrentYear(Calendar calendar) {
        return getYear(new Date()) == calendar.get(Calendar.YEAR);
    }

    public static boolean isLastDayOfMonth(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static boolean isLastDayOfYear(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_YEAR) == calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
    }

    /**
     * 00:00 of this week's Monday.
     */
    public static long getWeekStartTime() {
        Calendar now = Calendar.getInstance();
        int fromMonday = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        return toMillis(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) - fromMonday);
    }

    /**
     * 00:00 of the first of this month.
     */
    public static long getDefaultStartTime() {
        Calendar now = Calendar.getInstance();
        return toMillis(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
    }

    /**
     * Age on the birthday given (month from 1), as "3岁2个月".
     */
    public static String getAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - year) * 12 + now.get(Calendar.MONTH) + 1 - month;
        if (now.get(Calendar.DAY_OF_MONTH) < day) {
            months--;
        }
        months = Math.max(months, 0);
        return months / 12 + "岁" + (months % 12 == 0 ? "" : months % 12 + "个月");
    }

    /**
     * A chat message's time: "HH:mm" on the day it was sent, with the date before it on others.
     */
    public static String formatTimestamp(Date date) {
        return format(date.getTime(), isToday(date) ? "HH:mm" : DATE_TIME);
    }
}
