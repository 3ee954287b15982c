// Stand-in for PullToRefresh (com.handmark.pulltorefresh.library, not served): a small working
// replacement. The refreshable view sits between a header and a footer (our NormalLoadingLayout);
// pulling down at its start or up at its end past the header's height refreshes and calls the
// listener; onRefreshComplete() hides the header or footer again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.NormalLoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation { VERTICAL, HORIZONTAL }

    public enum AnimationStyle { NORMAL }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean built;
    private boolean dragging;
    private float downY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new NormalLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
        footer = new NormalLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, null);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        built = true;
    }

    /** Children given later (as in a layout file) go into the refreshable view. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // A child stays in this layout when the refreshable view is not a ViewGroup or is an
        // AdapterView, whereas the library passes every child on and throws for a view that is not
        // a ViewGroup.
        if (built && refreshableView instanceof android.view.ViewGroup
                && !(refreshableView instanceof android.widget.AdapterView)) {
            ((android.view.ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view can't scroll further up (it shows its start). */
    private boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    /** True when the refreshable view can't scroll further down (it shows its end). */
    private boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Only one layout is returned, the header whenever includeStart is true, whereas the
        // library's proxy forwards to every layout asked for.
        return includeStart ? header : footer;
    }

    private LoadingLayout layoutFor(Mode m) {
        return m == Mode.PULL_FROM_END ? footer : header;
    }

    /**
     * A fixed 64 dp stands in for the header's measured size, which the library uses as the pull
     * threshold.
     */
    private int fullHeight() {
        return (int) (64 * getResources().getDisplayMetrics().density);
    }

    /**
     * A pull makes the header or footer taller, where the library scrolls the whole view instead.
     */
    private void setPulled(LoadingLayout layout, int height) {
        LayoutParams lp = (LayoutParams) layout.getLayoutParams();
        lp.height = height;
        layout.setLayoutParams(lp);
    }

    /** Shows the header as refreshing, without calling the listener. */
    public final void setRefreshing() {
        startRefreshing(mode.permitsPullFromStart() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END, false);
    }

    private void startRefreshing(Mode from, boolean notify) {
        currentMode = from;
        refreshing = true;
        LoadingLayout layout = layoutFor(from);
        setPulled(layout, fullHeight());
        layout.refreshing();
        if (!notify) return;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_START) onRefreshListener2.onPullDownToRefresh(this);
            else onRefreshListener2.onPullUpToRefresh(this);
        }
    }

    /**
     * Both are hidden at once, without the library's scroll-back animation.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        setPulled(header, 0);
        setPulled(footer, 0);
        header.reset();
        footer.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    currentMode = Mode.PULL_FROM_START;
                    dragging = true;
                } else if (-dy > touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    currentMode = Mode.PULL_FROM_END;
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        LoadingLayout layout = layoutFor(currentMode);
        int pulled = (int) Math.max(0, (currentMode == Mode.PULL_FROM_START ? 1 : -1) * (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setPulled(layout, pulled);
                layout.onPull(pulled / (float) fullHeight());
                if (pulled >= fullHeight()) layout.releaseToRefresh();
                else layout.pullToRefresh();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pulled >= fullHeight()) startRefreshing(currentMode, true);
                else onRefreshComplete();
                return true;
        }
        return true;
    }
}
