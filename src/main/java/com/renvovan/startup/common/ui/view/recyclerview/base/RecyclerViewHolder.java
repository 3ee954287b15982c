/*
 * Holds one list row and caches its child views by id so repeated binds skip findViewById. getView
 * fills the cache lazily, and every setter goes through it and returns this, so calls can be
 * chained. It also carries the data position set on each bind, which ClickableRecyclerAdapter
 * reads on clicks.
 */
package com.renvovan.startup.common.ui.view.recyclerview.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 列表项的ViewHolder: 缓存按id查找的子View, 并提供常用的设置方法
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps each id to its child view; an entry is filled on first lookup.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;
    /**
     * NO_POSITION until the first bind.
     */
    private int boundPosition = RecyclerView.NO_POSITION;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public static RecyclerViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // The row is inflated with the parent for layout params but not attached; RecyclerView
        // attaches it.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, itemView);
    }

    /** 最近一次绑定的数据位置 */
    public int getBoundPosition() {
        return boundPosition;
    }

    public void setBoundPosition(int position) {
        this.boundPosition = position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A missing id gives null, and SparseArray.get returns null for it again, so it is
            // looked up anew on every call.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // Glide loads the image asynchronously into the view, with the request scoped to the
        // holder's context.
        Glide.with(context).load(url).into(view);
        return this;
    }

    public RecyclerViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public RecyclerViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public RecyclerViewHolder setAlpha(int viewId, float alpha) {
        getView(viewId).setAlpha(alpha);
        return this;
    }

    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        // GONE removes the view from layout, so hidden views take no space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
