/*
 * Single-method callback that is handed the start and end Calendars of a changed range.
 */
package com.renvovan.cicada.ui.view.dateview;

import java.util.Calendar;

public interface DateRangeListener {
    void onRangeChanged(Calendar from, Calendar to);
}
