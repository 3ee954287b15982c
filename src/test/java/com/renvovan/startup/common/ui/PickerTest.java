/*
 * Drives the DatePicker and OptionPicker popups on a resumed activity. Each test builds a picker
 * anchored to a view and shows it. It then takes the popup Robolectric recorded last, moves a
 * WheelView, clicks OK and compares what the listener gathered in picked. The date tests cover a
 * day chosen on the wheel and how an out-of-range start date is clamped to the latest date
 * allowed.
 */
package com.renvovan.startup.common.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;

import com.renvovan.startup.common.R;
import com.renvovan.startup.common.ui.view.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerTest {
    private Activity activity;
    private View anchor;
    /**
     * Filled by the listeners and read by the assertions; JUnit builds a new instance for each
     * test, so each test starts with it empty.
     */
    private final List<Object> picked = new ArrayList<>();

    private final DatePicker.OnDateSetListener dateListener = new DatePicker.OnDateSetListener() {
        @Override
        public void onDateSet(int year, int month, int day) {
            // Records year, month and day in that order, which is the order the expected lists
            // use.
            picked.addAll(Arrays.asList(year, month, day));
        }
    };

    @Before
    public void setUp() {
        // setup() brings the activity to resumed, so a popup can be shown against the anchor.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new View(activity);
        activity.setContentView(anchor);
    }

    /**
     * Meant to be called after show(); with no popup yet, getLatestPopupWindow gives null and this
     * throws.
     */
    private View shownPicker() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void datePickerHandsBackTheChosenDate() {
        DatePicker picker = new DatePicker(activity);
        // The day wheel is indexed from zero starting at day 1: index 20 gives day 21, while year
        // 2020 and month 4 pass through unchanged.
        picker.init(anchor, 2020, 4, 15);
        picker.setOnDateSetListener(dateListener);
        picker.show();

        View content = shownPicker();
        ((WheelView) content.findViewById(R.id.picker_date_day)).setCurrentItem(20);
        content.findViewById(R.id.picker_ok).performClick();
        assertEquals(Arrays.<Object>asList(2020, 4, 21), picked);
    }

    @Test
    public void datePickerGoesNoLaterThanTodayOrYesterday() {
        Calendar today = Calendar.getInstance(Locale.CHINA);
        DatePicker picker = new DatePicker(activity);
        // Next year, month 11, day 31 lies past today. With no wheel moved, OK must return today's
        // date, with the month counted from zero as Calendar.MONTH does.
        picker.init(anchor, today.get(Calendar.YEAR) + 1, 11, 31);
        picker.setOnDateSetListener(dateListener);
        picker.show();
        shownPicker().findViewById(R.id.picker_ok).performClick();
        assertEquals(Arrays.<Object>asList(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)), picked);

        picked.clear();
        Calendar yesterday = Calendar.getInstance(Locale.CHINA);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        DatePicker noToday = new DatePicker(activity);
        // With limit mode "No", the expected result shows that the latest date allowed is
        // yesterday rather than today, even when every start field is zero.
        noToday.setLimitMode("No");
        noToday.init(anchor, 0, 0, 0);
        noToday.setOnDateSetListener(dateListener);
        noToday.show();
        shownPicker().findViewById(R.id.picker_ok).performClick();
        assertEquals(Arrays.<Object>asList(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH),
                yesterday.get(Calendar.DAY_OF_MONTH)), picked);
    }

    @Test
    public void optionPickerHandsBackTheChosenOption() {
        OptionPicker picker = new OptionPicker(activity);
        // With two options, wheel index 1 selects the second one, which is handed back unchanged
        // as an Object.
        picker.init(anchor, new ArrayList<>(Arrays.asList("男", "女")));
        picker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(Object option) {
                picked.add(option);
            }
        });
        picker.show();

        View content = shownPicker();
        ((WheelView) content.findViewById(R.id.picker_option_wheel)).setCurrentItem(1);
        content.findViewById(R.id.picker_ok).performClick();
        assertEquals(Arrays.<Object>asList("女"), picked);
    }
}
