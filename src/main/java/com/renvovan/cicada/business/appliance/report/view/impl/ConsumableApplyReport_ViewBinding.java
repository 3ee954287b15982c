/*
 * Binds the apply report fragment's views by id into its fields and sends clicks on its four date
 * labels to one onClick(View) method. The binding holds the target and the four clickable views.
 * unbind nulls every bound field, detaches the listeners and drops the target; after that the
 * fragment must not use those fields. Every lookup is required, so a layout missing any of these
 * ids fails in the constructor rather than later.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

public class ConsumableApplyReport_ViewBinding<T extends ConsumableApplyReport> implements Unbinder {
    protected T target;

    /**
     * Held only so that unbind can detach the listeners set on them.
     */
    private View startDateView;
    private View endDateView;
    private View returnStartDateView;
    private View returnEndDateView;

    @UiThread
    public ConsumableApplyReport_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each date label follows the same pattern: find the view, cast it to TextView, remember
        // it and attach a listener.
        view = Utils.findRequiredView(source, R.id.fr_consumable_apply_report_startdate, "field 'startDate' and method 'onClick'");
        target.startDate = Utils.castView(view, R.id.fr_consumable_apply_report_startdate, "field 'startDate'", TextView.class);
        startDateView = view;
        // The tapped view is passed through, so onClick can tell the four date labels apart by id.
        // The debouncing listener drops clicks that come too soon after another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_consumable_apply_report_enddate, "field 'endDate' and method 'onClick'");
        target.endDate = Utils.castView(view, R.id.fr_consumable_apply_report_enddate, "field 'endDate'", TextView.class);
        endDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Container of the two return date labels, bound without a listener.
        target.ll_returnDate = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_report_llreturndate, "field 'll_returnDate'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.fr_consumable_apply_report_return_startdate, "field 'returnStartDate' and method 'onClick'");
        target.returnStartDate = Utils.castView(view, R.id.fr_consumable_apply_report_return_startdate, "field 'returnStartDate'", TextView.class);
        returnStartDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_consumable_apply_report_return_enddate, "field 'returnEndDate' and method 'onClick'");
        target.returnEndDate = Utils.castView(view, R.id.fr_consumable_apply_report_return_enddate, "field 'returnEndDate'", TextView.class);
        returnEndDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The radio group and its three buttons are bound as plain fields with no listener
        // attached here.
        target.radiogroup = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_report_rb, "field 'radiogroup'", RadioGroup.class);
        target.rbClass = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_report_rb_class, "field 'rbClass'", RadioButton.class);
        target.rbDept = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_report_rb_department, "field 'rbDept'", RadioButton.class);
        target.rbPerson = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_report_rb_personal, "field 'rbPerson'", RadioButton.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_report_nodata, "field 'tvNoData'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_report_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.hasLaodAll = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_report_loadall, "field 'hasLaodAll'", TextView.class);
        // These fields use the common library's view classes. A view of another class under these
        // ids fails the type check in findRequiredViewAsType.
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeader'", RefreshHeaderView.class);
        target.loadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooter'", LoadMoreFooterView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.startDate = null;
        target.endDate = null;
        target.ll_returnDate = null;
        target.returnStartDate = null;
        target.returnEndDate = null;
        target.radiogroup = null;
        target.rbClass = null;
        target.rbDept = null;
        target.rbPerson = null;
        target.tvNoData = null;
        target.recyclerView = null;
        target.hasLaodAll = null;
        target.refreshHeader = null;
        target.loadMoreFooter = null;
        target.swipeToLoadLayout = null;

        // Listeners are removed before the views are dropped, so the views no longer reach the
        // fragment through them.
        startDateView.setOnClickListener(null);
        startDateView = null;
        endDateView.setOnClickListener(null);
        endDateView = null;
        returnStartDateView.setOnClickListener(null);
        returnStartDateView = null;
        returnEndDateView.setOnClickListener(null);
        returnEndDateView = null;

        // Clearing target marks this binding as unbound for the check at the top of unbind.
        this.target = null;
    }
}
