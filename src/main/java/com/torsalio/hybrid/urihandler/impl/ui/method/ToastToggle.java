/*
 * Keeps a toast visible for as long as requested by showing it again every millisecond on a Timer,
 * and hides it on request or after an optional duration. doMethod parses the message, show and
 * duration strings and calls toggle. toggle is synchronized with the delayed hide task because
 * both read and replace the timer, toast and isCancel fields.
 */
package com.torsalio.hybrid.urihandler.impl.ui.method;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.torsalio.hybrid.urihandler.IUriMethod;
import com.torsalio.hybrid.utils.JsonUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Toggle
 */
public class ToastToggle implements IUriMethod {

    private Context context;
    private Timer timer = new Timer();
    private Toast toast;
    /**
     * Set once the repeating timer is cancelled; a cancelled Timer cannot schedule again, so the
     * next show creates a new one.
     */
    private boolean isCancel;

    public ToastToggle(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "ui.toast.toggle";
    }

    @Override
    public boolean doMethod(String params) {
        ToggleParam param = JsonUtils.jsonToObject(params, ToggleParam.class);
        if (param == null) {
            return false;
        }
        int duration;
        try {
            // Duration is in milliseconds: "3000" hides the toast after three seconds, while an
            // empty, missing or non-numeric value gives 0, meaning the toast stays until it is
            // hidden.
            duration = !TextUtils.isEmpty(param.getDuration()) ? Integer.parseInt(param.getDuration()) : 0;
        } catch (NumberFormatException e) {
            duration = 0;
        }
        toggle(param.getMessage(), Boolean.parseBoolean(param.getShow()), duration);
        return true;
    }

    private synchronized void toggle(String message, boolean show, int duration) {
        if (toast == null) {
            // The first call creates the toast even for a hide request; later calls change the
            // text only when showing.
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else if (show) {
            toast.setText(message);
        }
        if (show) {
            if (isCancel) {
                timer = new Timer();
                isCancel = false;
            }
            // re-show repeatedly to keep the toast on screen
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toast.show();
                }
            }, 0, 1);
            if (duration > 0) {
                // The one-shot hide checks that timer is still this one, so a hide from an earlier
                // show does nothing once a later cancel and show have replaced the timer.
                final Timer showTimer = timer;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (ToastToggle.this) {
                            if (timer == showTimer) {
                                toast.cancel();
                                timer.cancel();
                                isCancel = true;
                            }
                        }
                    }
                }, duration);
            }
        } else {
            if (toast != null) {
                toast.cancel();
                timer.cancel();
                isCancel = true;
            }
        }
    }

    public class ToggleParam {
        private String message;
        private String show;
        private String duration;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }

}
