/*
 * Drives the two report date views on a Robolectric activity: each test puts a view on screen and
 * registers a callback that copies what it receives into a field. It then works the view through
 * taps. pick opens the date popup by tapping the view's text, sets the three wheels directly and
 * presses the popup's OK button. tap idles the main looper after each click so the next click gets
 * through. A refused pick shows as the callback field staying null together with the view's text
 * or a toast; an accepted pick shows in the values the callback copied.
 */
package com.renvovan.cicada.common;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.ui.view.dateview.DateViewRange;
import com.renvovan.cicada.ui.view.dateview.DateViewYM;
import com.renvovan.startup.common.ui.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The report date views pick a range or a month and call back. */
@RunWith(RobolectricTestRunner.class)
public class DateViewTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activity
     * and its own record of popups.
     */
    private final Activity host = Robolectric.setupActivity(Activity.class);
    /**
     * These stay null until a callback fires, and the assertNull checks read that as a refused
     * pick. The callbacks clone what they receive, so the assertions see the value as it was when
     * the callback ran.
     */
    private Calendar from, to, month;

    /** Taps the text, turns the picker's wheels to the date (month from 0) and confirms. */
    private void pick(View view, int textId, int year, int monthOfYear, int day) {
        tap(view.findViewById(textId));
        // The popup is taken as the most recent one the application shadow recorded, so this must
        // run straight after the tap that opens it.
        View picker = shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(com.renvovan.startup.common.R.id.picker_date_year)).setCurrentItem(year - 1950);
        ((WheelView) picker.findViewById(com.renvovan.startup.common.R.id.picker_date_month)).setCurrentItem(monthOfYear);
        ((WheelView) picker.findViewById(com.renvovan.startup.common.R.id.picker_date_day)).setCurrentItem(day - 1);
        // The wheel positions above count from 0. The year wheel starts at 1950 and the day wheel
        // at day 1, so 2020, month 2, day 5 becomes year item 70, month item 2 and day item 4. OK
        // then hands the chosen date to the view.
        picker.findViewById(com.renvovan.startup.common.R.id.picker_ok).performClick();
    }

    /** ButterKnife lets the next click through once the main looper has run. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A month view on the screen whose pick lands in month. */
    private DateViewYM monthView() {
        DateViewYM view = new DateViewYM(host);
        host.setContentView(view);
        view.setSelectDateInterface(calendar -> month = (Calendar) calendar.clone());
        return view;
    }

    @Test
    public void pickedRangeIsCalledBack() {
        DateViewRange view = new DateViewRange(host);
        host.setContentView(view);
        view.setSelectedDateRangeInterface((start, end) -> {
            from = (Calendar) start.clone();
            to = (Calendar) end.clone();
        });

        // Month 2 is March because Calendar counts months from 0, and the text check below shows
        // it as 3.
        pick(view, R.id.tv_date_start, 2020, 2, 5);

        assertEquals(2020, from.get(Calendar.YEAR));
        assertEquals(2, from.get(Calendar.MONTH));
        assertEquals(5, from.get(Calendar.DAY_OF_MONTH));
        // Only the start was picked, so the end keeps its default year: the current year of a
        // Locale.CHINA calendar.
        assertEquals(Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR), to.get(Calendar.YEAR));
        // The view shows the start as the year, a space, the month counted from 1 and the day; the
        // day suffix is stripped before the comparison.
        assertEquals("2020年 3月5", ((TextView) view.findViewById(R.id.tv_date_start)).getText().toString().replace("日", ""));
    }

    @Test
    public void endBeforeStartIsRefused() {
        DateViewRange view = new DateViewRange(host);
        host.setContentView(view);
        // Read before the pick so it can be compared unchanged afterwards.
        String end = ((TextView) view.findViewById(R.id.tv_date_end)).getText().toString();
        view.setSelectedDateRangeInterface((start, e) -> from = start);

        // The start of 2000 is expected to fall before the view's default start, so the pick is
        // refused: no callback, and the end text stays as it was.
        pick(view, R.id.tv_date_end, 2000, 0, 1);

        assertNull(from);
        assertEquals(end, ((TextView) view.findViewById(R.id.tv_date_end)).getText().toString());
    }

    @Test
    public void monthBeforeTheSchoolWasCreatedIsRefusedAndItsOwnMonthTaken() {
        DateViewYM view = monthView();
        view.setSchoolCreateDate(new GregorianCalendar(2020, Calendar.JUNE, 1).getTimeInMillis());

        // May is refused with a toast and no callback. The June pick that follows is the creation
        // month itself and is accepted, so the limit is inclusive.
        pick(view, R.id.rl_date_time, 2020, Calendar.MAY, 1);
        assertNull(month);
        assertEquals("所选日期不在可选范围内", ShadowToast.getTextOfLatestToast());

        pick(view, R.id.rl_date_time, 2020, Calendar.JUNE, 1);
        assertEquals(Calendar.JUNE, month.get(Calendar.MONTH));
    }

    @Test
    public void aRefusedMonthLeavesTheArrowsSteppingFromTheShownMonth() {
        DateViewYM view = monthView();
        view.setSchoolCreateDate(new GregorianCalendar(2020, Calendar.JUNE, 1).getTimeInMillis());
        Calendar expected = Calendar.getInstance(Locale.CHINA);
        expected.add(Calendar.MONTH, -1);

        // The refused pick must leave the shown month alone: the left arrow then steps back from
        // the current month, and the callback receives the month before it.
        pick(view, R.id.rl_date_time, 2020, Calendar.MAY, 1);
        tap(view.findViewById(R.id.fl_arrow_left));

        assertEquals(expected.get(Calendar.YEAR), month.get(Calendar.YEAR));
        assertEquals(expected.get(Calendar.MONTH), month.get(Calendar.MONTH));
    }

    @Test
    public void monthArrowStepsBackAndCallsBack() {
        DateViewYM view = monthView();
        Calendar expected = Calendar.getInstance(Locale.CHINA);
        expected.add(Calendar.MONTH, -1);

        tap(view.findViewById(R.id.fl_arrow_left));

        assertEquals(expected.get(Calendar.MONTH), month.get(Calendar.MONTH));
        // The month text is two digits counted from 1, so a callback month of 2, which is March,
        // shows as "03".
        assertEquals(String.format("%02d", expected.get(Calendar.MONTH) + 1),
                ((TextView) view.findViewById(R.id.tv_month)).getText().toString());
    }

    @Test
    public void monthArrowStepsBackToTheSchoolsCreationMonthAndNoFurther() {
        DateViewYM view = monthView();
        Calendar created = Calendar.getInstance(Locale.CHINA);
        created.add(Calendar.MONTH, -2);
        view.setSchoolCreateDate(created.getTimeInMillis()); // as the attendance month screen's answer sets it
        View left = view.findViewById(R.id.fl_arrow_left);

        // With creation two months back, the first tap lands one month back and the arrow stays.
        // The second tap lands on the creation month, and the arrow is hidden but keeps its space
        // because it is INVISIBLE, not GONE.
        tap(left);
        assertEquals(View.VISIBLE, left.getVisibility());
        tap(left);
        assertEquals(created.get(Calendar.MONTH), month.get(Calendar.MONTH));
        assertEquals(View.INVISIBLE, left.getVisibility());
    }
}
