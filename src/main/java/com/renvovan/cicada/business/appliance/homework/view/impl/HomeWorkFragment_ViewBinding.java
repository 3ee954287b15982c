/*
 * Connects a HomeWorkFragment to its inflated layout. The constructor looks up each view by id and
 * stores it in the matching fragment field. It also attaches click listeners to the back view, the
 * publish view and the smallRoutine text, and all three call the fragment's onClick. unbind undoes
 * this by nulling every field and detaching the three listeners. It has to run once, after
 * construction; a second call throws.
 */
package com.renvovan.cicada.business.appliance.homework.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import butterknife.internal.Utils;

public class HomeWorkFragment_ViewBinding<T extends HomeWorkFragment> implements Unbinder {
    /**
     * Kept until unbind, where a null value marks the binding as already cleared.
     */
    protected T target;

    /**
     * The three clickable views are kept here as well because unbind nulls the fragment's fields
     * before it detaches their listeners.
     */
    private View backView;

    private View fabView;

    private View smallRoutineView;

    @UiThread
    public HomeWorkFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_fresh_recyclerview, "field 'recyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.fr_fresh_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.fr_fresh_back, "field 'back'", ImageView.class);
        backView = view;
        // The debouncing listener filters out repeated clicks in quick succession, so a fast
        // double tap reaches onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_publish, "field 'fab' and method 'onClick'");
        target.fab = Utils.castView(view, R.id.iv_publish, "field 'fab'", ImageView.class);
        fabView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.fr_fresh_title, "field 'titleTv'", TextView.class);
        target.noDataTv = Utils.findRequiredViewAsType(source, R.id.fr_fresh_nodata, "field 'noDataTv'", TextView.class);
        target.hasLoadAll = Utils.findRequiredViewAsType(source, R.id.fr_fresh_loadall, "field 'hasLoadAll'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_smallroutine, "field 'smallRoutine' and method 'onClick'");
        target.smallRoutine = Utils.castView(view, R.id.tv_smallroutine, "field 'smallRoutine'", TextView.class);
        smallRoutineView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.arrowDown = Utils.findRequiredViewAsType(source, R.id.fr_fresh_iv_down, "field 'arrowDown'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'scrollView'", NestedScrollView.class);
        // SwipeToLoadLayout finds its header, target and footer children by the
        // swipe_refresh_header, swipe_target and swipe_load_more_footer ids, which is why these
        // fields are bound to those ids.
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);
        target.loadMoreFooterView = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'", LoadMoreFooterView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.back = null;
        target.fab = null;
        target.titleTv = null;
        target.noDataTv = null;
        target.hasLoadAll = null;
        target.smallRoutine = null;
        target.arrowDown = null;
        target.scrollView = null;
        target.swipeToLoadLayout = null;
        target.refreshHeaderView = null;
        target.loadMoreFooterView = null;

        // Each listener is removed before the view reference is dropped, so the view stops holding
        // an anonymous listener that captures the fragment.
        backView.setOnClickListener(null);
        backView = null;
        fabView.setOnClickListener(null);
        fabView = null;
        smallRoutineView.setOnClickListener(null);
        smallRoutineView = null;

        // Cleared last. This is what makes a second unbind call throw.
        this.target = null;
    }
}
