/*
 * Binds thirteen views of an IncomeOutInventoryReport layout to the fragment's fields and clears
 * them again. The constructor writes each looked-up view straight into a target field, which works
 * only because the report's bound fields have no private modifier. unbind sets the same thirteen
 * fields to null and then forgets the target, so each binding can be released once.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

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

public class IncomeOutInventoryReport_ViewBinding<T extends IncomeOutInventoryReport> implements Unbinder {
    /**
     * Non-null from construction until unbind; the null check in unbind relies on this.
     */
    protected T target;

    @UiThread
    public IncomeOutInventoryReport_ViewBinding(T target, View source) {
        this.target = target;

        // The lookups throw at bind time when an id is absent from the inflated layout or names a
        // view of another type, so a layout change that drops any of these ids fails here, not
        // later in initView.
        target.ll_incomeMoney = Utils.findRequiredViewAsType(source, R.id.fr_inventory_inout_report_ll_incomemoney, "field 'll_incomeMoney'", LinearLayout.class);
        target.ll_outMoney = Utils.findRequiredViewAsType(source, R.id.fr_inventory_inout_report_ll_outmoney, "field 'll_outMoney'", LinearLayout.class);
        target.startDate = Utils.findRequiredViewAsType(source, R.id.fr_inventory_inout_report_startdate, "field 'startDate'", TextView.class);
        target.endDate = Utils.findRequiredViewAsType(source, R.id.fr_inventory_inout_report_enddate, "field 'endDate'", TextView.class);
        target.startMoney = Utils.findRequiredViewAsType(source, R.id.fr_inventory_inout_report_startmoney, "field 'startMoney'", TextView.class);
        target.endMoney = Utils.findRequiredViewAsType(source, R.id.fr_inventory_inout_report_endmoney, "field 'endMoney'", TextView.class);
        target.incomeMoney = Utils.findRequiredViewAsType(source, R.id.fr_inventory_inout_report_incomemoney, "field 'incomeMoney'", TextView.class);
        target.outMoney = Utils.findRequiredViewAsType(source, R.id.fr_inventory_inout_report_outmoney, "field 'outMoney'", TextView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.fr_inventory_inout_report_nodata, "field 'tvNoData'", TextView.class);
        target.hasLaodAll = Utils.findRequiredViewAsType(source, R.id.fr_inventory_inout_report_loadall, "field 'hasLaodAll'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_inventory_inout_report_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ll_incomeMoney = null;
        target.ll_outMoney = null;
        target.startDate = null;
        target.endDate = null;
        target.startMoney = null;
        target.endMoney = null;
        target.incomeMoney = null;
        target.outMoney = null;
        target.tvNoData = null;
        target.hasLaodAll = null;
        target.recyclerView = null;
        target.loadMoreFooter = null;
        target.swipeToLoadLayout = null;

        // Nulling the target is what makes the check above throw on any later call.
        this.target = null;
    }
}
