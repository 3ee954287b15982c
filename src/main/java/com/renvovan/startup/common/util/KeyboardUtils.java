/*
 * Wraps the input method manager to hide, toggle and show the soft keyboard, and the vibrator
 * service for patterned vibration. Hiding works through a view's window token; the Activity
 * overload finds that view from the current focus or the decor view. Delayed variants post to a
 * main-thread Handler, so they run on the UI thread after the given delay whatever thread calls
 * them. Several public methods only forward to another method here under a different name. A
 * non-cancelable OK dialog sits alongside.
 */
package com.renvovan.startup.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard, and the vibrator that goes with key and alert feedback.
 */
public class KeyboardUtils {

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * A null view is ignored. The window token tells the manager whose window's input to hide,
     * with no extra flags.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            manager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard from the activity's focused view; does nothing without an activity.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            // Falls back to the decor view when nothing has focus, because every view in the
            // window carries the same window token.
            hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    /**
     * Shows the keyboard for the view when it is hidden, hides it when it is shown.
     */
    public static void toggleSoftInput(Context context, View view) {
        // Requests focus first so that a keyboard shown by the toggle opens for this view.
        view.requestFocus();
        manager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        hideKeyboard(editText);
    }

    public static void hideKeyboardDelayed(final Activity activity, long delayMillis) {
        // The runnable holds the activity until it runs after delayMillis, and then hides from
        // whatever has focus at that moment.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard(activity);
            }
        }, delayMillis);
    }

    public static void showKeyboard(final Context context, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is a toggle, not a plain show: it acts on whatever has focus when the delay
                // ends, and if the keyboard is already up, toggling hides it.
                manager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }, delayMillis);
    }

    public static void showKeyboardDelayed(Context context, long delayMillis) {
        showKeyboard(context, delayMillis);
    }

    public static void showSoftInput(Context context, long delayMillis) {
        showKeyboard(context, delayMillis);
    }

    public static void vibrate(Context context, long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A missing service is skipped. repeat is the index in pattern to loop from, or -1 to play
        // the pattern once.
        if (vibrator != null) {
            vibrator.vibrate(pattern, repeat);
        }
    }

    public static void cancelVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * A message that only an OK closes.
     */
    public static void showDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        // setCancelable(false) blocks the back key and outside taps, so only the positive button
        // closes the dialog. A null onOk just closes it.
        new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, onOk).show();
    }
}
