/*
 * Slides a floating view down out of sight while a nested scroll moves and brings it back, working
 * beside a NestedScrollView it watches. During pre-scroll the view's translationY follows dy
 * between 0 (shown) and its own height (hidden). While the view is part-way, shouldHide takes the
 * sign of dy, and onStopNestedScroll uses it to animate the view to one end. layoutDependsOn pads
 * the scroll content by the view's height and installs a listener. That listener sets atBottom at
 * the exact content end, which shows the view and stops the pre-scroll tracking. Every nested
 * scroll start also hides the keyboard.
 */
package com.renvovan.startup.common.ui.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.renvovan.startup.common.util.KeyboardUtils;

public class FloatingDownBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Shared by all instances; both animations use it with a 200 ms duration.
     */
    private static final Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Set only by the scroll listener installed in layoutDependsOn; while true, onNestedPreScroll
     * leaves the view where it is.
     */
    private boolean atBottom = false;
    private boolean shouldHide = false;
    /**
     * Bottom padding last added to the scroll content for the floating view.
     */
    private int addedBottomPadding = 0;

    /**
     * CoordinatorLayout needs this two-argument form to create the behavior from a layout
     * attribute.
     */
    public FloatingDownBehavior(Context context, AttributeSet attributeSet) {
    }

    private void hideView(final View view) {
        // The end listener sets the final value again, so the view rests exactly one height below
        // its laid-out position.
        view.animate().translationY(view.getHeight()).setInterpolator(interpolator).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationY(view.getHeight());
            }
        });
    }

    private void showView(final View view) {
        view.animate().translationY(0.0f).setInterpolator(interpolator).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationY(0.0f);
            }
        });
    }

    // A half-shown view is finished off in the direction of the last scroll.
    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, View child, View dependency) {
        super.onStopNestedScroll(parent, child, dependency);
        // Only an in-between position animates: with height 120, a translation of 50 moves to an
        // end, while 0 or 120 stay.
        if (child.getTranslationY() != 0.0f && child.getTranslationY() != child.getHeight()) {
            if (this.shouldHide) {
                hideView(child);
            } else {
                showView(child);
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Pass-through only; all movement is handled in onNestedPreScroll.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    // Moves the view along with the scroll, between fully shown and fully hidden.
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        boolean z = true;
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        if (!this.atBottom) {
            // Example with height 120, translation 30 and dy 40: y is 70, so the view moves to 70
            // and shouldHide becomes true. From 30 with dy -50, y is -20 and the view clamps to 0.
            // consumed is never changed, so the content still scrolls by the full dy.
            float y = dy + child.getTranslationY();
            if (y <= 0.0f) {
                child.setTranslationY(0.0f);
                this.shouldHide = true;
            }
            if (y >= child.getHeight()) {
                child.setTranslationY(child.getHeight());
                this.shouldHide = false;
            }
            if (y > 0.0f && y < child.getHeight()) {
                child.setTranslationY(y);
                // Upward or zero dy means the view should come back into sight.
                if (dy <= 0) {
                    z = false;
                }
                this.shouldHide = z;
            }
        }
    }

    // Axis 2 is the vertical scroll axis.
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        KeyboardUtils.hideKeyboard(coordinatorLayout);
        // The test is an equality, so an axes value with both bits set is left to super; the
        // keyboard is hidden whatever is returned.
        if ((nestedScrollAxes == 2) || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes)) {
            return true;
        }
        return false;
    }

    @Override
    @TargetApi(23)
    public boolean layoutDependsOn(final CoordinatorLayout parent, final View child, View dependency) {
        // Only a NestedScrollView dependency gets padding and a listener; anything else goes
        // straight to super.
        if (!(child == null || dependency == null || !(dependency instanceof NestedScrollView))) {
            NestedScrollView nestedScrollView = (NestedScrollView) dependency;
            // Leave room below the content so the floating view does not cover it.
            if (nestedScrollView.getChildCount() > 0) {
                View scrollChild = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
                // Replaces the amount added on the previous run with the current view height, so
                // the original bottom padding is kept and the extra space does not accumulate.
                scrollChild.setPadding(scrollChild.getPaddingLeft(), scrollChild.getPaddingTop(), scrollChild.getPaddingRight(), scrollChild.getPaddingBottom() - this.addedBottomPadding + child.getHeight());
                // Example: original padding 16 and view height 120 give 136 on the first run; the
                // next run computes 136 - 120 + 120 = 136 again.
                this.addedBottomPadding = child.getHeight();
            }
            // At the end of the content the view is shown and kept in place.
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (v.getChildCount() > 0) {
                        // Zero only at the exact end, for example content bottom 2000, view height
                        // 800 and scrollY 1200.
                        if (v.getChildAt(v.getChildCount() - 1).getBottom() - (v.getHeight() + scrollY) == 0) {
                            FloatingDownBehavior.this.showView(child);
                            FloatingDownBehavior.this.atBottom = true;
                            return;
                        }
                        FloatingDownBehavior.this.atBottom = false;
                    }
                }
            });
        }
        // The answer comes from super; the padding and listener above are side effects of this
        // call.
        return super.layoutDependsOn(parent, child, dependency);
    }
}
