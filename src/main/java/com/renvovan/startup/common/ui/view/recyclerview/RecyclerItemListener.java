/*
 * Holds an alias interface that adds nothing to the adapter's item click callback.
 */
package com.renvovan.startup.common.ui.view.recyclerview;

/**
 * 列表项点击监听: 与ClickableRecyclerAdapter.OnItemClickListener是同一回调
 */
public final class RecyclerItemListener {

    private RecyclerItemListener() {
    }

    public interface OnItemListener extends ClickableRecyclerAdapter.OnItemClickListener {
    }
}
