/*
 * Connects the activity's pager and radio-group fields to the views with matching ids in the
 * source view, and throws if either view is missing or has the wrong type. unbind nulls both
 * fields and drops the target.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ConfirmTeacherInfoActivity_ViewBinding<T extends ConfirmTeacherInfoActivity> implements Unbinder {

    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public ConfirmTeacherInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.banner = Utils.findRequiredViewAsType(source, R.id.confirmteacher_bannerpager, "field 'banner'", ViewPager.class);
        target.radioGroupBanner = Utils.findRequiredViewAsType(source, R.id.radioGroupBanner, "field 'radioGroupBanner'", RadioGroup.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.banner = null;
        target.radioGroupBanner = null;
        this.target = null;
    }

}
