/*
 * Connects SalaryListFragment's five view fields to the views in an inflated layout, then clears
 * them again. The constructor looks up each id in the source view and casts it to the field's
 * type; findRequiredViewAsType fails if an id is missing. unbind sets each field to null and drops
 * the target.
 */
package com.renvovan.cicada.business.appliance.salary.view.impl;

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

public class SalaryListFragment_ViewBinding<T extends SalaryListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SalaryListFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.rl_top = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_rltitle, "field 'rl_top'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.noDataTv = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_nodata, "field 'noDataTv'", TextView.class);
        target.hasLoadAll = Utils.findRequiredViewAsType(source, R.id.fr_mypublish_loadall, "field 'hasLoadAll'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_top = null;
        target.recyclerView = null;
        target.swipeToLoadLayout = null;
        target.noDataTv = null;
        target.hasLoadAll = null;

        // Clearing target here is what makes the check above fail on a repeated call.
        this.target = null;
    }
}
