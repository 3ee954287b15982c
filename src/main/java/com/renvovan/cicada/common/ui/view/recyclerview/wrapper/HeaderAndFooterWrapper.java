/*
 * Positions run as headers first, then the wrapped items, then footers. Each position maps back by
 * subtracting the header count. Header and footer view types carry their list index above a fixed
 * base, so a view can be found again from the type alone. Only wrapped items are bound.
 */
package com.renvovan.cicada.common.ui.view.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views before and footer views after the items of the adapter it wraps.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i gets type 100000 + i and footer j gets 200000 + j. Wrapped types must stay below
     * 100000.
     */
    private static final int HEADER = 100000;
    private static final int FOOTER = 200000;
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        inner = adapter;
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void addFootView(View view) {
        footers.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return HEADER + position;
        int i = position - headers.size();
        if (i < inner.getItemCount()) return inner.getItemViewType(i);
        // With 2 headers and 5 items, position 8 gives i = 6 and type 200000 + 6 - 5 = 200001,
        // which is the second footer.
        return FOOTER + i - inner.getItemCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footers are tested first because their types are also at least 100000.
        if (viewType >= FOOTER) return new RecyclerView.ViewHolder(footers.get(viewType - FOOTER)) { };
        if (viewType >= HEADER) return new RecyclerView.ViewHolder(headers.get(viewType - HEADER)) { };
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int i = position - headers.size();
        if (i >= 0 && i < inner.getItemCount()) inner.onBindViewHolder(holder, i);
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }
}
