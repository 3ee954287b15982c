/*
 * Connects a ChildAttendanceMonthActivity-typed target to the views in its layout through
 * ButterKnife's Unbinder contract. The constructor looks up each required view in the source view,
 * stores it in the matching field of the target, and gives the back button a click listener that
 * calls two target handlers. unbind reverses this by nulling every bound field, detaching that
 * listener and dropping the target. The expected order is to construct once with a laid-out source
 * and then call unbind at most once, because a second unbind throws.
 */
package com.renvovan.cicada.business.attendance_child.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.ui.view.dateview.DateViewLastYM;
import com.renvovan.cicada.ui.view.dateview.DateViewYM;
import com.renvovan.startup.common.ui.view.PercentView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import butterknife.internal.Utils;

/**
 * The type parameter lets this binding serve the activity class or any subclass of it, since it
 * only touches fields and methods declared on ChildAttendanceMonthActivity.
 */
public class ChildAttendanceMonthActivity_ViewBinding<T extends ChildAttendanceMonthActivity> implements Unbinder {
    /**
     * Holds the bound object until unbind runs, and a null value here marks the bindings as
     * already cleared.
     */
    protected T target;

    /**
     * Kept apart from target.btnBack so that unbind can still remove the click listener after it
     * has nulled the target's field.
     */
    private View btnBackView;

    /**
     * Must run on the UI thread with a source view that already contains every id below, because
     * each required lookup fails and reports its description string if a view is absent or has the
     * wrong type.
     */
    @UiThread
    public ChildAttendanceMonthActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A single lookup serves both the btnBack field and the click listener, which is why the
        // description names one field and two methods.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack', method 'onViewClicked', and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
        btnBackView = view;
        // The debouncing listener suppresses rapid repeated taps, so a double tap on back does not
        // run the handlers twice in a row.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both handlers run on every accepted click: onViewClicked first with no
                // arguments, then onClick with the clicked view.
                target.onViewClicked();
                target.onClick(v);
            }
        });
        // Each remaining lookup both requires the view and checks it against the given class, so
        // changing a view's type in the layout needs the matching class changed here and in the
        // field.
        target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
        target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
        target.tvShouldAttendance = Utils.findRequiredViewAsType(source, R.id.tv_should_attendance, "field 'tvShouldAttendance'", TextView.class);
        target.tvNormal = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'tvNormal'", TextView.class);
        target.tvException = Utils.findRequiredViewAsType(source, R.id.tv_exception, "field 'tvException'", TextView.class);
        target.tvNoAttendance = Utils.findRequiredViewAsType(source, R.id.tv_no_attendance, "field 'tvNoAttendance'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
        target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tvRefresh, "field 'tvRefresh'", TextView.class);
        target.refreshHeaderView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
        target.llCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'llCount'", LinearLayout.class);
        target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.linearLayoutNoDataIn, "field 'layoutNoData'", LinearLayout.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.dateView, "field 'dateView'", DateViewYM.class);
        target.dateViewLast = Utils.findRequiredViewAsType(source, R.id.dateView_lastmaoth, "field 'dateViewLast'", DateViewLastYM.class);
        target.percentView = Utils.findRequiredViewAsType(source, R.id.percentview, "field 'percentView'", PercentView.class);
        target.percentUpOfBaby = Utils.findRequiredViewAsType(source, R.id.percent_up_baby, "field 'percentUpOfBaby'", TextView.class);
        target.rbAttendanceRate = Utils.findRequiredViewAsType(source, R.id.rb_attendance_rate, "field 'rbAttendanceRate'", RadioButton.class);
        target.rbAttendanceDetail = Utils.findRequiredViewAsType(source, R.id.rb_attendance_detail, "field 'rbAttendanceDetail'", RadioButton.class);
        target.fullWorkBaby = Utils.findRequiredViewAsType(source, R.id.rb_attendance_fullworkbaby, "field 'fullWorkBaby'", RadioButton.class);
        target.rgChildAttendanceMonth = Utils.findRequiredViewAsType(source, R.id.rg_child_attendance_month, "field 'rgChildAttendanceMonth'", RadioGroup.class);
        target.loadMoreFooterView = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'", LoadMoreFooterView.class);
        target.llNoMoreData = Utils.findRequiredViewAsType(source, R.id.ll_no_more_data, "field 'llNoMoreData'", LinearLayout.class);
    }

    /**
     * Subclasses that override this must call the super version, or the fields and listener below
     * stay bound.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second call, which would otherwise dereference the already nulled
        // btnBackView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnBack = null;
        target.rlToolbar = null;
        target.tvTeacherName = null;
        target.tvShouldAttendance = null;
        target.tvNormal = null;
        target.tvException = null;
        target.tvNoAttendance = null;
        target.ivArrow = null;
        target.ivSuccess = null;
        target.progressbar = null;
        target.tvRefresh = null;
        target.refreshHeaderView = null;
        target.recyclerView = null;
        target.swipeToLoadLayout = null;
        target.mainLayout = null;
        target.llCount = null;
        target.layoutNoData = null;
        target.dateView = null;
        target.dateViewLast = null;
        target.percentView = null;
        target.percentUpOfBaby = null;
        target.rbAttendanceRate = null;
        target.rbAttendanceDetail = null;
        target.fullWorkBaby = null;
        target.rgChildAttendanceMonth = null;
        target.loadMoreFooterView = null;
        target.llNoMoreData = null;

        // The anonymous listener captures target, so removing it stops the button from keeping the
        // activity reachable after unbinding.
        btnBackView.setOnClickListener(null);
        btnBackView = null;

        // Clearing this last makes any later unbind call hit the guard above and throw.
        this.target = null;
    }
}
