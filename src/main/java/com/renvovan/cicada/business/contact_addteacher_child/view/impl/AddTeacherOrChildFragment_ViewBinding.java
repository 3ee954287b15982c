/*
 * Binds the list, container and save button of the add-teacher-or-child screen into
 * AddTeacherOrChildFragment and forwards save taps to its no-argument onClick. unbind clears the
 * three fields, detaches the save listener and throws if called a second time.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.impl;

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

public class AddTeacherOrChildFragment_ViewBinding<T extends AddTeacherOrChildFragment>
        implements Unbinder {
    protected T target;

    private View saveView;

    @UiThread
    public AddTeacherOrChildFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Required lookups throw at bind time if the layout lacks the id.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        // Kept so unbind can remove the listener from the same view.
        saveView = view;
        // The debouncing listener collapses rapid repeat taps on save into a single onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        target.llMainContent = Utils.findRequiredViewAsType(source, R.id.ll_main_content, "field 'llMainContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target shows that unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerview = null;
        target.tvSave = null;
        target.llMainContent = null;
        saveView.setOnClickListener(null);
        saveView = null;

        this.target = null;
    }
}
