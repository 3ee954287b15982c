/*
 * Finds the six views ConfirmTeacherFragment needs by id in the source view and assigns them to
 * the fragment's fields; Utils raises an error naming the field when a view is missing or has the
 * wrong type. unbind reverses this by nulling each field and the held target.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.renvovan.cicada.R;
import butterknife.internal.Utils;

public class ConfirmTeacherFragment_ViewBinding<T extends ConfirmTeacherFragment> implements Unbinder {
    protected T target;

    /**
     * Must run on the UI thread, once the layout holding these ids has been inflated into source.
     */
    @UiThread
    public ConfirmTeacherFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.teacherName = Utils.findRequiredViewAsType(source, R.id.confirmteacherinfo_name, "field 'teacherName'", TextView.class);
        target.teacherSex = Utils.findRequiredViewAsType(source, R.id.confirmteacherinfo_sex, "field 'teacherSex'", TextView.class);
        target.teacherJob = Utils.findRequiredViewAsType(source, R.id.confirmteacherinfo_job, "field 'teacherJob'", TextView.class);
        target.teacherSchool = Utils.findRequiredViewAsType(source, R.id.confirmteacherinfo_school, "field 'teacherSchool'", TextView.class);
        target.teacherClass = Utils.findRequiredViewAsType(source, R.id.confirmteacherinfo_class, "field 'teacherClass'", TextView.class);
        target.ll_class = Utils.findRequiredViewAsType(source, R.id.confirmteacherinfo_ll_class, "field 'll_class'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.teacherName = null;
        target.teacherSex = null;
        target.teacherJob = null;
        target.teacherSchool = null;
        target.teacherClass = null;
        target.ll_class = null;

        this.target = null;
    }
}
