/*
 * Pins the app's date, calendar-range, age and money-input helpers to fixed expected values.
 * Robolectric supplies a working Android runtime, so a real EditText with its InputFilter can be
 * driven key by key. Expected instants are built with millis() in the JVM's default time zone, and
 * most helper inputs are built the same way.
 */
package com.renvovan.startup.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateAndMoneyTest {

    /**
     * The month is zero-based, as in Calendar: Calendar.MARCH is 2.
     */
    private static long millis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // set() leaves seconds and milliseconds alone, so without clear() each instant would carry
        // the current time's seconds and milliseconds, and exact equality with the helpers'
        // results would fail.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void datesShowAsTheScreensShowThem() {
        long time = millis(2019, Calendar.MARCH, 5, 14, 7);
        assertEquals("2019-03-05", DateUtils.formatDate(time));
        assertEquals("2019.03.05 14:07", DateUtils.format(time, "yyyy.MM.dd HH:mm"));
        // 5 March 2019 fell on a Tuesday, which the helper is expected to name 周二.
        assertEquals("周二", DateUtils.getWeekDay(new Date(time)));
        // One-based month: March gives 3, where Calendar.get(MONTH) would give 2.
        assertEquals(3, DateUtils.getMonth(new Date(time)));
        // kk is the 1–24 hour field, and it reads 14 as HH does, so the parse must return the very
        // instant built above.
        assertEquals(time, DateUtils.parseToMillis("2019.03.05 14:07", "yyyy.MM.dd kk:mm"));
        // Text that does not fit the pattern is expected to give 0 rather than an exception.
        assertEquals(0L, (long) DateUtils.parseDate("5 March", "yyyy-MM-dd"));
        assertTrue(DateUtils.isAfter("2019.03.05 14:08", "2019.03.05 14:07"));
        // Strictly after: equal times give false.
        assertFalse(DateUtils.isAfter("2019.03.05 14:07", "2019.03.05 14:07"));
    }

    @Test
    public void dayCountsGoByCalendarDaysNotHours() {
        Date lateYesterday = new Date(millis(2019, Calendar.MARCH, 4, 23, 50));
        Date earlyToday = new Date(millis(2019, Calendar.MARCH, 5, 0, 10));
        // Only 20 minutes apart (23:50 to 00:10), yet one day, because midnight lies between them;
        // the later date is passed first.
        assertEquals(1, DateUtils.daysBetween(earlyToday, lateYesterday));
        assertEquals(0, DateUtils.daysBetween(earlyToday, earlyToday));
        // Month 2 is March here, so 00:20 minus 00:10 on the same day gives 10 minutes.
        assertEquals(10, DateUtils.diffMinutes(new Date(millis(2019, 2, 5, 0, 20)), earlyToday));
        // 14 is (2019 − 2018) × 12 + (March − January) = 12 + 2, though 5 March comes before the
        // 31st in the month.
        assertEquals(14, DateUtils.getDifference(earlyToday, new Date(millis(2018, Calendar.JANUARY, 31, 0, 0))));
    }

    @Test
    public void rangesRunFromTheFirstToTheLastMillisecond() {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis(2020, Calendar.FEBRUARY, 10, 9, 30));
        assertEquals(millis(2020, Calendar.FEBRUARY, 10, 0, 0), CalendarUtils.getStartTime(day, false));
        // true widens the range to the month, so the start is 1 February.
        assertEquals(millis(2020, Calendar.FEBRUARY, 1, 0, 0), CalendarUtils.getStartTime(day, true));
        // 2020 is a leap year, so one millisecond before 1 March still includes 29 February.
        assertEquals(millis(2020, Calendar.MARCH, 1, 0, 0) - 1, CalendarUtils.getMonthEnd(day, true));
        assertEquals(millis(2020, Calendar.FEBRUARY, 11, 0, 0) - 1, CalendarUtils.getEndTime(day));
        assertEquals(millis(2020, Calendar.JANUARY, 1, 0, 0), CalendarUtils.getYearStart(day, true));
        assertEquals(millis(2021, Calendar.JANUARY, 1, 0, 0) - 1, CalendarUtils.getYearEnd(day, true));
        // 9 h 30 min after midnight is 34,200,000 ms.
        assertEquals(9 * 3600000L + 30 * 60000L, day.getTimeInMillis() - CalendarUtils.getStartTime(day, false));
    }

    @Test
    public void ageCountsWholeMonthsSinceTheBirthday() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) - 3;
        // Calendar months are zero-based, so adding 1 gives the current month as the helper takes
        // it, one-based.
        int month = now.get(Calendar.MONTH) + 1;
        // Day 1 of the current month has always been reached, so the age is a whole three years.
        assertEquals("3岁", DateUtils.getAge(year, month, 1));
        // Day 32 lies past today in the current month, so the birthday has not yet come and the
        // age is one month short.
        assertEquals("2岁11个月", DateUtils.getAge(year, month, 32));
    }

    @Test
    public void moneyTakesAtMostTwoDecimalsAndNoLeadingZeros() {
        EditText money = new EditText(RuntimeEnvironment.getApplication());
        money.setFilters(new android.text.InputFilter[]{new MoneyInputFilter()});
        // The second 0 is refused (no leading zeros), "." is taken, then 5 and 0; "1" would be a
        // third decimal and the last "." a second point, so both are refused, leaving 0.50.
        for (String key : new String[]{"0", "0", ".", "5", "0", "1", "."}) {
            money.getText().append(key);
        }
        assertEquals("0.50", money.getText().toString());

        money.setText("");
        // A leading "." is refused because no digit precedes it; the rest give 12.3.
        for (String key : new String[]{".", "1", "2", ".", "3"}) {
            money.getText().append(key);
        }
        assertEquals("12.3", money.getText().toString());
    }
}
