/*
 * Routes each list item to an ItemViewDelegate. getItemViewType asks the delegates in the order
 * they were added and returns the first match's key. onCreateViewHolder inflates that delegate's
 * layout and hooks up item clicks, and onBindViewHolder records the data position on the holder
 * before letting the delegate fill it. The data list is held by reference, and a null list is
 * replaced by an empty one.
 */
package com.renvovan.startup.common.ui.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型列表适配器: 每种列表项由一个ItemViewDelegate负责, 视图类型即它加入的次序
 */
public class BaseRecyclerAdapter2<T> extends ClickableRecyclerAdapter<T> {

    /** 列表项内某个控件被点击 */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** 列表项被点击或长按 */
    public interface OnItemClickListener2 extends ClickableRecyclerAdapter.OnItemClickListener {
    }

    protected Context context;
    protected List<T> mDatas;
    protected OnItemClickListener itemClickListener;
    /**
     * Keys are 0, 1, 2 in the order delegates were added, so a view type is the delegate's index.
     */
    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();

    public BaseRecyclerAdapter2(Context context, List<T> datas) {
        this.context = context;
        this.mDatas = datas != null ? datas : new ArrayList<T>();
    }

    public BaseRecyclerAdapter2<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // size() is always the next unused key, since keys are never removed.
        delegates.put(delegates.size(), delegate);
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        // The first match wins, so narrow delegates must come before catch-all ones.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // An item that no delegate claims fails here, at the time RecyclerView asks for its view
        // type.
        throw new IllegalArgumentException("No ItemViewDelegate for position " + position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = RecyclerViewHolder.createViewHolder(context, parent,
                delegates.get(viewType).getLayoutId());
        // Click listeners are attached once per holder; the position they report comes from
        // setBoundPosition on each bind.
        bindItemClick(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The position is stored before convert so clicks report this data position even when a
        // wrapper adapter shifts the adapter position.
        holder.setBoundPosition(position);
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        // This returns the live list; edits to it show only after a notify call.
        return mDatas;
    }

    /** 换一份数据并刷新 */
    public void setData(List<T> datas) {
        // The list itself is kept, not a copy, and all rows are redrawn.
        this.mDatas = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** 把 item 放在 position 处(替换那里的一项)并刷新这一行 */
    public void addItem(int position, T item) {
        mDatas.set(position, item);
        notifyItemChanged(position);
    }
}
