/*
 * Connects AddressManagementActivity to its layout through ButterKnife. The constructor looks up
 * the address list and the no-data view and sends clicks on the add button to addAddressEvent.
 * unbind clears those fields and the listener. A required lookup fails with an error naming the
 * field or method when its view is missing.
 */
package com.torsalio.buisness.address.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class AddressManagementActivity_ViewBinding<T extends AddressManagementActivity> implements Unbinder {
  protected T target;

  private View view2131558616;

  @UiThread
  public AddressManagementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.addressListView = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'addressListView'", ListView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.rl_no_data_view, "field 'noDataView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_address, "method 'addAddressEvent'");
    view2131558616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddressEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addressListView = null;
    target.noDataView = null;

    view2131558616.setOnClickListener(null);
    view2131558616 = null;

    this.target = null;
  }
}
