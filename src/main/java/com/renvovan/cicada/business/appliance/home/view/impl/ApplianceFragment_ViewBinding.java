/*
 * Connects ApplianceFragment's view fields to views found by id in the given root, and sends taps
 * on the school row to the fragment's onClick. The constructor assigns every field, and unbind
 * releases them. unbind must be called once, and the clickable row is kept in a field so its
 * listener can be removed then.
 */
package com.renvovan.cicada.business.appliance.home.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ApplianceFragment_ViewBinding<T extends ApplianceFragment> implements Unbinder {
  protected T target;

  private View schoolPopView;

  @UiThread
  public ApplianceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_appliance_recycle, "field 'recyclerView'", RecyclerView.class);
    target.schoolTv = Utils.findRequiredViewAsType(source, R.id.fr_appliance_school, "field 'schoolTv'", TextView.class);
    target.down = Utils.findRequiredViewAsType(source, R.id.fr_appliance_down, "field 'down'", ImageView.class);
    View view;
    // The row is fetched as a plain View so one reference can fill the typed field and also keep
    // the listener. If the id is missing, the lookup throws with a message naming the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.ll_school, "field 'll_schoolPop' and method 'onClick'");
    target.ll_schoolPop = Utils.castView(view, R.id.ll_school, "field 'll_schoolPop'", LinearLayout.class);
    schoolPopView = view;
    // The debouncing listener ignores repeated taps that come in quick succession, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.frequentlyApplianceRecyclerview = Utils.findRequiredViewAsType(source, R.id.frequently_appliance_recyclerview, "field 'frequentlyApplianceRecyclerview'", RecyclerView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.schoolTv = null;
    target.down = null;
    target.ll_schoolPop = null;
    target.frequentlyApplianceRecyclerview = null;
    target.llTop = null;

    schoolPopView.setOnClickListener(null);
    schoolPopView = null;

    this.target = null;
  }
}
