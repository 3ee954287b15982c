// Stand-in for AssemblyAdapter (me.xiaopan.assemblyadapter, not served): makes the load-more row
// shown after the data. Showing it asks the listener for the next page once until the adapter
// hears that the page came (or failed); a failed row asks again when its retry view is tapped.
package me.xiaopan.assemblyadapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class AssemblyLoadMoreItemFactory extends AssemblyItemFactory<AssemblyLoadMoreItemFactory.AssemblyLoadMoreItem> {
    private final OnLoadMoreListener listener;
    boolean loading;

    public AssemblyLoadMoreItemFactory(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isTarget(Object data) {
        return false;
    }

    void requestMore() {
        if (!loading && listener != null) {
            loading = true;
            listener.onLoadMore(getAdapter());
        }
    }

    public abstract static class AssemblyLoadMoreItem extends AssemblyItem<Object> {
        private final AssemblyLoadMoreItemFactory factory;

        protected AssemblyLoadMoreItem(AssemblyLoadMoreItemFactory factory, int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
            this.factory = factory;
        }

        @Override
        protected void onSetData(int position, Object o) {
            showLoading();
            factory.requestMore();
            getErrorRetryView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    factory.requestMore();
                }
            });
        }

        public abstract View getErrorRetryView();

        public abstract void showLoading();

        public abstract void showErrorRetry();

        public abstract void showEnd();
    }
}
