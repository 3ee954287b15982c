/*
 * Connects PaymentRemindDetailFragment's title and list fields to views found under the given root
 * view, and undoes this in unbind. Taps on the back control go through a debounced listener to the
 * fragment's onClick.
 */
package com.renvovan.cicada.business.paymentRemind.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class PaymentRemindDetailFragment_ViewBinding<T extends PaymentRemindDetailFragment> implements Unbinder {
    protected T target;

    private View backView;

    @UiThread
    public PaymentRemindDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

        // The quoted description is used in the failure message if the back control is missing
        // from the layout.
        backView = Utils.findRequiredView(source, R.id.fl_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call to unbind throws, because target is set to null at the end of the first
        // call.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.recyclerView = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
