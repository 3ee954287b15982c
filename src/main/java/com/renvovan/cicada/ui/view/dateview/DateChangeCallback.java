/*
 * Single-method callback that is handed the Calendar of a changed date.
 */
package com.renvovan.cicada.ui.view.dateview;

import java.util.Calendar;

public interface DateChangeCallback {
    void onDateChanged(Calendar calendar);
}
