package com.torsalio.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * View animation helpers.
 */
public class AnimationsUtils {

    /**
     * Scales the view from (fromX, fromY) to (toX, toY) around the pivot given as fractions of its
     * size, repeating repeatCount times in reverse.
     */
    public static void setScaleAnimation(View view, float fromX, float toX, float fromY, float toY,
                                         float pivotX, float pivotY, long duration, int repeatCount,
                                         boolean fillAfter) {
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(fillAfter);
        view.startAnimation(animation);
    }
}
