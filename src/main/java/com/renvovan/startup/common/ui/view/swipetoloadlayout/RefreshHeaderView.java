/*
 * Header counterpart of the load-more footer: a text-only status for pull to refresh.
 * SwipeToLoadLayout calls onMove as the user drags, onRefresh after release past the threshold,
 * then onComplete and onReset.
 */
package com.renvovan.startup.common.ui.view.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.renvovan.startup.common.R;

/**
 * 下拉刷新的头部: 以文字提示下拉、松开、刷新中和完成
 */
public class RefreshHeaderView extends TextView implements SwipeRefreshTrigger, SwipeTrigger {

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // It shares the dimen with the footer, so both triggers have the same minimum height.
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.swipe_trigger_height));
        // Shows the idle prompt from the start.
        onReset();
    }

    @Override
    public void onRefresh() {
        setText(R.string.swipe_refreshing);
    }

    @Override
    public void onMove(int offset, boolean overThreshold) {
        // overThreshold tells whether releasing now would refresh.
        setText(overThreshold ? R.string.swipe_release_to_refresh : R.string.swipe_pull_to_refresh);
    }

    @Override
    public void onComplete() {
        setText(R.string.swipe_refresh_complete);
    }

    @Override
    public void onReset() {
        setText(R.string.swipe_pull_to_refresh);
    }
}
