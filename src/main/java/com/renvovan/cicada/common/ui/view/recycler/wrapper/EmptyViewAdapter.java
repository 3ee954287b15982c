/*
 * Wraps another RecyclerView adapter. When an empty layout id has been set and the wrapped adapter
 * has no items, it reports one item of its own view type, whose holder holds the inflated layout.
 * Otherwise every call passes straight through with unchanged positions and view types. The empty
 * state is checked again on each call, so it follows the wrapped adapter's count.
 */
package com.renvovan.cicada.common.ui.view.recycler.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Shows one row of the empty layout, once it is set, while the adapter it wraps has no items.
 */
public class EmptyViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Wrapped adapters must not use 400000 as a view type, or their rows would be inflated as the
     * empty layout.
     */
    private static final int EMPTY = 400000;
    private final RecyclerView.Adapter inner;
    private int emptyLayoutId;

    public EmptyViewAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
    }

    public void setEmptyView(int layoutId) {
        emptyLayoutId = layoutId;
    }

    private boolean showsEmpty() {
        return emptyLayoutId != 0 && inner.getItemCount() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmpty() ? EMPTY : inner.getItemViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(emptyLayoutId, parent, false)) { };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row has no data to bind, so only the wrapped adapter's rows are bound.
        if (!showsEmpty()) inner.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : inner.getItemCount();
    }
}
