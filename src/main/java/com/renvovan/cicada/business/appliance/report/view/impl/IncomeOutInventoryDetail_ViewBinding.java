/*
 * Fills the view fields of an IncomeOutInventoryDetail from an inflated layout and empties them
 * again. The constructor looks up seven views by id under the source view and writes each one
 * straight into a target field, which works only because those fields are not private. unbind
 * nulls the same fields and then drops the target, so it can run once per binding.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class IncomeOutInventoryDetail_ViewBinding<T extends IncomeOutInventoryDetail> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null here is what marks the bindings as
     * already released.
     */
    protected T target;

    @UiThread
    public IncomeOutInventoryDetail_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws at bind time if the id is missing or the view has another type, and
        // the quoted field name goes into that error message.
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_rltitle, "field 'rl_title'", RelativeLayout.class);
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeader'", RefreshHeaderView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_nodata, "field 'tvNoData'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.hasLaodAll = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_loadall, "field 'hasLaodAll'", TextView.class);
        target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rl_title = null;
        target.refreshHeader = null;
        target.tvNoData = null;
        target.recyclerView = null;
        target.hasLaodAll = null;
        target.loadMoreFooter = null;
        target.swipeToLoadLayout = null;

        // Clearing the target last makes a second unbind hit the check above and throw.
        this.target = null;
    }
}
