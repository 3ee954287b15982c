/*
 * Connects PaymentRemindFragment's title and list fields to views under the given root view. Taps
 * on the back and help controls go to the fragment's single onClick, which tells them apart by
 * view id. unbind clears the fields and both listeners.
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

public class PaymentRemindFragment_ViewBinding<T extends PaymentRemindFragment> implements Unbinder {
    protected T target;

    private View backView;
    private View helpView;

    @UiThread
    public PaymentRemindFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

        backView = Utils.findRequiredView(source, R.id.fl_back, "method 'onClick'");
        // ButterKnife's DebouncingOnClickListener drops rapid repeated taps, so one burst of taps
        // reaches onClick once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });

        helpView = Utils.findRequiredView(source, R.id.fl_help, "method 'onClick'");
        helpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.recyclerView = null;

        // Listeners are removed before the view references are dropped, so those views no longer
        // hold callbacks into the fragment.
        backView.setOnClickListener(null);
        backView = null;

        helpView.setOnClickListener(null);
        helpView = null;

        this.target = null;
    }
}
