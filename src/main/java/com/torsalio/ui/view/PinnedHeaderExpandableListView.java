package com.torsalio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the group at the top of the list pinned while its
 * rows scroll by, pushed up by the next group's header. A tap on the left half of the pinned
 * header is reported as a header click; a tap on the right half opens or closes that group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /** The view pinned at the top, made once. */
        View getPinnedHeader();

        /** Shows group firstVisibleGroupPos (-1: none) in the pinned view. */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);

        void onHeaderClick();

        void onHeaderExpand(boolean expand);
    }

    private OnHeaderUpdateListener listener;
    private View headerView;
    private int headerGroup = -1;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        this.listener = listener;
        headerView = listener == null ? null : listener.getPinnedHeader();
        requestLayout();
        refreshHeader();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        refreshHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && headerGroup >= 0) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    private boolean inHeader(MotionEvent event) {
        return headerView != null && headerGroup >= 0 && event.getY() < headerView.getBottom();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!inHeader(event)) {
            return super.dispatchTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() < getWidth() / 2f) {
                listener.onHeaderClick();
            } else {
                if (isGroupExpanded(headerGroup)) {
                    collapseGroup(headerGroup);
                } else {
                    expandGroup(headerGroup);
                }
                listener.onHeaderExpand(isGroupExpanded(headerGroup));
            }
            refreshHeader();
        }
        return true;
    }

    /** Puts the first visible group in the pinned header and pushes it up under the next group. */
    private void refreshHeader() {
        if (headerView == null || listener == null) {
            return;
        }
        int first = getFirstVisiblePosition();
        headerGroup = getPackedPositionGroup(getExpandableListPosition(first));
        listener.updatePinnedHeader(headerView, headerGroup);
        int headerHeight = headerView.getMeasuredHeight();
        int headerOffset = 0;
        int nextGroup = getPackedPositionGroup(getExpandableListPosition(first + 1));
        View next = getChildAt(1);
        if (nextGroup != headerGroup && next != null && next.getTop() < headerHeight) {
            headerOffset = next.getTop() - headerHeight;
        }
        headerView.layout(0, headerOffset, getWidth(), headerOffset + headerHeight);
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshHeader();
    }
}
