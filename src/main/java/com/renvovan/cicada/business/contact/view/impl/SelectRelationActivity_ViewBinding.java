/*
 * Binds SelectRelationActivity's recyclerView field to the view with id selectrelation_recycler
 * inside the source view, and clears it again on unbind. The binder holds the target until unbind,
 * which may be called once only.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class SelectRelationActivity_ViewBinding<T extends SelectRelationActivity> implements Unbinder {
    /**
     * The target.
     */
    protected T target;

    /**
     * Instantiates a new select relation activity_ view binding.
     *
     * @param target the target
     * @param source the source
     */
    @UiThread
    public SelectRelationActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Butter Knife's required lookup throws when the view is missing or of the wrong type, so
        // the layout must contain this RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source,
                R.id.selectrelation_recycler, "field 'recyclerView'", android.support.v7.widget.RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.recyclerView = null;

        this.target = null;
    }
}
