// Stand-in for AssemblyAdapter (me.xiaopan.assemblyadapter, not served): a list adapter whose rows
// come from the item factories added, the first factory claiming a datum making its row; with
// load more enabled, one more row after the data asks for the next page.
package me.xiaopan.assemblyadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AssemblyAdapter extends BaseAdapter {
    private final List<Object> dataList = new ArrayList<>();
    private final List<AssemblyItemFactory> itemFactories = new ArrayList<>();
    private AssemblyLoadMoreItemFactory loadMoreFactory;
    private AssemblyLoadMoreItemFactory.AssemblyLoadMoreItem loadMoreItem;

    public AssemblyAdapter(List dataList) {
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    public void addItemFactory(AssemblyItemFactory itemFactory) {
        itemFactory.attach(this, itemFactories.size());
        itemFactories.add(itemFactory);
    }

    public void enableLoadMore(AssemblyLoadMoreItemFactory loadMoreFactory) {
        this.loadMoreFactory = loadMoreFactory;
        loadMoreFactory.attach(this, itemFactories.size());
        notifyDataSetChanged();
    }

    public void append(Collection data) {
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The page asked for has come: the next showing of the load-more row asks again. */
    public void loadMoreFinished() {
        if (loadMoreFactory != null) {
            loadMoreFactory.loading = false;
        }
    }

    /** The page asked for did not come: the row offers a retry. */
    public void loadMoreFailed() {
        if (loadMoreFactory != null) {
            loadMoreFactory.loading = false;
        }
        if (loadMoreItem != null) {
            loadMoreItem.showErrorRetry();
        }
    }

    private boolean isLoadMoreRow(int position) {
        return loadMoreFactory != null && position == dataList.size();
    }

    @Override
    public int getCount() {
        return dataList.isEmpty() ? 0 : dataList.size() + (loadMoreFactory != null ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, itemFactories.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMoreRow(position) ? loadMoreFactory.getItemType() : factoryFor(position).getItemType();
    }

    private AssemblyItemFactory factoryFor(int position) {
        Object data = dataList.get(position);
        for (AssemblyItemFactory factory : itemFactories) {
            if (factory.isTarget(data)) {
                return factory;
            }
        }
        throw new IllegalStateException("no item factory for " + data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        AssemblyItemFactory factory = isLoadMoreRow(position) ? loadMoreFactory : factoryFor(position);
        if (convertView == null) {
            convertView = factory.createAssemblyItem(parent).getItemView();
        }
        AssemblyItem item = (AssemblyItem) convertView.getTag();
        if (factory == loadMoreFactory) {
            loadMoreItem = (AssemblyLoadMoreItemFactory.AssemblyLoadMoreItem) item;
        }
        item.setData(position, getItem(position));
        return convertView;
    }
}
