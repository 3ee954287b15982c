/*
 * Binds LoginActivity's view fields and click handlers. The constructor looks up each required
 * view in source by id, casts it and assigns it to the target's package-visible field. The four
 * clickable views get a DebouncingOnClickListener that forwards to target.onClick, and references
 * to those views are kept so unbind can detach their listeners. unbind clears all fields and
 * listeners and then drops target, so calling it a second time throws IllegalStateException.
 */
package com.torsalio.buisness.login_register.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.torsalio.ui.view.InputMethodRelativeLayout;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View buttonLoginView;
  private View textViewForgotView;
  private View buttonBackView;
  private View buttonHelpView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editTextUserName = Utils.findRequiredViewAsType(source, R.id.editTextUserName, "field 'editTextUserName'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
    // A missing id makes the lookup throw, and the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.buttonLogin, "field 'buttonLogin' and method 'onClick'");
    target.buttonLogin = Utils.castView(view, R.id.buttonLogin, "field 'buttonLogin'", Button.class);
    buttonLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewForgot, "field 'textViewForgot' and method 'onClick'");
    target.textViewForgot = Utils.castView(view, R.id.textViewForgot, "field 'textViewForgot'", TextView.class);
    textViewForgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageViewIcon = Utils.findRequiredViewAsType(source, R.id.imageViewIcon, "field 'imageViewIcon'", ImageView.class);
    target.linearLayoutTop = Utils.findRequiredViewAsType(source, R.id.linearLayoutHeader, "field 'linearLayoutTop'", LinearLayout.class);
    target.linearLayoutBottom = Utils.findRequiredViewAsType(source, R.id.linearLayoutFooter, "field 'linearLayoutBottom'", LinearLayout.class);
    target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'layoutLogin'", InputMethodRelativeLayout.class);
    // The back and help buttons have no field in the activity, so only their listeners are bound
    // and their views are kept for unbind.
    view = Utils.findRequiredView(source, R.id.buttonBack, "method 'onClick'");
    buttonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonHelp, "method 'onClick'");
    buttonHelpView = view;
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
    // A null target means unbind has already run, so it must be called at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editTextUserName = null;
    target.editTextPassword = null;
    target.buttonLogin = null;
    target.textViewForgot = null;
    target.imageViewIcon = null;
    target.linearLayoutTop = null;
    target.linearLayoutBottom = null;
    target.layoutLogin = null;

    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;
    textViewForgotView.setOnClickListener(null);
    textViewForgotView = null;
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    buttonHelpView.setOnClickListener(null);
    buttonHelpView = null;

    // Cleared last, after all fields and listeners, so the check above catches any later call.
    this.target = null;
  }
}
