/*
 * Connects the fragment's annotated view fields to the views in its layout. The constructor looks
 * up each id in the source view, casts the view to the field's type and assigns it, and also makes
 * the photo view forward debounced clicks to onClick. unbind reverses this: it clears every field,
 * removes the photo click listener and drops the target, so it works only once per binding.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ConsumableInventoryDetail_ViewBinding<T extends ConsumableInventoryDetail> implements Unbinder {

    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * Kept separately because unbind nulls the target's photo field, yet the listener still has to
     * be removed from this view.
     */
    private View photoView;

    @UiThread
    public ConsumableInventoryDetail_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout. The message names both the
        // field and the click method that rely on this view.
        view = Utils.findRequiredView(source, R.id.fr_consumables_inventory_detail_photo,
                "field 'photo' and method 'onClick'");
        target.photo = Utils.castView(view, R.id.fr_consumables_inventory_detail_photo,
                "field 'photo'", ImageView.class);
        photoView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession before calling
        // the fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        // Each remaining field is looked up and cast in one step. A missing view or a wrong type
        // throws with a message naming the field.
        target.txt = Utils.findRequiredViewAsType(source, R.id.fr_consumables_inventory_detail_tv,
                "field 'txt'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.fr_consumables_inventory_detail_name,
                "field 'name'", TextView.class);
        target.spec = Utils.findRequiredViewAsType(source, R.id.fr_consumables_inventory_detail_spec,
                "field 'spec'", TextView.class);
        target.unit = Utils.findRequiredViewAsType(source, R.id.fr_consumables_inventory_detail_unit,
                "field 'unit'", TextView.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.fr_consumables_inventory_detail_code,
                "field 'code'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.fr_consumables_inventory_detail_date,
                "field 'date'", TextView.class);
        target.countKey = Utils.findRequiredViewAsType(source, R.id.fr_consumables_inventory_detail_countkey,
                "field 'countKey'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.fr_consumables_inventory_detail_count,
                "field 'count'", TextView.class);
        target.rlcb = Utils.findRequiredViewAsType(source, R.id.fr_consumables_inventory_detail_rlcb,
                "field 'rlcb'", RelativeLayout.class);
        target.radiogroup = Utils.findRequiredViewAsType(source, R.id.fr_consumable_apply_report_rb,
                "field 'radiogroup'", RadioGroup.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_consumables_inventory_detail_recyclerview,
                "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.photo = null;
        target.txt = null;
        target.name = null;
        target.spec = null;
        target.unit = null;
        target.code = null;
        target.date = null;
        target.countKey = null;
        target.count = null;
        target.rlcb = null;
        target.radiogroup = null;
        target.recyclerView = null;

        // Removing the listener releases its reference to the target fragment.
        photoView.setOnClickListener(null);
        photoView = null;

        this.target = null;
    }
}
