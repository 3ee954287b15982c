/*
 * Connects a ConsumableApplyParchaseDetail instance to its inflated layout: the constructor looks
 * up each view by resource id under source, casts it, stores it in a field of target, and attaches
 * click listeners to six of them. Every listener forwards to the same target.onClick, so the
 * target distinguishes them by the clicked view. The object keeps target and the six clickable
 * views so that unbind can later null every field it filled, detach the listeners and mark itself
 * cleared. Construct once per inflated layout and call unbind once; a second unbind throws.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

/**
 * T is bounded by the target class, so subclasses of the detail screen can reuse this binding and
 * still reach the fields it assigns.
 */
public class ConsumableApplyParchaseDetail_ViewBinding<T extends ConsumableApplyParchaseDetail> implements Unbinder {
    protected T target;
    /**
     * The six click-bound views are kept here so unbind can remove their listeners; the matching
     * target fields are nulled before that step.
     */
    private View viewApplyType;
    private View viewClassOrDept;
    private View viewApplyPerson;
    private View viewApplyCompany;
    private View viewAdd;
    private View viewCancel;

    @UiThread
    public ConsumableApplyParchaseDetail_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view has another type, so layout changes surface at bind time.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.fr_consumableapply_detail_scrollview, "field 'scrollView'", NestedScrollView.class);
        target.applyTypeKey = Utils.findRequiredViewAsType(source, R.id.fr_consumableapply_detail_type_key, "field 'applyTypeKey'", TextView.class);
        // Clickable views are fetched untyped first because the same View is needed both for the
        // cast field and for the listener; the description string names both for error messages.
        View applyTypeView = Utils.findRequiredView(source, R.id.fr_consumableapply_detail_type, "field 'applyType' and method 'onClick'");
        target.applyType = Utils.castView(applyTypeView, R.id.fr_consumableapply_detail_type, "field 'applyType'", TextView.class);
        viewApplyType = applyTypeView;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // dispatched, so a double tap runs onClick once.
        applyTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six listeners call the same onClick, so the target can only tell them apart
                // by the view passed in.
                target.onClick(p0);
            }
        });
        target.classOrDeptKey = Utils.findRequiredViewAsType(source, R.id.fr_consumableapply_detail_classdept_key, "field 'classOrDeptKey'", TextView.class);
        View classOrDeptView = Utils.findRequiredView(source, R.id.fr_consumableapply_detail_classdept, "field 'classOrDept' and method 'onClick'");
        target.classOrDept = Utils.castView(classOrDeptView, R.id.fr_consumableapply_detail_classdept, "field 'classOrDept'", TextView.class);
        viewClassOrDept = classOrDeptView;
        classOrDeptView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_classOrDept = Utils.findRequiredViewAsType(source, R.id.fr_consumableapply_detail_ll_classdept, "field 'll_classOrDept'", LinearLayout.class);
        target.ll_applyPerson = Utils.findRequiredViewAsType(source, R.id.fr_consumableapply_detail_ll_person, "field 'll_applyPerson'", LinearLayout.class);
        // Bound as plain View with no cast, so any view type at this id is accepted.
        target.line_classOrDept = Utils.findRequiredView(source, R.id.fr_consumableapply_detail_line_classdept, "field 'line_classOrDept'");
        target.line_applyPerson = Utils.findRequiredView(source, R.id.fr_consumableapply_detail_line_person, "field 'line_applyPerson'");
        target.applyPersonKey = Utils.findRequiredViewAsType(source, R.id.fr_consumableapply_detail_person_key, "field 'applyPersonKey'", TextView.class);
        View applyPersonView = Utils.findRequiredView(source, R.id.fr_consumableapply_detail_person, "field 'applyPerson' and method 'onClick'");
        target.applyPerson = Utils.castView(applyPersonView, R.id.fr_consumableapply_detail_person, "field 'applyPerson'", TextView.class);
        viewApplyPerson = applyPersonView;
        applyPersonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llCompany = Utils.findRequiredViewAsType(source, R.id.fr_consumableapply_detail_ll_company, "field 'llCompany'", LinearLayout.class);
        target.line_applyCompany = Utils.findRequiredView(source, R.id.fr_consumableapply_detail_line_company, "field 'line_applyCompany'");
        View applyCompanyView = Utils.findRequiredView(source, R.id.fr_consumableapply_detail_company, "field 'applyCompany' and method 'onClick'");
        target.applyCompany = Utils.castView(applyCompanyView, R.id.fr_consumableapply_detail_company, "field 'applyCompany'", TextView.class);
        viewApplyCompany = applyCompanyView;
        applyCompanyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.erRemark = Utils.findRequiredViewAsType(source, R.id.fr_consumableapply_detail_remark, "field 'erRemark'", EditText.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.fr_consumableapply_detail_money, "field 'money'", TextView.class);
        View addView = Utils.findRequiredView(source, R.id.fr_consumableapply_detail_add, "field 'add' and method 'onClick'");
        target.add = Utils.castView(addView, R.id.fr_consumableapply_detail_add, "field 'add'", TextView.class);
        viewAdd = addView;
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_consumableapply_detail_recyclerview, "field 'recyclerView'", RecyclerView.class);
        View cancelView = Utils.findRequiredView(source, R.id.fr_consumableapply_detail_cancel, "field 'cancel' and method 'onClick'");
        target.cancel = Utils.castView(cancelView, R.id.fr_consumableapply_detail_cancel, "field 'cancel'", TextView.class);
        viewCancel = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.applyPersonStar = Utils.findRequiredViewAsType(source, R.id.fr_consumableapply_detail_person_star, "field 'applyPersonStar'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of touching already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field drops the target's references to views of this layout.
        target.scrollView = null;
        target.applyTypeKey = null;
        target.applyType = null;
        target.classOrDeptKey = null;
        target.classOrDept = null;
        target.ll_classOrDept = null;
        target.ll_applyPerson = null;
        target.line_classOrDept = null;
        target.line_applyPerson = null;
        target.applyPersonKey = null;
        target.applyPerson = null;
        target.llCompany = null;
        target.line_applyCompany = null;
        target.applyCompany = null;
        target.erRemark = null;
        target.money = null;
        target.add = null;
        target.recyclerView = null;
        target.cancel = null;
        target.applyPersonStar = null;

        // Each anonymous listener captures target, so clearing the listeners removes the views'
        // path back to it; the saved references are used because target's fields were just nulled.
        viewApplyType.setOnClickListener(null);
        viewApplyType = null;
        viewClassOrDept.setOnClickListener(null);
        viewClassOrDept = null;
        viewApplyPerson.setOnClickListener(null);
        viewApplyPerson = null;
        viewApplyCompany.setOnClickListener(null);
        viewApplyCompany = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;

        // Cleared last; this is the value checked at the start of unbind.
        this.target = null;
    }
}
