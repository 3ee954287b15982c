package com.torsalio.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Setting rows (icon, title, content or hint, arrow, indicator, right icon) filled through
 * ViewUtils.loadPublicBarData, and a guard against a second tap right after the first.
 */
public class ClickUtils {
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /** True when the previous call came less than half a second ago. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static void initItem(View view, int icon, String title, String content, String hint, boolean showArrow) {
        ViewUtils.loadPublicBarData(view, icon, title, content, hint, showArrow);
    }

    public static void setItemView(View view, int icon, String title, String content, String hint, boolean showArrow) {
        ViewUtils.loadPublicBarData(view, icon, title, content, hint, showArrow);
    }

    public static void initItemView(View view, int icon, String title, String content, String hint,
                                    boolean showArrow, boolean showIndicator) {
        ViewUtils.loadPublicBarData(view, icon, title, content, hint, showArrow, showIndicator);
    }

    public static void initItemWithIcon(View view, int icon, String title, String content, String hint,
                                        boolean showArrow, boolean showIndicator, int rightIcon) {
        ViewUtils.loadPublicBarData(view, icon, title, content, hint, showArrow, showIndicator, rightIcon);
    }

    /** value is shown after content in the row's content text. */
    public static void setItem(View view, int icon, String title, String content, String hint, String value,
                               boolean showArrow) {
        ViewUtils.loadPublicBarData(view, icon, title, value == null ? content : content + value, hint, showArrow);
    }

    public static void setupItem(View view, int icon, String title, String content, String hint, String value,
                                 boolean showArrow) {
        setItem(view, icon, title, content, hint, value, showArrow);
    }
}
