// Stand-in for AssemblyAdapter (me.xiaopan.assemblyadapter, not served): one row view, found and
// configured once, then bound to each datum shown in it.
package me.xiaopan.assemblyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AssemblyItem<BEAN> {
    private final View itemView;
    private BEAN data;

    protected AssemblyItem(int itemLayoutId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
    }

    protected AssemblyItem(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
        onFindViews(itemView);
        onConfigViews(itemView.getContext());
    }

    public View getItemView() {
        return itemView;
    }

    public BEAN getData() {
        return data;
    }

    void setData(int position, BEAN data) {
        this.data = data;
        onSetData(position, data);
    }

    protected abstract void onFindViews(View itemView);

    /** Sets up the views found, once; nothing by default. */
    protected void onConfigViews(Context context) {
    }

    protected abstract void onSetData(int position, BEAN bean);
}
