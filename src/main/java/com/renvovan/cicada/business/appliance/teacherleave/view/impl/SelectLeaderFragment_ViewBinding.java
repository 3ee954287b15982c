/*
 * Finds the three views that SelectLeaderFragment marks with @BindView in the inflated layout and
 * assigns them to its fields, then clears those fields again on unbind.
 */
package com.renvovan.cicada.business.appliance.teacherleave.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class SelectLeaderFragment_ViewBinding<T extends SelectLeaderFragment> implements Unbinder {
  protected T target;

  /**
   * Instantiates a new Select leader fragment _ view binding.
   *
   * @param target the target
   * @param source the source
   */
  @UiThread
  public SelectLeaderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_selectleader_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.fr_selectleader_listview, "field 'listView'", ListView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.fr_selectleader_submit, "field 'sure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end, a second unbind call fails here instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.recyclerView = null;
    target.listView = null;
    target.sure = null;

    // Dropping the reference releases the fragment, so this binding no longer keeps it alive.
    this.target = null;
  }
}
