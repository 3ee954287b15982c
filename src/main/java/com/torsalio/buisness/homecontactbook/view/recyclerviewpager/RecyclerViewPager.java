/*
 * A RecyclerView that pages: a PagerSnapHelper makes each fling settle on one item. When scrolling
 * stops, the item under the view's centre point is treated as the current page. If that differs
 * from the last page, it is stored and every registered listener is told.
 */
package com.torsalio.buisness.homecontactbook.view.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 按页滑动的 RecyclerView：滑动停下时停在离中间最近的一项，这一项即当前页。
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void onPageChanged(int position, int state);
    }

    /**
     * Listeners are kept in insertion order and duplicates are allowed, so adding the same one
     * twice notifies it twice.
     */
    private final List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    /**
     * Starts at 0 and changes only when a scroll settles, so settling on item 0 at the start fires
     * no event.
     */
    private int currentPosition;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached in the constructor so snapping also applies when the view is inflated from XML,
        // since the two-argument constructor runs then too.
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.add(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            // Probes the centre point; for a 1080 by 600 view that is (540, 300). If no child
            // covers it, the result is null and no page change is reported.
            View center = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
            int position = center != null ? getChildAdapterPosition(center) : NO_POSITION;
            // The state passed on is always SCROLL_STATE_IDLE, since this block runs only in that
            // state.
            if (position != NO_POSITION && position != currentPosition) {
                currentPosition = position;
                for (OnPageChangedListener listener : pageChangedListeners) {
                    listener.onPageChanged(position, state);
                }
            }
        }
    }
}
