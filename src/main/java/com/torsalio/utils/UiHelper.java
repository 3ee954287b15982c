/*
 * Static helpers for Android UI chores: sizing a ListView to its rows, dialog width, notification
 * sound and vibration, the soft keyboard, clearing notifications, the dialer and dp-to-pixel
 * conversion. Each method takes the Context or view it acts on, and none keeps state.
 */
package com.torsalio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.renvovan.startup.common.ui.view.CommonDialog;

/**
 * View, sound and keyboard helpers of the older version.
 */
public class UiHelper {

    /** Sizes the list to show at most maxCount rows without scrolling. */
    public static void setListViewHeightBasedOnChildrenAndCount(ListView listView, int maxCount) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int height = 0;
        // Only the first maxCount rows are measured; with 2 rows and maxCount 5, count is 2.
        int count = Math.min(adapter.getCount(), maxCount);
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports the height it wants with
            // no width limit.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        // Dividers lie only between rows, so there are count-1 of them: 2 rows of 40 px with a 1
        // px divider give 81 px, and 0 rows give 0. getLayoutParams() must be non-null, so the
        // list has to be in a layout already.
        listView.getLayoutParams().height = height + listView.getDividerHeight() * Math.max(count - 1, 0);
        listView.requestLayout();
    }

    /** Makes the dialog this share of the screen's width. */
    public static void setDialogWidth(Dialog dialog, float share) {
        CommonDialog.applyWidthRatio(dialog, share);
    }

    public static void playDefaultSound(Context context) {
        android.media.Ringtone r = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // getRingtone can return null when the URI can't be played.
        if (r != null) r.play();
    }

    public static void onVibrator(Context context, long[] pattern, int repeat) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // repeat is the index in pattern to loop from, or -1 to play the pattern once.
        if (v != null) v.vibrate(pattern, repeat);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (focus == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInputMethod(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Opens the dialer with the number filled in. */
    public static void startDialer(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int dip2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
