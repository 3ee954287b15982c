/*
 * Binds RecentUpdateChildrenActivity's list field to its view and clears it again on unbind.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class RecentUpdateChildrenActivity_ViewBinding<T extends RecentUpdateChildrenActivity>
  implements Unbinder
{
  protected T target;
  
  @UiThread
  public RecentUpdateChildrenActivity_ViewBinding(T target, View source)
  {
    this.target = target;
    // Fails at bind time if the layout lacks lv_children_list or that view is not a ListView.
    target.childrenListView = Utils.findRequiredViewAsType(source, R.id.lv_children_list, "field 'childrenListView'", ListView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.childrenListView = null;
    this.target = null;
  }
}
