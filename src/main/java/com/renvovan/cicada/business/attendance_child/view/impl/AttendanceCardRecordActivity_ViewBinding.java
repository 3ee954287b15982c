/*
 * Binds listViewDataShow of an AttendanceCardRecordActivity from a source view and clears it again
 * in unbind.
 */
package com.renvovan.cicada.business.attendance_child.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class AttendanceCardRecordActivity_ViewBinding<T extends AttendanceCardRecordActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AttendanceCardRecordActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout has no RecyclerView with id listViewDataShow.
        target.listViewDataShow = Utils.findRequiredViewAsType(source, R.id.listViewDataShow, "field 'listViewDataShow'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listViewDataShow = null;

        this.target = null;
    }
}
