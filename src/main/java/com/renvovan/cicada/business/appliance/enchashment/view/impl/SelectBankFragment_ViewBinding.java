/*
 * Connects SelectBankFragment's list and confirm-button fields to the views in its layout and
 * releases them again. The constructor requires both views under the given root, and unbind nulls
 * them and drops the target, so a second unbind throws IllegalStateException.
 */
package com.renvovan.cicada.business.appliance.enchashment.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class SelectBankFragment_ViewBinding<T extends SelectBankFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SelectBankFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The lookup fails if the id is missing or the view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_selectbank_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.btnSure = Utils.findRequiredViewAsType(source, R.id.fr_selectbank_sure, "field 'btnSure'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.btnSure = null;

        // With the target cleared, the null check above rejects any later unbind.
        this.target = null;
    }
}
