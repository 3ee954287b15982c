/*
 * Both methods return the same single length filter from HashUtils.getInputFilters, which caps
 * input at maxLength characters.
 */
package com.renvovan.startup.common.util;

import android.text.InputFilter;

public class InputFilterUtils {

    public static InputFilter[] getNameFilters(int maxLength) {
        return HashUtils.getInputFilters(maxLength);
    }

    public static InputFilter[] getTextFilters(int maxLength) {
        return HashUtils.getInputFilters(maxLength);
    }
}
