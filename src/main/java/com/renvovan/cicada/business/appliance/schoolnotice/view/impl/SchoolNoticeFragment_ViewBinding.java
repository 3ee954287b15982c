/*
 * Looks up each view field of the fragment by id in the given root view and assigns it, and unbind
 * sets them all back to null. findRequiredViewAsType throws when an id is missing or the view has
 * another type, and the quoted field description names the field in that error. target is set to
 * null at the end of unbind, so a second unbind throws IllegalStateException.
 */
package com.renvovan.cicada.business.appliance.schoolnotice.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class SchoolNoticeFragment_ViewBinding<T extends SchoolNoticeFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind and doubles as the "already unbound" marker.
     */
    protected T target;

    @UiThread
    public SchoolNoticeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_fresh_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.fr_fresh_back, "field 'back'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.fr_fresh_title, "field 'titleTv'", TextView.class);
        target.noDataTv = Utils.findRequiredViewAsType(source, R.id.fr_fresh_nodata, "field 'noDataTv'", TextView.class);
        target.hasLoadAll = Utils.findRequiredViewAsType(source, R.id.fr_fresh_loadall, "field 'hasLoadAll'", TextView.class);
        target.ivPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
        target.smallRoutine = Utils.findRequiredViewAsType(source, R.id.tv_smallroutine, "field 'smallRoutine'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'scrollView'", NestedScrollView.class);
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
        target.titleTv = null;
        target.noDataTv = null;
        target.hasLoadAll = null;
        target.ivPublish = null;
        target.smallRoutine = null;
        target.scrollView = null;
        target.swipeToLoadLayout = null;
        target.refreshHeaderView = null;
        target.loadMoreFooterView = null;

        this.target = null;
    }
}
