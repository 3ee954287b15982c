/*
 * Binds the six views ResetPasswordActivity declares with @BindView, assigning each one from the
 * root by id. unbind() nulls them, clears target and throws if called again. No listeners are set
 * here; the activity attaches its own in onCreate and onResume.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw at bind time, with the
    // field named in the message.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.resetpassword_scrollview, "field 'scrollView'", ScrollView.class);
    target.titleInfo = Utils.findRequiredViewAsType(source, R.id.resetpassword_verifycode_tv_providetxt, "field 'titleInfo'", TextView.class);
    target.showHideTv = Utils.findRequiredViewAsType(source, R.id.resetpassword_printtxt, "field 'showHideTv'", TextView.class);
    target.et_Password = Utils.findRequiredViewAsType(source, R.id.resetpassword_et_password, "field 'et_Password'", EditText.class);
    target.completeIv = Utils.findRequiredViewAsType(source, R.id.resetpassword_complete_tv, "field 'completeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.llRoot = null;
    target.scrollView = null;
    target.titleInfo = null;
    target.showHideTv = null;
    target.et_Password = null;
    target.completeIv = null;

    // Cleared last so a second unbind() hits the null check and throws instead of nulling the
    // fields twice.
    this.target = null;
  }
}
