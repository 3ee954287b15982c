// Stand-in for AssemblyAdapter (me.xiaopan.assemblyadapter, not served): makes the rows for the
// data it claims through isTarget.
package me.xiaopan.assemblyadapter;

import android.view.ViewGroup;

public abstract class AssemblyItemFactory<ITEM extends AssemblyItem> {
    private AssemblyAdapter adapter;
    private int itemType;

    public AssemblyAdapter getAdapter() {
        return adapter;
    }

    void attach(AssemblyAdapter adapter, int itemType) {
        this.adapter = adapter;
        this.itemType = itemType;
    }

    int getItemType() {
        return itemType;
    }

    public abstract boolean isTarget(Object data);

    public abstract ITEM createAssemblyItem(ViewGroup parent);
}
