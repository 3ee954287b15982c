package com.torsalio.utils;

import android.content.Context;
import android.view.View;

import com.renvovan.startup.common.ui.DatePicker;

/**
 * The framework's bottom date picker (year, month, day wheels, month from 0) under the names the
 * older screens call.
 */
public class DatePickerDialog extends DatePicker {

    /**
     * Hears the chosen date (month from 0). Screens implement it under one of three names; each
     * hands on to the next, so whichever the screen writes is the one heard.
     */
    public interface DateSelectListener extends DatePicker.OnDateSetListener {
        @Override
        default void onDateSet(int year, int month, int day) {
            onDateSelected(year, month, day);
        }

        default void onDateSelected(int year, int month, int day) {
            onBirthdaySelected(year, month, day);
        }

        default void onBirthdaySelected(int year, int month, int day) {
        }
    }

    public DatePickerDialog(Context context) {
        super(context);
    }

    public void showAt(View anchor, int year, int month, int day) {
        init(anchor, year, month, day);
    }

    public void setInitialDate(View anchor, int year, int month, int day) {
        init(anchor, year, month, day);
    }

    public void setSelectDateInterface(DateSelectListener listener) {
        setOnDateSetListener(listener);
    }

    public void showPopup() {
        show();
    }
}
