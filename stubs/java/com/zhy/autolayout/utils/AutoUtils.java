// Stand-in for AutoLayout (com.zhy.autolayout, not served): the stand-in layouts keep the sizes
// as given, so a view needs no scaling to the screen either.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    public static void auto(View view) {
    }
}
