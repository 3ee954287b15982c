/*
 * Looks up the fragment's four bound views in a root view and stores them in its fields, and
 * clears those fields again on unbind.
 */
package com.renvovan.cicada.business.appliance.finance.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class IncomeExpendFragment_ViewBinding<T extends IncomeExpendFragment> implements Unbinder {
    protected T target;

    @UiThread
    public IncomeExpendFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeader'", RefreshHeaderView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Bindings can be released once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the fragment's view fields are null, so any use of them throws until views
        // are bound again.
        target.refreshHeader = null;
        target.recyclerView = null;
        target.loadMoreFooter = null;
        target.swipeToLoadLayout = null;

        // Dropping the target makes any later unbind fail at the check above.
        this.target = null;
    }
}
