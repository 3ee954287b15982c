/*
 * Wires SelectIdentityActivity's teacher and parent fields to their layout views when
 * ButterKnife.bind runs in onCreate. The constructor looks up each id in source and casts the view
 * to TextView. unbind clears both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class SelectIdentityActivity_ViewBinding<T extends SelectIdentityActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SelectIdentityActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name goes into the error raised if the id is missing from the layout.
        target.teacher = Utils.findRequiredViewAsType(source, R.id.select_identity_teacher, "field 'teacher'", TextView.class);
        target.parent = Utils.findRequiredViewAsType(source, R.id.select_identity_parent, "field 'parent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.teacher = null;
        target.parent = null;

        this.target = null;
    }
}
