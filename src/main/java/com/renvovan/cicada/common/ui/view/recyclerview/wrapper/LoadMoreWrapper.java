/*
 * Appends one extra position after the wrapped items only while a load-more view is set, page
 * state is 1 and the wrapped adapter has items. RecyclerView binds that position as the row comes
 * on screen, and that binding calls the listener. Setting any page state other than 1 drops the
 * row from the next count. All other positions pass through to the wrapped adapter unchanged.
 */
package com.renvovan.cicada.common.ui.view.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds a load-more row after the items of the adapter it wraps while more pages remain (page
 * state 1); showing that row asks the listener for the next page. Page state 2: no more pages.
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LOAD_MORE = 300000;
    private final RecyclerView.Adapter inner;
    private View loadMoreView;
    private OnLoadMoreListener listener;
    /**
     * Starts at 1, so the row shows as soon as a view is set and the wrapped adapter has items.
     */
    private int pageState = 1;

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        inner = adapter;
    }

    public void setLoadMoreView(View view) {
        loadMoreView = view;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setPageState(int pageState) {
        this.pageState = pageState;
    }

    private boolean showsLoadMore() {
        // When the wrapped list is empty the row stays hidden, so an empty list never asks for a
        // page by itself.
        return loadMoreView != null && pageState == 1 && inner.getItemCount() > 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot equal to the wrapped count belongs to the row. It is only asked for while
        // showsLoadMore adds that slot to getItemCount.
        return position == inner.getItemCount() ? LOAD_MORE : inner.getItemViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE) return new RecyclerView.ViewHolder(loadMoreView) { };
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == inner.getItemCount()) {
            // Binding can happen more than once, for example after the row scrolls off and back,
            // and each time the listener is called again.
            if (listener != null) listener.onLoadMoreRequested();
        } else {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (showsLoadMore() ? 1 : 0);
    }
}
