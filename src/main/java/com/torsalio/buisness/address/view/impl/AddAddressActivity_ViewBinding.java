/*
 * Connects AddAddressActivity to its layout through ButterKnife. The constructor looks up the four
 * input and label views. It also sends clicks on the area row and the add button to
 * selectAreaEvent and onAddEvent, and unbind undoes all of this. Each required lookup fails with
 * an error naming the field or method if the view is missing from the layout. The two clicked
 * views are kept in fields only so that unbind can detach their listeners.
 */
package com.torsalio.buisness.address.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class AddAddressActivity_ViewBinding<T extends AddAddressActivity> implements Unbinder {
  protected T target;

  private View view2131558613;

  private View view2131558616;

  @UiThread
  public AddAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editTextUserName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'editTextUserName'", EditText.class);
    target.editTextPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'editTextPhoneNumber'", EditText.class);
    target.textViewArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'textViewArea'", TextView.class);
    target.editTextStreet = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'editTextStreet'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_select_area, "method 'selectAreaEvent'");
    view2131558613 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled. So a double tap cannot open two area pickers or start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAreaEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_address, "method 'onAddEvent'");
    view2131558616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editTextUserName = null;
    target.editTextPhoneNumber = null;
    target.textViewArea = null;
    target.editTextStreet = null;

    view2131558613.setOnClickListener(null);
    view2131558613 = null;
    view2131558616.setOnClickListener(null);
    view2131558616 = null;

    this.target = null;
  }
}
