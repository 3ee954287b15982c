/*
 * Connects ChildManageFragment's annotated fields to views looked up in the source layout, and
 * sends clicks on the add-child and capture rows to the fragment's onClick. Each required lookup
 * throws if its id is missing from the layout. unbind reverses all of it and may be called only
 * once.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ChildManageFragment_ViewBinding<T extends ChildManageFragment> implements Unbinder {
    protected T target;
    /**
     * These keep the two clickable views so unbind can remove their listeners after the fragment's
     * fields are cleared.
     */
    private View addChildView;
    private View captureView;

    @UiThread
    public ChildManageFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.childNum = Utils.findRequiredViewAsType(source, R.id.fr_childmanage_childnum, "field 'childNum'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_childmanage_recyclerview, "field 'recyclerView'", RecyclerView.class);
        View view;
        // The description string is used only in the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.fr_childmanage_addchild, "field 'll_addChild' and method 'onClick'");
        target.ll_addChild = Utils.castView(view, R.id.fr_childmanage_addchild, "field 'll_addChild'", LinearLayout.class);
        addChildView = view;
        // Butter Knife's debouncing listener ignores a further click until the main thread
        // re-enables clicks, so a quick double tap opens the route once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_childmanage_capture, "field 'll_capture' and method 'onClick'");
        target.ll_capture = Utils.castView(view, R.id.fr_childmanage_capture, "field 'll_capture'", LinearLayout.class);
        captureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_bottomlay = Utils.findRequiredViewAsType(source, R.id.fr_childmanage_bottomlay, "field 'll_bottomlay'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.childNum = null;
        target.recyclerView = null;
        target.ll_addChild = null;
        target.ll_capture = null;
        target.ll_bottomlay = null;

        // Removing the listeners breaks the view-to-fragment reference held by the anonymous
        // listener classes.
        addChildView.setOnClickListener(null);
        addChildView = null;
        captureView.setOnClickListener(null);
        captureView = null;

        this.target = null;
    }
}
