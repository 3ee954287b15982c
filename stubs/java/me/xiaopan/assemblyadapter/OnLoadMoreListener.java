// Stand-in for AssemblyAdapter (me.xiaopan.assemblyadapter, not served): asked for the next page
// when the load-more row comes into view.
package me.xiaopan.assemblyadapter;

public interface OnLoadMoreListener {
    void onLoadMore(AssemblyAdapter adapter);
}
