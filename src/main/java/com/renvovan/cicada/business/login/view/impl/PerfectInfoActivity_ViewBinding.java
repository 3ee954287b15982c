/*
 * Binds the seven views PerfectInfoActivity declares with @BindView, looking each one up by id
 * from the root view and assigning it to the matching field. unbind() nulls them and clears
 * target, so a second unbind throws. No click listeners are installed here, which is why
 * PerfectInfoActivity sets its own in onCreate.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class PerfectInfoActivity_ViewBinding<T extends PerfectInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PerfectInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is of another class, so a mismatch
    // between the layout and a field type is caught at bind time.
    target.setPhontTv = Utils.findRequiredViewAsType(source, R.id.perfectinfo_setphoto, "field 'setPhontTv'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.perfectinfo_photo, "field 'photo'", ImageView.class);
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.perfectinfo_et_nickname, "field 'et_nickname'", EditText.class);
    target.cb_boy = Utils.findRequiredViewAsType(source, R.id.perfectinfo_checkbox_boy, "field 'cb_boy'", CheckBox.class);
    target.cb_girl = Utils.findRequiredViewAsType(source, R.id.perfectinfo_checkbox_girl, "field 'cb_girl'", CheckBox.class);
    target.complete = Utils.findRequiredViewAsType(source, R.id.perfectinfo_tv_complete, "field 'complete'", ImageView.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.perfectinfo_ll_main, "field 'mainView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.setPhontTv = null;
    target.photo = null;
    target.et_nickname = null;
    target.cb_boy = null;
    target.cb_girl = null;
    target.complete = null;
    target.mainView = null;

    // Cleared last; a later unbind() sees null and throws.
    this.target = null;
  }
}
