/*
 * ButterKnife binding for ExistBabyActivity. The constructor finds the activity's four views in
 * the source view and assigns them to its fields. It routes clicks on the yes and no views through
 * debouncing listeners into onClick. unbind reverses all of this and throws if called a second
 * time, because it clears target at the end.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ExistBabyActivity_ViewBinding<T extends ExistBabyActivity> implements Unbinder {
  protected T target;

  private View noView;

  private View yesView;

  @UiThread
  public ExistBabyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.detail = Utils.findRequiredViewAsType(source, R.id.act_existbaby_detail, "field 'detail'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_existbaby_recyclerview, "field 'recyclerView'", RecyclerView.class);
    // A required lookup throws, naming the field and method, if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.act_existbaby_no, "field 'tv_no' and method 'onClick'");
    target.tv_no = Utils.castView(view, R.id.act_existbaby_no, "field 'tv_no'", TextView.class);
    // Kept so unbind can detach the listener after the activity field has been nulled.
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_existbaby_yes, "field 'tv_yes' and method 'onClick'");
    target.tv_yes = Utils.castView(view, R.id.act_existbaby_yes, "field 'tv_yes'", TextView.class);
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detail = null;
    target.recyclerView = null;
    target.tv_no = null;
    target.tv_yes = null;

    noView.setOnClickListener(null);
    noView = null;
    yesView.setOnClickListener(null);
    yesView = null;

    this.target = null;
  }
}
