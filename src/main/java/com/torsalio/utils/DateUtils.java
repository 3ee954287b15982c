package com.torsalio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the older screens: time stamps (milliseconds) to dates and back, the fields of a date,
 * and the labels the lists show.
 */
public class DateUtils {

    private static final String[] WEEK_CN = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Days from the start of today to the start of date's day: 0 today, -1 yesterday. */
    private static int daysFromToday(Date date) {
        Calendar day = calendar(date);
        Calendar today = Calendar.getInstance();
        for (Calendar c : new Calendar[]{day, today}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
    }

    public static Date getDateNow() {
        return new Date();
    }

    public static Date getTimeStampToDate(long timeStamp) {
        return new Date(timeStamp);
    }

    public static long getDateToTimeStamp(Date date) {
        return date.getTime();
    }

    public static Date getDateAddDays(Date date, int days) {
        Calendar calendar = calendar(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date getDateAddMinutes(Date date, int minutes) {
        Calendar calendar = calendar(date);
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    /** Whole minutes from date2 to date1 (positive when date1 is later). */
    public static long getDateDifferenceMinutes(Date date1, Date date2) {
        return (date1.getTime() - date2.getTime()) / 60000;
    }

    public static int getDateYearInt(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    /** The month, 1 to 12. */
    public static int getDateMonthInt(Date date) {
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDateDayInt(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getDateHourInt(Date date) {
        return calendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getDateMinuteInt(Date date) {
        return calendar(date).get(Calendar.MINUTE);
    }

    public static int getDateSecondInt(Date date) {
        return calendar(date).get(Calendar.SECOND);
    }

    public static String getDayOfWeekCN(Date date) {
        return WEEK_CN[calendar(date).get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getDateToString_YYYY_MM_DD_EN(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String getDateToString_YYYY_MM_DD_EN_SLASHN(Date date) {
        return format(date, "yyyy/MM/dd");
    }

    public static String getTimeStampToStringYYYY_MM_DD_HH_MM_SS_EN(long timeStamp) {
        return format(new Date(timeStamp), "yyyy-MM-dd HH:mm:ss");
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not parse. */
    public static Date getStringToDate_YYYY_MM_DD_HH_MM_SS_EN(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A message's time in a list: today "HH:mm", yesterday "昨天 HH:mm", otherwise "MM-dd HH:mm"; a
     * timed message not sent yet shows its whole date "yyyy-MM-dd HH:mm".
     */
    public static String getDateToStringSpecialA(Date date, boolean timer) {
        if (timer) {
            return format(date, "yyyy-MM-dd HH:mm");
        }
        int days = daysFromToday(date);
        if (days == 0) {
            return format(date, "HH:mm");
        } else if (days == -1) {
            return "昨天 " + format(date, "HH:mm");
        }
        return format(date, "MM-dd HH:mm");
    }

    /** A message's time on its detail screen: "yyyy-MM-dd HH:mm". */
    public static String getDateToStringSpecialB(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * A chat or reminder time: today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd HH:mm",
     * otherwise "yyyy-MM-dd".
     */
    public static String getDateToStringSpecialC(Date date) {
        int days = daysFromToday(date);
        if (days == 0) {
            return format(date, "HH:mm");
        } else if (days == -1) {
            return "昨天 " + format(date, "HH:mm");
        } else if (getDateYearInt(date) == getDateYearInt(new Date())) {
            return format(date, "MM-dd HH:mm");
        }
        return format(date, "yyyy-MM-dd");
    }

    /** The day heading of a user's messages: "MM月dd日". */
    public static String getDateToStringSpecialD(Date date) {
        return format(date, "MM月dd日");
    }

    /** The day heading of the active value records: "yyyy年MM月dd日". */
    public static String getDateToStringSpecialE(Date date) {
        return format(date, "yyyy年MM月dd日");
    }
}
