package com.renvovan.cicada.business.videoplayer;

import android.app.Activity;
import android.view.View;

/**
 * Switches a screen's immersive (full screen) mode on or off.
 */
public class ImmersiveModeUtils {

    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /** Hides the status and navigation bars when they show, shows them when hidden. */
    public static void toggleImmersiveMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() ^ IMMERSIVE_FLAGS);
    }
}
