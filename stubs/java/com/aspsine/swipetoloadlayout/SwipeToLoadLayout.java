// Stand-in for SwipeToLoadLayout (com.aspsine:swipetoloadlayout, not served): a small working replacement.
// It holds a header (SwipeRefreshTrigger), a target and a footer (SwipeLoadMoreTrigger); pulling the target
// down at its top refreshes; pulling it up at its end, or scrolling a RecyclerView target down to its end, loads more.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;

    private View headerView;
    private View targetView;
    private View footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private int status = STATUS_DEFAULT;
    /** Target's vertical offset: positive shows the header, negative the footer. */
    private int offset;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    private final RecyclerView.OnScrollListener endListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                setLoadingMore(true);
            }
        }
    };

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /** header: the SwipeRefreshTrigger child, footer: the SwipeLoadMoreTrigger child, target: the first other child */
    private void findChildren() {
        // Children are sorted by the trigger interface they implement. The SwipeToLoadLayout
        // library instead looks them up by the ids swipe_refresh_header, swipe_target and
        // swipe_load_more_footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshTrigger) {
                headerView = child;
            } else if (child instanceof SwipeLoadMoreTrigger) {
                footerView = child;
            } else if (targetView == null) {
                setTarget(child);
            }
        }
    }

    private void setTarget(View target) {
        targetView = target;
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(endListener);
        }
    }

    public void setRefreshHeaderView(View view) {
        if (view != headerView) {
            if (headerView != null) {
                removeView(headerView);
            }
            headerView = view;
            if (view.getParent() == null) {
                addView(view);
            }
        }
    }

    public void setLoadMoreFooterView(View view) {
        if (view != footerView) {
            if (footerView != null) {
                removeView(footerView);
            }
            footerView = view;
            if (view.getParent() == null) {
                addView(view);
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == STATUS_LOADING_MORE;
    }

    /** true starts refreshing (the listener fires once); false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!refreshEnabled || status != STATUS_DEFAULT || headerView == null) {
                return;
            }
            status = STATUS_REFRESHING;
            moveTo(headerView.getMeasuredHeight());
            ((SwipeRefreshTrigger) headerView).onRefresh();
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (status == STATUS_REFRESHING) {
            finish(headerView);
        }
    }

    /** true starts loading more (the listener fires once); false ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!loadMoreEnabled || status != STATUS_DEFAULT || footerView == null) {
                return;
            }
            status = STATUS_LOADING_MORE;
            moveTo(-footerView.getMeasuredHeight());
            ((SwipeLoadMoreTrigger) footerView).onLoadMore();
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (status == STATUS_LOADING_MORE) {
            finish(footerView);
        }
    }

    private void finish(View trigger) {
        status = STATUS_DEFAULT;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onComplete();
        }
        reset();
    }

    private void reset() {
        moveTo(0);
        notifyTriggers(true);
    }

    /**
     * Triggers here get only onMove, onReset and, when work ends, onComplete. onPrepare and
     * onRelease, which the library also calls on a SwipeTrigger, are never called.
     */
    private void notifyTriggers(boolean atRest) {
        View trigger = offset >= 0 ? headerView : footerView;
        if (atRest) {
            if (headerView instanceof SwipeTrigger) {
                ((SwipeTrigger) headerView).onReset();
            }
            if (footerView instanceof SwipeTrigger) {
                ((SwipeTrigger) footerView).onReset();
            }
        } else if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onMove(Math.abs(offset), Math.abs(offset) >= trigger.getMeasuredHeight());
        }
    }

    /**
     * The offset jumps at once and only the next layout shows it; the library scrolls there with
     * an animation.
     */
    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (targetView == null || status != STATUS_DEFAULT) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshEnabled && headerView != null && !targetView.canScrollVertically(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && loadMoreEnabled && footerView != null
                        && !targetView.canScrollVertically(1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (status != STATUS_DEFAULT) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A fixed half of the finger's travel, where the library uses a configurable drag
                // ratio.
                int pulled = (int) ((ev.getY() - downY) / 2);
                if (pulled > 0 && (!refreshEnabled || headerView == null)
                        || pulled < 0 && (!loadMoreEnabled || footerView == null)) {
                    pulled = 0;
                }
                moveTo(pulled);
                notifyTriggers(false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                // The header's or footer's measured height is the trigger distance; the library
                // lets a separate trigger offset be set.
                if (release && offset > 0 && offset >= headerView.getMeasuredHeight()) {
                    setRefreshing(true);
                } else if (release && offset < 0 && -offset >= footerView.getMeasuredHeight()) {
                    setLoadingMore(true);
                } else {
                    reset();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetView == null) {
            findChildren();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == targetView) {
                child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        if (targetView != null) {
            targetView.layout(left, top + offset, right, bottom + offset);
        }
        if (headerView != null) {
            headerView.layout(left, top + offset - headerView.getMeasuredHeight(), right, top + offset);
        }
        if (footerView != null) {
            footerView.layout(left, bottom + offset, right, bottom + offset + footerView.getMeasuredHeight());
        }
    }
}
