/*
 * Binds and releases the listViewDataShow field of AttendanceTeacherCardRecordActivity under
 * ButterKnife's Unbinder contract. The constructor looks up the RecyclerView in the source view by
 * its id and stores the target. unbind nulls both the field and the target, so a second call
 * throws IllegalStateException.
 */
package com.renvovan.cicada.business.attendance_teacher.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class AttendanceTeacherCardRecordActivity_ViewBinding<T extends AttendanceTeacherCardRecordActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AttendanceTeacherCardRecordActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.listViewDataShow = Utils.findRequiredViewAsType(source, R.id.listViewDataShow, "field 'listViewDataShow'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listViewDataShow = null;

        this.target = null;
    }
}
