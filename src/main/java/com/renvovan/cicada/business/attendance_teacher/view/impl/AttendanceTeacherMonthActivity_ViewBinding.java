/*
 * Connects an AttendanceTeacherMonthActivity to its inflated layout. The constructor looks up each
 * required view by id, casts it and stores it in the activity's matching field, then attaches
 * debounced click handlers to the back button and the settings icon. unbind reverses this by
 * nulling every field, detaching both listeners and clearing the target, so it must run once,
 * after the constructor. The two clickable views are also kept in private fields because unbind
 * still needs them after the activity's fields are nulled.
 */
package com.renvovan.cicada.business.attendance_teacher.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.ui.view.dateview.DateViewYM;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Generic over T so the same binding serves the activity or any subclass of it.
 */
public class AttendanceTeacherMonthActivity_ViewBinding<T extends AttendanceTeacherMonthActivity> implements Unbinder {
    @UiThread
    public AttendanceTeacherMonthActivity_ViewBinding(final T target, View view) {
        this.target = target;

        // Butter Knife's findRequiredView fails with the quoted description when the id is absent
        // from the layout. A layout without btn_back therefore breaks binding here rather than
        // later on a null field.
        View btnBackView = Utils.findRequiredView(view, R.id.btn_back, "field 'btnBack', method 'onViewClicked', and method 'onClick'");
        target.btnBack = Utils.castView(btnBackView, R.id.btn_back, "field 'btnBack'", Button.class);
        // Kept separately so unbind can detach the listener after target.btnBack has been nulled.
        backView = btnBackView;

        // Debouncing drops rapid repeated taps. A single tap calls onViewClicked first and then
        // onClick with the tapped view, so the activity sees both callbacks in that order.
        btnBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
                target.onClick(v);
            }

        });

        target.rlToolbar = Utils.findRequiredViewAsType(view, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);

        target.tvTeacherName = Utils.findRequiredViewAsType(view, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);

        target.tvShouldAttendance = Utils.findRequiredViewAsType(view, R.id.tv_should_attendance, "field 'tvShouldAttendance'", TextView.class);

        target.tvNormal = Utils.findRequiredViewAsType(view, R.id.tv_normal, "field 'tvNormal'", TextView.class);

        target.tvException = Utils.findRequiredViewAsType(view, R.id.tv_exception, "field 'tvException'", TextView.class);

        target.tvNoAttendance = Utils.findRequiredViewAsType(view, R.id.tv_no_attendance, "field 'tvNoAttendance'", TextView.class);

        target.tvBottom = Utils.findRequiredViewAsType(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);

        // Bound without a cast, so any View subclass placed at these two divider ids is accepted.
        target.exceptionLine = Utils.findRequiredView(view, R.id.exception_line, "field 'exceptionLine'");

        target.absenceLine = Utils.findRequiredView(view, R.id.absence_line, "field 'absenceLine'");

        target.ivArrow = Utils.findRequiredViewAsType(view, R.id.ivArrow, "field 'ivArrow'", ImageView.class);

        target.ivSuccess = Utils.findRequiredViewAsType(view, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);

        target.progressbar = Utils.findRequiredViewAsType(view, R.id.progressbar, "field 'progressbar'", ProgressBar.class);

        target.tvRefresh = Utils.findRequiredViewAsType(view, R.id.tvRefresh, "field 'tvRefresh'", TextView.class);

        target.refreshHeaderView = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_header, "field 'refreshHeaderView'", RefreshHeaderView.class);

        target.loadMoreFooterView = Utils.findRequiredViewAsType(view, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'", LoadMoreFooterView.class);

        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);

        target.swipeToLoadLayout = Utils.findRequiredViewAsType(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);

        target.mainLayout = Utils.findRequiredViewAsType(view, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);

        target.llCount = Utils.findRequiredViewAsType(view, R.id.ll_count, "field 'llCount'", LinearLayout.class);

        target.ivNoData = Utils.findRequiredViewAsType(view, R.id.iv_nodata, "field 'ivNoData'", ImageView.class);

        target.dateView = Utils.findRequiredViewAsType(view, R.id.dateView, "field 'dateView'", DateViewYM.class);

        // The settings icon has both a field and a handler; unlike the back button, it calls only
        // onClick.
        View ivSettingView = Utils.findRequiredView(view, R.id.attendance_month_setting, "field 'ivSetting' and method 'onClick'");
        target.ivSetting = Utils.castView(ivSettingView, R.id.attendance_month_setting, "field 'ivSetting'", ImageView.class);
        settingView = ivSettingView;

        ivSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });

        target.llNoMoreData = Utils.findRequiredViewAsType(view, R.id.ll_no_more_data, "field 'llNoMoreData'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws here, because target is cleared at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.btnBack = null;

        target.rlToolbar = null;

        target.tvTeacherName = null;

        target.tvShouldAttendance = null;

        target.tvNormal = null;

        target.tvException = null;

        target.tvNoAttendance = null;

        target.tvBottom = null;

        target.exceptionLine = null;

        target.absenceLine = null;

        target.ivArrow = null;

        target.ivSuccess = null;

        target.progressbar = null;

        target.tvRefresh = null;

        target.refreshHeaderView = null;

        target.loadMoreFooterView = null;

        target.recyclerView = null;

        target.swipeToLoadLayout = null;

        target.mainLayout = null;

        target.llCount = null;

        target.ivNoData = null;

        target.dateView = null;

        target.ivSetting = null;

        target.llNoMoreData = null;

        // Each listener is removed before its reference is dropped, since the anonymous listeners
        // capture the activity through target.
        backView.setOnClickListener(null);

        backView = null;

        settingView.setOnClickListener(null);

        settingView = null;

        // Clearing target last is what makes a repeated unbind fail at the null check above.
        this.target = null;
    }

    /**
     * Set by the constructor and nulled by unbind; a non-null value means the bindings are still
     * active.
     */
    protected T target;

    private View backView;

    private View settingView;
}
