package com.renvovan.startup.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an amount of money be typed: digits with at most one point and two decimals, no leading
 * point and no leading zeros.
 */
public class MoneyInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return result.isEmpty() || result.matches("(0|[1-9]\\d*)(\\.\\d{0,2})?") ? null : "";
    }
}
