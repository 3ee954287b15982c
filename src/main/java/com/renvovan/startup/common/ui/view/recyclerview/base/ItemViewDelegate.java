/*
 * BaseRecyclerAdapter2 calls isForViewType for each position to pick the type, getLayoutId to
 * inflate, and convert on each bind.
 */
package com.renvovan.startup.common.ui.view.recyclerview.base;

/**
 * 多类型列表中一种列表项: 它的布局, 它认领哪些数据, 以及如何绑定
 */
public interface ItemViewDelegate<T> {

    int getLayoutId();

    boolean isForViewType(T item, int position);

    void convert(RecyclerViewHolder holder, T item, int position);
}
