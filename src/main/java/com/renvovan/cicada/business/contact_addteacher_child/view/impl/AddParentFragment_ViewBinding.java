/*
 * Binds the parent-entry form's views into an AddParentFragment and wires its clickable views to
 * one click handler. The constructor looks up each view by id in the given root and assigns it to
 * the target's field. For the family role, remove, confirm and picture views it attaches a
 * debouncing listener that forwards to target.onClick(view), so the target must tell the four
 * apart by the view it receives. Those four views are kept in fields so unbind can detach their
 * listeners; unbind then clears every field and may run only once.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class AddParentFragment_ViewBinding<T extends AddParentFragment> implements Unbinder {
    /**
     * Set until unbind; null afterwards marks the binding as cleared.
     */
    protected T target;

    /**
     * These four references exist only so unbind can remove the listeners from the same views.
     */
    private View familyRoleView;
    private View removeView;
    private View sureView;
    private View picView;

    @UiThread
    public AddParentFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing from the layout, so a layout change that
        // drops one of these views fails here at bind time rather than as a later null field.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_family_title, "field 'title'", TextView.class);
        // One lookup serves both the field and the click handler; the view is then cast to
        // TextView separately for the field.
        View view = Utils.findRequiredView(source, R.id.tv_family_role, "field 'tvFamilyRole' and method 'onClick'");
        target.tvFamilyRole = Utils.castView(view, R.id.tv_family_role, "field 'tvFamilyRole'", TextView.class);
        familyRoleView = view;
        // The debouncing listener collapses rapid repeat taps into a single onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_remove, "field 'tvRemove' and method 'onClick'");
        target.tvRemove = Utils.castView(view, R.id.tv_remove, "field 'tvRemove'", TextView.class);
        removeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.etParentName = Utils.findRequiredViewAsType(source, R.id.et_parent_name, "field 'etParentName'", EditText.class);
        target.etParentPhone = Utils.findRequiredViewAsType(source, R.id.et_parent_phone, "field 'etParentPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_parent_pic, "field 'iv_pic' and method 'onClick'");
        target.iv_pic = Utils.castView(view, R.id.iv_parent_pic, "field 'iv_pic'", ImageView.class);
        picView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.tvFamilyRole = null;
        target.tvRemove = null;
        target.etParentName = null;
        target.etParentPhone = null;
        target.tvSure = null;
        target.scrollView = null;
        target.llRoot = null;
        target.iv_pic = null;
        // Each listener is removed before its view reference is dropped, so the view stops holding
        // an anonymous listener that captures the target.
        familyRoleView.setOnClickListener(null);
        familyRoleView = null;
        removeView.setOnClickListener(null);
        removeView = null;
        sureView.setOnClickListener(null);
        sureView = null;
        picView.setOnClickListener(null);
        picView = null;

        this.target = null;
    }
}
