/*
 * Connects VipPurchaseActivity to its layout. The constructor finds the product list and the pay
 * button in the given root view, stores them in the activity's fields and routes pay clicks to
 * onPayEvent. unbind reverses this by clearing those fields and the click listener.
 */
package com.renvovan.cicada.business.vipcenter.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class VipPurchaseActivity_ViewBinding<T extends VipPurchaseActivity> implements Unbinder {
    protected T target;

    private View tvPayView;

    @UiThread
    public VipPurchaseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_product, "field 'recyclerView'", RecyclerView.class);
        View viewTvPay = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onPayEvent'");
        target.tvPay = Utils.castView(viewTvPay, R.id.tv_pay, "field 'tvPay'", TextView.class);
        tvPayView = viewTvPay;
        // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap on pay
        // reaches onPayEvent once.
        tvPayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPayEvent(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.recyclerView = null;
        target.tvPay = null;

        tvPayView.setOnClickListener(null);
        tvPayView = null;

        this.target = null;
    }
}
