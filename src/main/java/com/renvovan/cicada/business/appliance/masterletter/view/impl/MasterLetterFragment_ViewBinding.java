/*
 * Binds a MasterLetterFragment's view fields to views looked up by id under a root view, and sends
 * clicks on the publish, back and small-routine views to the fragment's single onClick. The
 * constructor must run on the UI thread after the layout is inflated. Each lookup is required:
 * ButterKnife's Utils throws when an id is missing or the view has another type. unbind reverses
 * the work by nulling every bound field and detaching the three click listeners, and it may run
 * only once.
 */
package com.renvovan.cicada.business.appliance.masterletter.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class MasterLetterFragment_ViewBinding<T extends MasterLetterFragment> implements Unbinder {
    /**
     * Kept so unbind can null the fragment's fields; it becomes null after unbind, and that null
     * is what makes a second unbind throw.
     */
    protected T target;

    /**
     * The clickable views are held here so unbind can detach their listeners, because the target's
     * matching fields are nulled first.
     */
    private View publishButtonView;
    private View backButtonView;
    private View smallRoutineButtonView;

    @UiThread
    public MasterLetterFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_fresh_recyclerview, "field 'recyclerView'", RecyclerView.class);
        // The description names both the field and the method so that a failed lookup reports
        // which binding needed this view.
        View publishView = Utils.findRequiredView(source, R.id.iv_publish, "field 'fab' and method 'onClick'");
        target.fab = Utils.castView(publishView, R.id.iv_publish, "field 'fab'", ImageView.class);
        publishButtonView = publishView;
        // A debouncing listener drops a rapid second tap, so a double tap runs onClick only once.
        publishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three views call the same onClick, so the fragment must tell them apart by
                // the clicked view or its id.
                target.onClick(view);
            }
        });
        View backView = Utils.findRequiredView(source, R.id.fr_fresh_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(backView, R.id.fr_fresh_back, "field 'back'", ImageView.class);
        backButtonView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.fr_fresh_title, "field 'titleTv'", TextView.class);
        target.noDataTv = Utils.findRequiredViewAsType(source, R.id.fr_fresh_nodata, "field 'noDataTv'", TextView.class);
        target.hasLoadAll = Utils.findRequiredViewAsType(source, R.id.fr_fresh_loadall, "field 'hasLoadAll'", TextView.class);
        View smallRoutineView = Utils.findRequiredView(source, R.id.tv_smallroutine, "field 'smallRoutine' and method 'onClick'");
        target.smallRoutine = Utils.castView(smallRoutineView, R.id.tv_smallroutine, "field 'smallRoutine'", TextView.class);
        smallRoutineButtonView = smallRoutineView;
        smallRoutineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);
        target.loadMoreFooterView = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'", LoadMoreFooterView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, or an unbind after a failed constructor, lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.fab = null;
        target.back = null;
        target.titleTv = null;
        target.noDataTv = null;
        target.hasLoadAll = null;
        target.smallRoutine = null;
        target.swipeToLoadLayout = null;
        target.refreshHeaderView = null;
        target.loadMoreFooterView = null;

        // Removing the listeners releases the anonymous classes that capture target, so the views
        // no longer hold a reference to the fragment.
        publishButtonView.setOnClickListener(null);
        publishButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        smallRoutineButtonView.setOnClickListener(null);
        smallRoutineButtonView = null;

        this.target = null;
    }
}
