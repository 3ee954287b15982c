/*
 * Passes every adapter call straight to a HeaderViewAdapter. When attached to a RecyclerView with
 * a GridLayoutManager, it also installs a span lookup that makes header positions span the whole
 * row. Positions are the same on both levels, so isHeader can be asked directly.
 */
package com.renvovan.startup.common.ui.view.recyclerview.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 包装带头部的适配器: 在表格布局中让头部占满一整行, 其余位置仍按原来的规则
 */
public class WrapperAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final HeaderViewAdapter<T> innerAdapter;

    public WrapperAdapter(HeaderViewAdapter<T> innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Only onChanged is forwarded, which covers HeaderViewAdapter because it reports every
        // change through notifyDataSetChanged.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read at attach time, so the grid check only sees one that was set
        // before the adapter.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The old lookup is kept so non-header rows keep whatever span sizes were set before.
            final GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (innerAdapter.isHeader(position)) {
                        // e.g. with span count 3 and one header, position 0 spans 3 and each later
                        // row spans what the old lookup gives.
                        return gridLayoutManager.getSpanCount();
                    }
                    // Each row takes one column when there was no previous lookup.
                    return oldLookup != null ? oldLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount();
    }
}
