/*
 * Binds the relation grid's RecyclerView into ChooseRelationFragment and clears it on unbind; a
 * second unbind throws because the target is already null.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ChooseRelationFragment_ViewBinding<T extends ChooseRelationFragment>
        implements Unbinder {
    protected T target;

    @UiThread
    public ChooseRelationFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The required lookup throws at bind time if the layout lacks this id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.selectrelation_recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
