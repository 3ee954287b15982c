/*
 * Binds the fragment's recyclerview field to the R.id.recyclerview view and clears it again on
 * unbind. Construction fails if the view is missing. Calling unbind a second time throws
 * IllegalStateException, because target has already been nulled.
 */
package com.renvovan.cicada.business.cardRecord.view.Impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class CardRecordFragment_ViewBinding<T extends CardRecordFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CardRecordFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerview = null;

        this.target = null;
    }
}
