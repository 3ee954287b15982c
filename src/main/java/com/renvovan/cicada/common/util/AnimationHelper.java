/*
 * Each animation gets its duration, repeat count, reverse repeat mode and fill-after through the
 * one private start method, which then starts it on the view. Alpha and both translate variants
 * run with a repeat count of 0. Rotate and scale take their repeat count from the caller. The
 * getter builds the parent-relative move, but starting it is left to the caller.
 */
package com.renvovan.cicada.common.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Starts the older version's view animations; a repeat plays the animation back again.
 */
public class AnimationHelper {

    /**
     * With REVERSE each repeat plays backward, so a repeat count of 1 goes there and back, and
     * Animation.INFINITE (-1) keeps it swinging. A fillAfter of true keeps the last frame drawn
     * after the end, though the view's layout position does not move.
     */
    private static void start(View view, Animation a, long duration, int repeatCount, boolean fillAfter) {
        a.setDuration(duration);
        a.setRepeatCount(repeatCount);
        a.setRepeatMode(Animation.REVERSE);
        a.setFillAfter(fillAfter);
        view.startAnimation(a);
    }

    public static void setAlphaAnimation(View view, float from, float to, long duration, boolean fillAfter) {
        start(view, new AlphaAnimation(from, to), duration, 0, fillAfter);
    }

    public static void setRotateAnimation(View view, float fromDegrees, float toDegrees, float pivotX, float pivotY,
                                          long duration, int repeatCount, boolean fillAfter) {
        // Pivots are fractions of the view's own size, so 0.5f, 0.5f turns or scales the view
        // about its centre.
        start(view, new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY), duration, repeatCount, fillAfter);
    }

    public static void setScaleAnimation(View view, float fromX, float toX, float fromY, float toY, float pivotX,
                                         float pivotY, long duration, int repeatCount, boolean fillAfter) {
        start(view, new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY), duration, repeatCount, fillAfter);
    }

    /** Moves by shares of the parent's size. */
    public static void setTranslateAnimationToParent(View view, float fromX, float toX, float fromY, float toY,
                                                     long duration, boolean fillAfter) {
        // Values are fractions of the parent's width and height. fromX 0 to toX 1 slides the view
        // one parent width to the right.
        start(view, new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY), duration, 0, fillAfter);
    }

    /** The same move by shares of the parent's size, for the caller to start. */
    public static TranslateAnimation getTranslateAnimationToParent(float fromX, float toX, float fromY, float toY,
                                                                   long duration, boolean fillAfter) {
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        // No repeat count or mode is set here, so the animation keeps Animation's default of a
        // single run.
        a.setDuration(duration);
        a.setFillAfter(fillAfter);
        return a;
    }

    /** Moves by shares of the view's own size. */
    public static void setTranslateAnimationToSelf(View view, float fromX, float toX, float fromY, float toY,
                                                   long duration, boolean fillAfter) {
        start(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY), duration, 0, fillAfter);
    }
}
