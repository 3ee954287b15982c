/*
 * Footer for a SwipeToLoadLayout list that shows one status string at a time. The layout calls
 * onMove during the drag, onLoadMore once released past the threshold, then onComplete and
 * onReset. Each callback sets the matching text.
 */
package com.renvovan.startup.common.ui.view.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.renvovan.startup.common.R;

/**
 * 上拉加载更多的底部: 以文字提示上拉、松开、加载中和完成
 */
public class LoadMoreFooterView extends TextView implements SwipeLoadMoreTrigger, SwipeTrigger {

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The min height comes from a shared dimen so the footer stays tall enough to pull.
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.swipe_trigger_height));
        // Sets the idle text so the footer is not blank before the first drag.
        onReset();
    }

    @Override
    public void onLoadMore() {
        setText(R.string.swipe_loading_more);
    }

    @Override
    public void onMove(int offset, boolean overThreshold) {
        // The text flips when the drag crosses the trigger threshold.
        setText(overThreshold ? R.string.swipe_release_to_load_more : R.string.swipe_pull_to_load_more);
    }

    @Override
    public void onComplete() {
        setText(R.string.swipe_load_more_complete);
    }

    @Override
    public void onReset() {
        setText(R.string.swipe_pull_to_load_more);
    }
}
