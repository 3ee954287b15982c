/*
 * Assigns ViewPaymentRemindDetail's fee, order number, date and item-container fields from the
 * given root view, and sets them to null again in unbind. No click handlers are attached.
 */
package com.renvovan.cicada.business.paymentRemind.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ViewPaymentRemindDetail_ViewBinding<T extends ViewPaymentRemindDetail> implements Unbinder {
    protected T target;

    @UiThread
    public ViewPaymentRemindDetail_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails, with the quoted field name in its message, if the view is missing or
        // is of another type.
        target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
        target.tvOederNum = Utils.findRequiredViewAsType(source, R.id.tv_oederNum, "field 'tvOederNum'", TextView.class);
        target.tvOederDate = Utils.findRequiredViewAsType(source, R.id.tv_oederDate, "field 'tvOederDate'", TextView.class);
        target.llDetailContainer =
            Utils.findRequiredViewAsType(source, R.id.ll_detail_container, "field 'llDetailContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is set to null at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvFee = null;
        target.tvOederNum = null;
        target.tvOederDate = null;
        target.llDetailContainer = null;

        this.target = null;
    }
}
