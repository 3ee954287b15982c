/*
 * Callback that FinanceDateViewYMD invokes with its own Calendar after each refresh.
 */
package com.renvovan.cicada.ui.view.dateview;

import java.util.Calendar;

public interface SelectDateListener {
    void onDateSelected(Calendar calendar);
}
