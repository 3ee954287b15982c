/*
 * Puts header views before the rows of a BaseRecyclerAdapter2. Positions below the header count
 * are headers. The rest are shifted down by that count and passed to the wrapped adapter for type,
 * creation and binding. Any data change in the wrapped adapter, and any added header, is reported
 * as a full data-set change.
 */
package com.renvovan.startup.common.ui.view.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 在一个列表适配器的数据项之前加上头部View; 数据项的位置顺延头部的个数
 */
public class HeaderViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A header's type is this base plus its index, far above the delegate types 0, 1, 2, so
     * onCreateViewHolder can tell headers apart.
     */
    private static final int TYPE_HEADER_BASE = 100000;

    private final BaseRecyclerAdapter2<T> innerAdapter;
    private final List<View> headerViews = new ArrayList<>();

    public HeaderViewAdapter(BaseRecyclerAdapter2<T> innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Forwarding every range change as a full refresh avoids translating positions by the
        // header count.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    /**
     * Header positions are 0 to the header count minus 1.
     */
    public boolean isHeader(int position) {
        return position < headerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // e.g. the second header, at position 1, gets type 100001.
            return TYPE_HEADER_BASE + position;
        }
        // e.g. with two headers, position 5 is data position 3.
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < headerViews.size()) {
            // The holder wraps the stored header View itself, so each header has one holder.
            return new RecyclerView.ViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE)) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are fixed views with nothing to bind.
        if (!isHeader(position)) {
            innerAdapter.onBindViewHolder((RecyclerViewHolder) holder, position - headerViews.size());
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount();
    }
}
