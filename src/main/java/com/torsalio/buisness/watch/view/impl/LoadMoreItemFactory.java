/*
 * Supplies the load-more footer item for an assembly adapter list. The factory builds one
 * LoadMoreItem from list_item_watch_load_more. The base library then calls showLoading,
 * showErrorRetry or showEnd on that item, and each of these goes through show, so exactly one of
 * the three text views is visible at a time. getErrorRetryView returns the error view as the view
 * the base class treats as the retry target.
 */
package com.torsalio.buisness.watch.view.impl;

import android.view.View;
import android.view.ViewGroup;

import com.renvovan.cicada.R;

import me.xiaopan.assemblyadapter.AssemblyLoadMoreItemFactory;
import me.xiaopan.assemblyadapter.OnLoadMoreListener;

/**
 * 列表末尾的加载更多: 加载中、失败(点击重试)、没有更多三种状态。
 */
public class LoadMoreItemFactory extends AssemblyLoadMoreItemFactory {

    public LoadMoreItemFactory(OnLoadMoreListener eventListener) {
        super(eventListener);
    }

    @Override
    public AssemblyLoadMoreItem createAssemblyItem(ViewGroup parent) {
        return new LoadMoreItem(this, parent);
    }

    public static class LoadMoreItem extends AssemblyLoadMoreItem {
        private View loadingView;
        private View errorView;
        private View endView;

        public LoadMoreItem(AssemblyLoadMoreItemFactory factory, ViewGroup parent) {
            super(factory, R.layout.list_item_watch_load_more, parent);
        }

        /**
         * The three state views are found once per item, and every show method relies on these
         * fields being set first.
         */
        @Override
        protected void onFindViews(View itemView) {
            loadingView = itemView.findViewById(R.id.loadmore_item_tv_loading);
            errorView = itemView.findViewById(R.id.loadmore_item_tv_error);
            endView = itemView.findViewById(R.id.loadmore_item_tv_end);
        }

        @Override
        public View getErrorRetryView() {
            return errorView;
        }

        @Override
        public void showLoading() {
            show(loadingView);
        }

        @Override
        public void showErrorRetry() {
            show(errorView);
        }

        @Override
        public void showEnd() {
            show(endView);
        }

        /**
         * Views are compared by reference, so a view that is none of the three hides all of them.
         * For example, show(endView) sets loadingView and errorView to GONE and endView to
         * VISIBLE.
         */
        private void show(View view) {
            loadingView.setVisibility(view == loadingView ? View.VISIBLE : View.GONE);
            errorView.setVisibility(view == errorView ? View.VISIBLE : View.GONE);
            endView.setVisibility(view == endView ? View.VISIBLE : View.GONE);
        }
    }
}
