/*
 * Null-safe string equality: two nulls match, and null never matches text.
 */
package com.renvovan.startup.common.util;

import android.text.TextUtils;

public class PathUtils {

    public static boolean isEqual(String first, String second) {
        return TextUtils.equals(first, second);
    }
}
