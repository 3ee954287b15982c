/*
 * Base adapter that wires click and long-click on each item view to a single listener, passing the
 * view, holder, item and position. Subclasses supply getItem and call bindItemClick when they
 * create a holder.
 */
package com.renvovan.startup.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

/**
 * 可点击的列表适配器: 点击/长按列表项时把View、ViewHolder、数据和位置交给监听器
 */
public abstract class ClickableRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position);
    }

    /**
     * The listener is read when the click happens, so setting it after holders exist still works.
     */
    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public abstract T getItem(int position);

    /** 为列表项挂上点击与长按; 位置取最近一次绑定时的数据位置, 不含包装适配器加的头部 */
    protected void bindItemClick(final RecyclerViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data position stored at bind time is used; e.g. with one header row, the
                // third data item sits at adapter position 3 but reports 2 and getItem(2).
                int position = holder.getBoundPosition();
                // NO_POSITION means the holder was removed or awaits layout, so the tap is
                // dropped.
                if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, getItem(position), position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getBoundPosition();
                // Returns false when there is no listener, so the long press is not consumed.
                return mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
                        && mOnItemClickListener.onItemLongClick(v, holder, getItem(position), position);
            }
        });
    }
}
