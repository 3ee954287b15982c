/*
 * Binds the detail fragment's views by id into its fields and wires clicks on the record label to
 * its onClick(). unbind undoes both. The constructor must run on the UI thread before initView
 * reads the fields, and unbind may run only once.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ConsumableApplyDetail_ViewBinding<T extends ConsumableApplyDetail> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View applyRecordView;

    @UiThread
    public ConsumableApplyDetail_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.photo = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_detail_photo, "field 'photo'", ImageView.class);
        target.txt = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_detail_txt, "field 'txt'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_detail_name, "field 'tvName'", TextView.class);
        // findRequiredView throws if source lacks this id, naming the field in the message.
        // castView then checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.fr_consumable_apply_detail_applyrecord, "field 'record' and method 'onClick'");
        target.record = Utils.castView(view, R.id.fr_consumable_apply_detail_applyrecord, "field 'record'", TextView.class);
        applyRecordView = view;
        // The debouncing listener drops a click that comes too soon after another, so a double tap
        // opens the record screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.moneyKey = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_detail_moneykey, "field 'moneyKey'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_detail_money, "field 'money'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_detail_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.photo = null;
        target.txt = null;
        target.tvName = null;
        target.record = null;
        target.moneyKey = null;
        target.money = null;
        target.recyclerView = null;

        applyRecordView.setOnClickListener(null);
        applyRecordView = null;

        this.target = null;
    }
}
