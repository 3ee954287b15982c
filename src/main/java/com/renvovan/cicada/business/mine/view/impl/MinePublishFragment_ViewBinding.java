/*
 * Connects MinePublishFragment's fields to views in its layout and sends taps on the back button
 * to the fragment's no-argument onClick(). Only the back button carries a listener, so it alone is
 * saved in backView. unbind() nulls every field, detaches that listener and clears target, so a
 * second call throws IllegalStateException.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class MinePublishFragment_ViewBinding<T extends MinePublishFragment> implements Unbinder {
    protected T target;

    /**
     * Saved so that unbind() can remove the back button's listener after the fragment's field is
     * nulled.
     */
    private View backView;

    @UiThread
    public MinePublishFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Butter Knife raises an error naming this field and handler if the layout has no view
        // with this id.
        view = Utils.findRequiredView(source, R.id.fr_mypublish_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.fr_mypublish_back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler takes no view because the fragment only finishes its activity,
                // whatever the source.
                target.onClick();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_title, "field 'title'", TextView.class);
        target.noDataTv = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_nodata, "field 'noDataTv'", TextView.class);
        target.hasLoadAll = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_loadall, "field 'hasLoadAll'", TextView.class);
        // swipe_target, swipe_refresh_header and swipe_load_more_footer are the ids that
        // SwipeToLoadLayout looks up for its content, header and footer.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'scrollView'", NestedScrollView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);
        target.loadMoreFooterView = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'", LoadMoreFooterView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind() already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.title = null;
        target.noDataTv = null;
        target.hasLoadAll = null;
        target.scrollView = null;
        target.recyclerView = null;
        target.swipeToLoadLayout = null;
        target.refreshHeaderView = null;
        target.loadMoreFooterView = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
