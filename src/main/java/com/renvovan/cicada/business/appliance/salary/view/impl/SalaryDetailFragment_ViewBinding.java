/*
 * Binds SalaryDetailFragment's three @BindView fields to views found by id, and clears them again
 * on unbind.
 */
package com.renvovan.cicada.business.appliance.salary.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class SalaryDetailFragment_ViewBinding<T extends SalaryDetailFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SalaryDetailFragment_ViewBinding(T target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the string names
        // the field for that message. The fields are package-private so this class can assign
        // them.
        target.all = Utils.findRequiredViewAsType(view, R.id.fr_salary_detail_all, "field 'all'", LinearLayout.class);
        target.money = Utils.findRequiredViewAsType(view, R.id.fr_salary_detail_money, "field 'money'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.fr_salary_detail_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.all = null;
        target.money = null;
        target.recyclerView = null;

        this.target = null;
    }
}
