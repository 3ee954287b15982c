/*
 * Base for list screens: it lays out a pull-to-refresh RecyclerView and leaves the data work to
 * subclasses through refresh, loadMore and getRecyclerAdapter. Pulling down clears loadingMore and
 * calls refresh; reaching the list end sets loadingMore and calls loadMore.
 */
package com.torsalio.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renvovan.cicada.common.ui.view.recyclerview.loadmore.DefaultLoadMoreView;
import com.renvovan.cicada.common.ui.view.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.renvovan.cicada.common.ui.view.recyclerview.wrapper.LoadMoreWrapper;
import com.renvovan.image.R;

public abstract class BaseRecyclerActivity extends BaseActivity {

    protected RecyclerView.Adapter adapter;
    protected LoadMoreWrapper loadMoreAdapter;
    protected HeaderAndFooterWrapper header;

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Set just before each callback so subclass code can tell whether the running load came from
     * load-more (true) or a pull refresh (false).
     */
    protected boolean loadingMore;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_base_list);
        // setupViews runs inside onCreate, so getRecyclerAdapter is called before a subclass's own
        // onCreate code after super; anything that method needs must exist by then.
        setupViews();
    }

    protected void setupViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_color1, R.color.swipe_refresh_color2, R.color.swipe_refresh_color3, R.color.swipe_refresh_color4);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = getRecyclerAdapter();
        // getHeader runs after adapter is assigned, so an override can wrap this.adapter in its
        // header wrapper.
        header = getHeader();
        // wrap the header wrapper if present, otherwise the plain adapter
        loadMoreAdapter = new LoadMoreWrapper<>(header == null ? adapter : header);
        loadMoreAdapter.setLoadMoreView(new DefaultLoadMoreView(this));
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadingMore = true;
                loadMore();
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingMore = false;
                refresh();
            }
        });
    }

    /**
     * Returning null, the default, gives no header and the load-more wrapper sits directly on the
     * adapter.
     */
    protected HeaderAndFooterWrapper getHeader() {
        return null;
    }

    protected abstract void refresh();

    protected abstract void loadMore();

    protected abstract RecyclerView.Adapter getRecyclerAdapter();
}
