/*
 * Looks up the fragment's six bound views, including the empty-data placeholder and its text, in a
 * root view and stores them in its fields; unbind clears them.
 */
package com.renvovan.cicada.business.appliance.finance.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class PlanChargeChildFragment_ViewBinding<T extends PlanChargeChildFragment> implements Unbinder {
    protected T target;

    @UiThread
    public PlanChargeChildFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeader'", RefreshHeaderView.class);
        // The list is looked up by fr_myorder_recyclerview, not swipe_target, so the layout passed
        // in must contain that id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_myorder_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the target was already dropped below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshHeader = null;
        target.recyclerView = null;
        target.loadMoreFooter = null;
        target.swipeToLoadLayout = null;
        // Fields are nulled so the fragment holds no views after release, and any use of them
        // throws until views are bound again.
        target.ll_nodata = null;
        target.tvNoData = null;

        this.target = null;
    }
}
