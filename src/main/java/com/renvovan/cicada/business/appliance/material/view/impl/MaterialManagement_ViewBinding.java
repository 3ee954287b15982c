/*
 * Binds the six tile layouts of MaterialManagement and routes clicks on each of them to its
 * onClick method. For each id, the constructor finds the view, casts it into the fragment field
 * and keeps it in a private field. It then attaches a debouncing click listener to that view.
 * unbind() nulls the fragment fields, removes the listeners from the kept views and drops the
 * target, so each instance can be unbound once.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class MaterialManagement_ViewBinding<T extends MaterialManagement> implements Unbinder {
  /**
   * Set until unbind(). Null afterwards, which the guard in unbind() checks.
   */
  protected T target;

  /**
   * These private references let unbind() detach listeners from the same view objects, even though
   * the fragment's own fields are nulled first.
   */
  private View registerConsumablesView;

  private View registerFixedAssetsView;

  private View applyConsumablesView;

  private View applyFixedAssetsView;

  private View applyBuyConsumablesView;

  private View applyBuyFixedAssetsView;

  @UiThread
  public MaterialManagement_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description names both the
    // field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.fr_material_ll_consumables_register, "field 'consumablesRegister' and method 'onClick'");
    // castView checks that the found view is a LinearLayout before assigning it to the fragment
    // field.
    target.consumablesRegister = Utils.castView(view, R.id.fr_material_ll_consumables_register, "field 'consumablesRegister'", LinearLayout.class);
    registerConsumablesView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, which keeps rapid
    // taps from starting several requests or navigations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, so MaterialManagement.onClick can switch
        // on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_material_ll_fixedassets_register, "field 'fixedassetsRegister' and method 'onClick'");
    target.fixedassetsRegister = Utils.castView(view, R.id.fr_material_ll_fixedassets_register, "field 'fixedassetsRegister'", LinearLayout.class);
    registerFixedAssetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_material_ll_consumables_apply, "field 'consumablesApply' and method 'onClick'");
    target.consumablesApply = Utils.castView(view, R.id.fr_material_ll_consumables_apply, "field 'consumablesApply'", LinearLayout.class);
    applyConsumablesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_material_ll_fixedassets_apply, "field 'fixedassetsApply' and method 'onClick'");
    target.fixedassetsApply = Utils.castView(view, R.id.fr_material_ll_fixedassets_apply, "field 'fixedassetsApply'", LinearLayout.class);
    applyFixedAssetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_material_ll_consumables_applybuy, "field 'consumablesApplybuy' and method 'onClick'");
    target.consumablesApplybuy = Utils.castView(view, R.id.fr_material_ll_consumables_applybuy, "field 'consumablesApplybuy'", LinearLayout.class);
    applyBuyConsumablesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_material_ll_fixedassets_applybuy, "field 'fixedassetsApplybuy' and method 'onClick'");
    target.fixedassetsApplybuy = Utils.castView(view, R.id.fr_material_ll_fixedassets_applybuy, "field 'fixedassetsApplybuy'", LinearLayout.class);
    applyBuyFixedAssetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice throws here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.consumablesRegister = null;
    target.fixedassetsRegister = null;
    target.consumablesApply = null;
    target.fixedassetsApply = null;
    target.consumablesApplybuy = null;
    target.fixedassetsApplybuy = null;

    // Removing each listener makes the views stop holding the anonymous classes, and through them
    // the fragment.
    registerConsumablesView.setOnClickListener(null);
    registerConsumablesView = null;
    registerFixedAssetsView.setOnClickListener(null);
    registerFixedAssetsView = null;
    applyConsumablesView.setOnClickListener(null);
    applyConsumablesView = null;
    applyFixedAssetsView.setOnClickListener(null);
    applyFixedAssetsView = null;
    applyBuyConsumablesView.setOnClickListener(null);
    applyBuyConsumablesView = null;
    applyBuyFixedAssetsView.setOnClickListener(null);
    applyBuyFixedAssetsView = null;

    // After this, the binding holds neither the fragment nor any of its views.
    this.target = null;
  }
}
