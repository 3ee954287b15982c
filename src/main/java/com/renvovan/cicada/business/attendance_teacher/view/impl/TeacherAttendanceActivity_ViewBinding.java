/*
 * Binds TeacherAttendanceActivity to its layout. The constructor stores seven required views in
 * the activity's fields and routes taps on the two tab labels, the back button and the
 * monthly-data link to the activity's single onClick, which tells them apart by view id. Each
 * clickable view is also held in a private field so unbind can detach its listener. unbind then
 * nulls the activity's fields and the target, and a second call throws IllegalStateException.
 */
package com.renvovan.cicada.business.attendance_teacher.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.ui.view.dateview.DateViewYMDW;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TeacherAttendanceActivity_ViewBinding<T extends TeacherAttendanceActivity> implements Unbinder {
    @UiThread
    public TeacherAttendanceActivity_ViewBinding(final T target, View view) {
        this.target = target;

        // swipe_target is the id given to the RecyclerView. A missing or differently typed view
        // fails binding with the quoted field description.
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);

        target.linearLayoutNoData = Utils.findRequiredViewAsType(view, R.id.linearLayoutNoDataIn, "field 'linearLayoutNoData'", LinearLayout.class);

        target.swipeToLoadLayout = Utils.findRequiredViewAsType(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);

        target.refreshHeaderView = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);

        target.dateView = Utils.findRequiredViewAsType(view, R.id.dateView, "field 'dateView'", DateViewYMDW.class);

        // The tab labels are both a field and a click target, so each is looked up once and cast
        // afterwards.
        View tvGoToWorkView = Utils.findRequiredView(view, R.id.tv_go_to_work, "field 'tvGoToWork' and method 'onClick'");
        target.tvGoToWork = Utils.castView(tvGoToWorkView, R.id.tv_go_to_work, "field 'tvGoToWork'", TextView.class);

        goToWorkView = tvGoToWorkView;

        tvGoToWorkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });

        View tvGetOffWorkView = Utils.findRequiredView(view, R.id.tv_get_off_work, "field 'tvGetOffWork' and method 'onClick'");
        target.tvGetOffWork = Utils.castView(tvGetOffWorkView, R.id.tv_get_off_work, "field 'tvGetOffWork'", TextView.class);

        getOffWorkView = tvGetOffWorkView;

        tvGetOffWorkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });

        // The back and monthly-data views have no field in the activity; only the private
        // references here keep them for unbind.
        backView = Utils.findRequiredView(view, R.id.btn_back, "method 'onClick'");

        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });

        monthDataView = Utils.findRequiredView(view, R.id.tv_month_teacter_attendance_data, "method 'onClick'");

        monthDataView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so this check turns a second call into an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.recyclerView = null;

        target.linearLayoutNoData = null;

        target.swipeToLoadLayout = null;

        target.refreshHeaderView = null;

        target.dateView = null;

        target.tvGoToWork = null;

        target.tvGetOffWork = null;

        // Each listener is removed before its reference is dropped, since the anonymous listeners
        // capture the activity.
        goToWorkView.setOnClickListener(null);

        goToWorkView = null;

        getOffWorkView.setOnClickListener(null);

        getOffWorkView = null;

        backView.setOnClickListener(null);

        backView = null;

        monthDataView.setOnClickListener(null);

        monthDataView = null;

        this.target = null;
    }

    /**
     * Non-null exactly while the bindings are active.
     */
    protected T target;

    private View goToWorkView;

    private View getOffWorkView;

    private View backView;

    private View monthDataView;
}
