/*
 * Assigns VipPayResultActivity's four result views from its layout by id, failing when one is
 * missing or has another type, and unbind clears them again.
 */
package com.torsalio.buisness.vipcenter.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class VipPayResultActivity_ViewBinding<T extends VipPayResultActivity> implements Unbinder {
    protected T target;

    @UiThread
    public VipPayResultActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.successView = Utils.findRequiredViewAsType(source, R.id.ll_success_result, "field 'successView'", LinearLayout.class);
        target.failureView = Utils.findRequiredViewAsType(source, R.id.ll_failure_result, "field 'failureView'", LinearLayout.class);
        target.orderNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_orderNum, "field 'orderNumTextView'", TextView.class);
        target.totalFeeTextView = Utils.findRequiredViewAsType(source, R.id.tv_totalFee, "field 'totalFeeTextView'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.successView = null;
        target.failureView = null;
        target.orderNumTextView = null;
        target.totalFeeTextView = null;

        this.target = null;
    }
}
