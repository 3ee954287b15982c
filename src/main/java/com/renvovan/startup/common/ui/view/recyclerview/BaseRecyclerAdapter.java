/*
 * Turns the multi-type adapter into a one-layout adapter by registering a single delegate that
 * claims every item and forwards binding to the subclass's convert. As the only delegate, it gets
 * view type 0.
 */
package com.renvovan.startup.common.ui.view.recyclerview;

import android.content.Context;

import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 单一布局的列表适配器: 子类只需在convert中绑定一项数据
 */
public abstract class BaseRecyclerAdapter<T> extends BaseRecyclerAdapter2<T> {

    protected int mLayoutId;

    public BaseRecyclerAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        this.mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getLayoutId() {
                // mLayoutId is read when a holder is created, so changing it affects only holders
                // inflated afterwards.
                return mLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // This delegate claims every item, so getItemViewType never reaches its exception.
                return true;
            }

            @Override
            public void convert(RecyclerViewHolder holder, T item, int position) {
                BaseRecyclerAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract void convert(RecyclerViewHolder holder, T item, int position);
}
