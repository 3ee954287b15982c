/*
 * Starts rotate, scale and translate animations on a view with a duration and fill setting. rotate
 * and animateScale build an Animation and pass it to start, while translate goes through
 * createTranslateAnimation, which returns an animation that is not yet started. The start… methods
 * are aliases that forward unchanged.
 */
package com.renvovan.startup.common.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * One-shot view animations. Pivots are read in the given pivot type (Animation.RELATIVE_TO_SELF
 * and the like); translations are fractions of the view's own size.
 */
public class AnimationUtils2 {

    public static void rotate(View view, float fromDegrees, float toDegrees, float pivotX, float pivotY,
                              int duration, int pivotType, boolean fillAfter) {
        // The same pivotType is applied to both axes; with RELATIVE_TO_SELF, a pivot of 0.5 and
        // 0.5 turns the view about its centre.
        Animation animation = new RotateAnimation(fromDegrees, toDegrees, pivotType, pivotX, pivotType, pivotY);
        start(view, animation, duration, fillAfter);
    }

    public static void startRotateAnimation(View view, float fromDegrees, float toDegrees, float pivotX, float pivotY,
                                            int duration, int pivotType, boolean fillAfter) {
        rotate(view, fromDegrees, toDegrees, pivotX, pivotY, duration, pivotType, fillAfter);
    }

    public static void animateScale(View view, float fromX, float toX, float fromY, float toY, float pivotX,
                                    float pivotY, int duration, int pivotType, boolean fillAfter) {
        // Scale factors are multipliers: fromX 1 to toX 2 doubles the drawn width about the pivot.
        Animation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotType, pivotX, pivotType, pivotY);
        start(view, animation, duration, fillAfter);
    }

    public static Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY, int duration,
                                                     boolean fillAfter) {
        // Each value is a fraction of the view's own size: toX 1 moves it right by one full width,
        // and -1 moves it left.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        // Duration is in milliseconds.
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        return animation;
    }

    public static void translate(View view, float fromX, float toX, float fromY, float toY, int duration,
                                 boolean fillAfter) {
        view.startAnimation(createTranslateAnimation(fromX, toX, fromY, toY, duration, fillAfter));
    }

    public static void startTranslateAnimation(View view, float fromX, float toX, float fromY, float toY, int duration,
                                               boolean fillAfter) {
        translate(view, fromX, toX, fromY, toY, duration, fillAfter);
    }

    private static void start(View view, Animation animation, int duration, boolean fillAfter) {
        // Duration and fill are set before startAnimation, so they apply to this run.
        animation.setDuration(duration);
        // fillAfter true keeps the last frame drawn, but the view's layout position does not
        // change.
        animation.setFillAfter(fillAfter);
        view.startAnimation(animation);
    }
}
